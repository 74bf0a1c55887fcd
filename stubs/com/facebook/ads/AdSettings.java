// Plain stand-in for the com.facebook.ads SDK, written from this app's callers: no ad ever loads.
package com.facebook.ads;

/** SDK settings; nothing is kept. */
public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
