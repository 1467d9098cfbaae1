/*
 * Callback that receives the dish chosen with the detail dialog's order button.
 */
package com.telletro.app.ui.supermarket;

import com.telletro.app.model.DishItem;

public interface GoodDialogListener {
   /**
   	 * 点击下单按钮时回调当前商品
   	 */
    	public void loginSuccess(DishItem dataModel);

}
