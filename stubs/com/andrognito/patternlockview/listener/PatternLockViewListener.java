// Small working replacement for the com.andrognito.patternlockview library, written from this
// app's callers: the callback PatternLockView reports a drawn pattern to.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    /** A touch went down on the view and a new pattern is started. */
    void onStarted();

    /** A dot was added; the list holds the dots so far, in order. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger was lifted; the list (a copy the listener may change) holds the dots in order. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was cleared. */
    void onCleared();
}
