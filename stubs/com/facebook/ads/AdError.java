// Plain stand-in for the com.facebook.ads SDK, written from this app's callers: no ad ever loads.
package com.facebook.ads;

/** Why a load failed; this stand-in only ever reports "no fill". */
public class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
