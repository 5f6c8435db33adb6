// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.highlight;

/**
 * The touched point; callers only pass it on.
 */
public class Highlight {
}
