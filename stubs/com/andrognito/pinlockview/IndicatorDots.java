// Small working replacement for the com.andrognito.pinlockview library, written from this app's
// callers: a row of dots that shows how many PIN digits have been typed.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {

    /** FIXED draws every place (empty outline, filled when typed); FILL draws only typed dots. */
    public enum IndicatorType {
        FIXED,
        FILL
    }

    private static final int PIN_LENGTH = 4;

    private IndicatorType indicatorType = IndicatorType.FIXED;
    private int filled;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 14 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        updateDescription();
    }

    public void setIndicatorType(IndicatorType type) {
        indicatorType = type;
        invalidate();
    }

    /** Called by PinLockView with the number of digits typed. */
    void setFilledCount(int count) {
        filled = count;
        updateDescription();
        invalidate();
    }

    // The content description tells the state in words, e.g. "2 of 4".
    private void updateDescription() {
        setContentDescription(filled + " of " + PIN_LENGTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (dotSize * (PIN_LENGTH * 2 - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotSize / 2;
        float rowWidth = dotSize * (PIN_LENGTH * 2 - 1);
        float startX = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < PIN_LENGTH; i++) {
            float x = startX + i * dotSize * 2;
            if (i < filled) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, radius, paint);
            } else if (indicatorType == IndicatorType.FIXED) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, radius - paint.getStrokeWidth(), paint);
            }
        }
    }
}
