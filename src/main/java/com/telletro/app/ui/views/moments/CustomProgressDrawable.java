/*
 * Draws one bitmap scaled into its bounds and, while running, turns it by STEP degrees every FRAME
 * ms. start posts mTurn on the parent view. Each run adds STEP, redraws and reposts itself, until
 * stop clears mRunning and removes the pending post. Nothing is drawn until setBitmap gives a
 * bitmap.
 */
package com.telletro.app.ui.views.moments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The spinner of CustomSwipeRefreshLayout: a bitmap (setBitmap) drawn in the spinner's bounds,
 * turning while it runs (start/stop, driven by the layout's refreshing state).
 */
public class CustomProgressDrawable extends Drawable implements Animatable {

    /** Degrees turned per frame, and the frame interval in ms. */
    private static final float STEP = 12f;
    /**
     * At 12 degrees per 16 ms, a full turn takes 360 / 12 = 30 frames, about 480 ms.
     */
    private static final long FRAME = 16;

    private final CustomSwipeRefreshLayout mParent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mBitmap;
    private float mRotation;
    private boolean mRunning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                // The modulo keeps the angle in [0, 360): 348 + 12 gives 0, not 360.
                mRotation = (mRotation + STEP) % 360;
                invalidateSelf();
                mParent.postDelayed(this, FRAME);
            }
        }
    };

    public CustomProgressDrawable(Context context, CustomSwipeRefreshLayout parent) {
        mParent = parent;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        int save = canvas.save();
        // The save/restoreToCount pair keeps this rotation from reaching anything drawn on the
        // canvas afterwards.
        canvas.rotate(mRotation, bounds.exactCenterX(), bounds.exactCenterY());
        // A null source rect scales the whole bitmap into the bounds.
        canvas.drawBitmap(mBitmap, null, bounds, mPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public void start() {
        // The guard stops a second start from posting a second mTurn, which would turn the bitmap
        // twice as fast.
        if (!mRunning) {
            mRunning = true;
            mParent.post(mTurn);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        mParent.removeCallbacks(mTurn);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
