/*
 * A FrameLayout that dispatches touches normally, then asks its ancestors not to intercept, so a
 * gesture that reaches it is not taken over by a parent such as a scrolling container.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchEventInterceptorLayout extends FrameLayout {


    public TouchEventInterceptorLayout(Context context) {
        super(context);
    }

    public TouchEventInterceptorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventInterceptorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps parent views from intercepting touch events once they reach this layout.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // Called after super because ViewGroup clears this request on each ACTION_DOWN; renewing
        // it keeps it in force for the rest of the gesture.
        requestDisallowInterceptTouchEvent(true);
        return handled;
    }
}
