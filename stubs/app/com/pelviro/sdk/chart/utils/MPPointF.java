// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
