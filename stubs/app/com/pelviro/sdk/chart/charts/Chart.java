// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelviro.sdk.chart.components.Description;
import com.pelviro.sdk.chart.components.Legend;
import com.pelviro.sdk.chart.components.MarkerView;
import com.pelviro.sdk.chart.components.XAxis;
import com.pelviro.sdk.chart.components.YAxis;
import com.pelviro.sdk.chart.data.Entry;
import com.pelviro.sdk.chart.listener.OnChartValueSelectedListener;

/**
 * Keeps the chart settings; the subclass draws and handles touches. Grid background, borders,
 * scaling and pinch zoom are kept but do nothing here.
 */
public abstract class Chart extends View {
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected OnChartValueSelectedListener mListener;
    protected MarkerView mMarker;
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    /**
     * The highlighted entry, or null.
     */
    protected Entry mHighlighted;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * When enabled, dragging moves the highlight along the lines.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    /**
     * Drops the highlight, so the marker is hidden until the next touch.
     */
    public void resetTracking() {
        mHighlighted = null;
        invalidate();
    }
}
