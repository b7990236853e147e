/*
 * Callbacks for short and long presses of the home button.
 */
package com.global.senegalradio.Utility;

public interface OnHomePressedListener {
    public void onHomePressed();

    public void onHomeLongPressed();
}
