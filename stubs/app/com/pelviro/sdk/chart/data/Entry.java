// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
