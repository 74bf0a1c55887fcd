// Small working replacement for the com.basgeekball.awesomevalidation library, written from this
// app's callers: how a failed field is shown (BASIC: as the field's error).
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
