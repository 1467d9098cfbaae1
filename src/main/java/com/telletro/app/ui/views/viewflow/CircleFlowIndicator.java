/*
 * Draws a centred row of mCount dots and fills the one at index mCurrent; onSwitched sets both and
 * redraws.
 */
package com.telletro.app.ui.views.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under a ViewFlow: one per real item, the shown one filled white, the others pale.
 */
public class CircleFlowIndicator extends View {

    private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCount;
    private int mCurrent;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 3.5 dp in pixels: at density 2 the radius is 7 px.
        mRadius = 3.5f * getResources().getDisplayMetrics().density;
        mActive.setColor(0xffffffff);
        mInactive.setColor(0x80ffffff);
    }

    /** Called by ViewFlow when it shows another item: current of count dots. */
    void onSwitched(int current, int count) {
        mCurrent = current;
        mCount = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot of 4 radii, its diameter plus a gap of one diameter, so 5 dots of
        // radius 7 need 140 px plus padding.
        int width = (int) (mCount * mRadius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = mRadius * 4;
        // This centres the row and puts the first centre half a slot in: in a 140 px wide view
        // with radius 7, centres fall at 14, 42, 70, 98 and 126.
        float left = (getWidth() - mCount * step) / 2 + mRadius * 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(left + i * step, y, mRadius, i == mCurrent ? mActive : mInactive);
        }
    }
}
