package com.ixvefen.application.mpos.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the field's resulting text is a number between min and max
 * (inclusive), or is still empty; e.g. with 1 to 2000, "0" and "2001" are refused.
 */
public class DecimalRangeFilter implements InputFilter {
    private final double min;
    private final double max;

    public DecimalRangeFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty())
            return null;
        try {
            double value = Double.parseDouble(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
