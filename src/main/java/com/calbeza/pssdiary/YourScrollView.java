/*
 * A NestedScrollView that takes over a gesture only when its detector sees more vertical than
 * horizontal movement, so sideways swipes stay with child views. onInterceptTouchEvent always
 * calls the superclass first so its scroll tracking stays current, then keeps that answer only
 * when YScrollDetector confirms a vertical scroll.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class YourScrollView extends NestedScrollView {

    View.OnTouchListener gestureListener;
    private GestureDetector gestureDetector = new GestureDetector(new YScrollDetector());



    public YourScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0); // to remove vertical shaddow while scrolling.
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean yScroll = super.onInterceptTouchEvent(event);

        if (gestureDetector.onTouchEvent(event)) {
            return yScroll;
        } else {
            return false;
        }
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            try {
                // Example: distanceY 12 and distanceX 5 returns true; a tie or mostly horizontal
                // motion falls through to false.
                if (Math.abs(distanceY) > Math.abs(distanceX))
                    return true;
            } catch (Exception e) {


            }
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
