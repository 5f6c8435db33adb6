// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.interfaces.datasets;

/**
 * A data set of a line chart; LineDataSet is the only kind.
 */
public interface ILineDataSet {
}
