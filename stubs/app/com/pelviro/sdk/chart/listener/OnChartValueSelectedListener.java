// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.listener;

import com.pelviro.sdk.chart.data.Entry;
import com.pelviro.sdk.chart.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
