/*
 * Callback that passes a chosen mood's name to the adapter's owner.
 */
package com.calbeza.pssdiary;

public interface OnItemClick {
    void onClick(String moodName);
}
