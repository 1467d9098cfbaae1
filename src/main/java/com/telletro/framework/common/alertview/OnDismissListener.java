/*
 * Callback that receives an object when something is dismissed.
 */
package com.telletro.framework.common.alertview;

public interface OnDismissListener {
	public void onDismiss(Object o);
}
