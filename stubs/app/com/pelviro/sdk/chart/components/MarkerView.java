// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelviro.sdk.chart.charts.Chart;
import com.pelviro.sdk.chart.data.Entry;
import com.pelviro.sdk.chart.highlight.Highlight;
import com.pelviro.sdk.chart.utils.MPPointF;

/**
 * The view shown at the touched point. The layout is inflated into this view, so a subclass can
 * find its views right after super; the chart draws it at the point plus getOffset().
 */
public class MarkerView extends RelativeLayout {
    private Chart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart chart) {
        mChart = chart;
    }

    public Chart getChartView() {
        return mChart;
    }

    /**
     * Called with the touched entry; subclasses fill their views, then call super, which
     * measures and lays out the marker for the new content.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }
}
