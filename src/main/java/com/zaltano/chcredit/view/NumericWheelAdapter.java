package com.zaltano.chcredit.view;

/**
 * The numbers from min to max as the items of a wheel, each written with the format if one is
 * given (e.g. "%02d").
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    int getItemsCount() {
        return maxValue - minValue + 1;
    }

    String getItem(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
