// Plain stand-in for the com.facebook.ads SDK, written from this app's callers: no ad ever loads.
package com.facebook.ads;

/** An ad object, as handed to the listeners. */
public interface Ad {
}
