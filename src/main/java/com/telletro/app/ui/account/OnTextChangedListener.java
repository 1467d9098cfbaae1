/*
 * Declares three callbacks, each handed a number as a String.
 */
package com.telletro.app.ui.account;

public interface OnTextChangedListener {
    public void onChangedPlus(String num);
    public void onChangedReduce(String num);
    public void onTextCheck(String num);

}
