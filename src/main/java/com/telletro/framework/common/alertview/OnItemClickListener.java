/*
 * Callback that receives an object and the position of a clicked item.
 */
package com.telletro.framework.common.alertview;

public interface OnItemClickListener {
	public void onItemClick(Object o, int position);
}
