/*
 * Callback told when a wheel's value moves from oldValue to newValue.
 */
package com.global.senegalradio.Wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
