// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.components;

/**
 * What both axes keep: shown or not, axis line, grid lines and how many labels.
 */
public abstract class AxisBase {
    private boolean mEnabled = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private int mLabelCount = 6;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /**
     * Labels are always spread evenly from the lowest to the highest value, as with force.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
