package com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.library.shading;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Hook for drawing shading on a folded child; the draw code calls onPreDraw before the child and
 * onPostDraw after it, with the same arguments.
 */
public interface FoldShading {

    /**
     * Called before actual draw operation of child view is performed.
     */
    public void onPreDraw(Canvas canvas, Rect bounds, float factor,
                          int foldRotation);

    /**
     * Called after child view is draw.
     */
    public void onPostDraw(Canvas canvas, Rect bounds, float factor,
                           int foldRotation);

}
