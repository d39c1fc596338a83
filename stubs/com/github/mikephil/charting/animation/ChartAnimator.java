// Stands in for MPAndroidChart's ChartAnimator: holds the animation phases the chart draws with.
package com.github.mikephil.charting.animation;

/**
 * Phases run from 0 to 1; an ObjectAnimator drives them through the setters by name.
 */
public class ChartAnimator {
    private float phaseX = 1f;
    private float phaseY = 1f;

    public float getPhaseX() {
        return phaseX;
    }

    public void setPhaseX(float phaseX) {
        this.phaseX = phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
