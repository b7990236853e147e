package com.global.senegalradio.Wheel;

/**
 * The numbers from min to max, each shown with at least two digits.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String getItem(int index) {
        return String.format("%02d", min + index);
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public int getMaximumLength() {
        return Math.max(2, Integer.toString(max).length());
    }
}
