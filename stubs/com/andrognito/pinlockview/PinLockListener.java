// Small working replacement for the com.andrognito.pinlockview library, written from this app's
// callers: the callback PinLockView reports typed digits to.
package com.andrognito.pinlockview;

public interface PinLockListener {

    /** Called once the full PIN (4 digits) has been typed. */
    void onComplete(String pin);

    /** Called when the delete key is pressed with nothing typed. */
    void onEmpty();

    /** Called after every digit or delete key press with the PIN typed so far. */
    void onPinChange(int pinLength, String intermediatePin);
}
