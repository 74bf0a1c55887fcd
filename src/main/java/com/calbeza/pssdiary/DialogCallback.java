/*
 * A one-method callback interface whose onDialogCallback takes and returns nothing.
 */
package com.calbeza.pssdiary;

public interface DialogCallback
{
    void onDialogCallback();
}
