// Small working replacement for the com.andrognito.pinlockview library, written from this app's
// callers: a 0-9 keypad with a delete key; 4 digits make a PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PinLockView extends LinearLayout {

    private static final int PIN_LENGTH = 4;

    // Digit keys have text and tag "0".."9"; the delete key has text "DEL" and tag "delete".
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {null, "0", "delete"}
    };

    private final List<Button> keys = new ArrayList<>();
    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] rowKeys : KEYS) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            for (String key : rowKeys) {
                // The blank slot gets no height of its own, so each row is as tall as its keys.
                LayoutParams params = new LayoutParams(0, key == null ? 0 : LayoutParams.WRAP_CONTENT, 1);
                if (key == null) {
                    row.addView(new View(context), params);
                } else {
                    row.addView(createKey(context, key), params);
                }
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private Button createKey(Context context, final String key) {
        Button button = new Button(context);
        button.setTag(key);
        if ("delete".equals(key)) {
            button.setText("DEL");
            button.setContentDescription("delete");
        } else {
            button.setText(key);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("delete".equals(key)) {
                    deletePressed();
                } else {
                    digitPressed(key);
                }
            }
        });
        keys.add(button);
        return button;
    }

    private void digitPressed(String digit) {
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin = pin + digit;
        updateDots();
        if (listener != null) {
            listener.onPinChange(pin.length(), pin);
            if (pin.length() == PIN_LENGTH) {
                listener.onComplete(pin);
            }
        }
    }

    private void deletePressed() {
        if (pin.length() == 0) {
            if (listener != null) {
                listener.onEmpty();
            }
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        updateDots();
        if (listener != null) {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.setFilledCount(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        listener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        updateDots();
    }

    /** Clears the typed digits and the dots. */
    public void resetPinLockView() {
        pin = "";
        updateDots();
    }

    /** Sets the digit colour of every key, a colour value such as 0xFFFFFFFF. */
    public void setTextColor(int textColor) {
        for (Button key : keys) {
            key.setTextColor(textColor);
        }
    }

    /** Gives every key its own copy of the drawable. */
    public void setButtonBackgroundDrawable(Drawable drawable) {
        for (Button key : keys) {
            Drawable.ConstantState state = drawable == null ? null : drawable.getConstantState();
            key.setBackground(state != null ? state.newDrawable(getResources()).mutate() : drawable);
        }
    }
}
