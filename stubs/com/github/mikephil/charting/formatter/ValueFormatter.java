// Stands in for MPAndroidChart's ValueFormatter: turns a bar's value into the text drawn on it.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
