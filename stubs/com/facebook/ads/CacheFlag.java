// Plain stand-in for the com.facebook.ads SDK, written from this app's callers: no ad ever loads.
package com.facebook.ads;

/** What an interstitial load prefetches. */
public enum CacheFlag {
    ALL
}
