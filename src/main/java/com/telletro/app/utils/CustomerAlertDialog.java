/*
 * Three overloads that build and show an AlertDialog in one call: two buttons, one button, or a
 * list.
 */
package com.telletro.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomerAlertDialog {

    /**
     * Each button dismisses the dialog after its listener runs; a null listener only dismisses.
     */
    public static void showAlertDialog(Context context, String title, String msg, String posText, String negText,
                                       DialogInterface.OnClickListener posListener,
                                       DialogInterface.OnClickListener negListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(posText, posListener).setNegativeButton(negText, negListener).show();
    }

    /**
     * The listener gets the tapped row's index as which; with cancelable false, neither back nor
     * an outside tap closes the dialog.
     */
    public static void showAlertDialog(Context context, boolean cancelable, String title, String[] items,
                                       DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setCancelable(cancelable).setTitle(title).setItems(items, listener).show();
    }

    /**
     * Same as the two-button form, without a negative button.
     */
    public static void showAlertDialog(Context context, String title, String msg, String posText,
                                       DialogInterface.OnClickListener posListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(posText, posListener).show();
    }
}
