// Small working replacement for the com.andrognito.patternlockview library, written from this
// app's callers: a 3x3 grid of dots joined by dragging a finger over them.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view's full width and height are split into 3x3 equal cells (padding is not taken off); a
 * dot sits at the centre of its cell and a touch within 40% of the smaller cell side from that
 * centre selects it.
 */
public class PatternLockView extends View {

    private static final int SIZE = 3;

    /** One dot of the grid; its id is row * 3 + column. */
    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * SIZE + column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final Dot[] dots = new Dot[SIZE * SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalStateColor = Color.WHITE;
    private int correctStateColor = Color.WHITE;
    private int wrongStateColor = Color.RED;
    private boolean drawing;
    private float lastX;
    private float lastY;

    public PatternLockView(Context context, AttributeSet attrs) {
        // Custom XML attributes in attrs, such as dot count, state colours and sizes, are never
        // read here. The library takes them from the layout, but this stub keeps its fixed 3x3
        // grid, white dots and 4 dp line whatever the layout sets.
        super(context, attrs);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new Dot(i / SIZE, i % SIZE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** Colour of the dots picked and of the line joining them. */
    public void setCorrectStateColor(int color) {
        correctStateColor = color;
        invalidate();
    }

    /** Kept for the callers; this replacement has no wrong state to show it in. */
    public void setWrongStateColor(int color) {
        wrongStateColor = color;
        invalidate();
    }

    /** Empties the pattern and tells the listeners. */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onCleared();
        }
    }

    private float cellWidth() {
        return getWidth() / (float) SIZE;
    }

    private float cellHeight() {
        return getHeight() / (float) SIZE;
    }

    private float centreX(Dot dot) {
        return (dot.getColumn() + 0.5f) * cellWidth();
    }

    private float centreY(Dot dot) {
        return (dot.getRow() + 0.5f) * cellHeight();
    }

    private Dot hitDot(float x, float y) {
        float radius = 0.4f * Math.min(cellWidth(), cellHeight());
        for (Dot dot : dots) {
            float dx = x - centreX(dot);
            float dy = y - centreY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return null;
    }

    private void addDotAt(float x, float y) {
        Dot dot = hitDot(x, y);
        if (dot == null || pattern.contains(dot)) {
            return;
        }
        pattern.add(dot);
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pattern.clear();
                drawing = true;
                for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                    listener.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return false;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addDotAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return false;
                }
                addDotAt(event.getX(), event.getY());
                drawing = false;
                if (pattern.isEmpty()) {
                    clearPattern();
                } else {
                    List<Dot> done = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete(new ArrayList<>(done));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                break;
            default:
                return false;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotRadius = 0.1f * Math.min(cellWidth(), cellHeight());
        paint.setColor(correctStateColor);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centreX(from), centreY(from), centreX(to), centreY(to), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centreX(last), centreY(last), lastX, lastY, paint);
        }
        for (Dot dot : dots) {
            paint.setColor(pattern.contains(dot) ? correctStateColor : normalStateColor);
            canvas.drawCircle(centreX(dot), centreY(dot), dotRadius, paint);
        }
    }
}
