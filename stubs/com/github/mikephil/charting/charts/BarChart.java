// Stands in for MPAndroidChart's BarChart: holds the data it is given and draws plain bars from it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * One slot per x-label; each entry is a bar in the slot of its x-index, as tall as its share of the
 * largest value. The animator's phaseY scales the heights and phaseX reveals the slots from the left.
 */
public class BarChart extends View {
    private final ChartAnimator animator = new ChartAnimator();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no x-labels this stub draws nothing at all, whereas the library's chart
        // shows a no-data message when no data is set.
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float labelSize = 12f * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The bottom keeps a row for the x-labels, and one for the description and legend.
        float base = getHeight() - getPaddingBottom() - labelSize * 3f;
        float slot = (getWidth() - left - getPaddingRight()) / data.getXVals().size();
        float max = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        int shownSlots = (int) Math.ceil(data.getXVals().size() * animator.getPhaseX());
        for (IBarDataSet set : data.getDataSets()) {
            ValueFormatter formatter = set.getValueFormatter();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (entry.getXIndex() >= shownSlots || max <= 0f) {
                    continue;
                }
                float x = left + slot * entry.getXIndex();
                // No axes or grid lines are drawn, unlike the library, which draws both by
                // default. Heights run from zero to the largest value instead: a value of 30 with
                // a largest value of 60 and phaseY 1 reaches halfway from base to top.
                float barTop = base - (base - top) * (entry.getVal() / max) * animator.getPhaseY();
                paint.setColor(set.getColor(i));
                canvas.drawRect(x + slot * 0.15f, barTop, x + slot * 0.85f, base, paint);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                String text = formatter != null ? formatter.getFormattedValue(entry.getVal()) : String.valueOf(entry.getVal());
                canvas.drawText(text, x + slot / 2f, barTop + paint.getTextSize() * 1.2f, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(labelSize);
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), left + slot * i + slot / 2f, base + labelSize * 1.2f, paint);
        }
        float footer = base + labelSize * 2.6f;
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight(), footer, paint);
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            for (IBarDataSet set : data.getDataSets()) {
                if (set instanceof BarDataSet) {
                    paint.setColor(set.getColor(0));
                    canvas.drawRect(left, footer - labelSize * 0.8f, left + labelSize * 0.8f, footer, paint);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(((BarDataSet) set).getLabel(), left + labelSize, footer, paint);
                    left += slot;
                }
            }
        }
    }
}
