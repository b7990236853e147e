/*
 * Callbacks fired when a wheel starts scrolling and when it stops.
 */
package com.global.senegalradio.Wheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    // Scrolling ends
    void onScrollingFinished(WheelView wheel);
}
