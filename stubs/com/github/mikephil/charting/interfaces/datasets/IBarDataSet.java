// Stands in for MPAndroidChart's IBarDataSet: what the chart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IBarDataSet {
    void setValueFormatter(ValueFormatter formatter);

    ValueFormatter getValueFormatter();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at this index; the colours repeat when there are fewer of them. */
    int getColor(int index);

    int getValueTextColor();

    /** In dp. */
    float getValueTextSize();
}
