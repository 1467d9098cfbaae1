/*
 * Maps a dialog gravity to the animation resource used to show or hide it.
 */
package com.telletro.framework.common.alertview;

import android.view.Gravity;

import com.telletro.main.R;

public class AlertAnimateUtil {

	private static final int INVALID = -1;

	/**
	 * Gravity must match exactly: BOTTOM gives the slide pair and CENTER gives the fade pair.
	 * Combined flags such as BOTTOM|CENTER_HORIZONTAL return INVALID (-1).
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {
		int resId = INVALID;
		switch (gravity){
			case Gravity.BOTTOM:
			return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
			case Gravity.CENTER:
				return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
		}
		return resId;
	}
}
