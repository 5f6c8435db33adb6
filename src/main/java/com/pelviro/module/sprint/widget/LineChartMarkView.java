/*
 * A chart marker popup that shows the real and expected counts at the highlighted point, plus a
 * date label. The host stores year, month and date type through setDate or the single setters
 * before a highlight happens. refreshContent then reads the chart's line data sets, taking the
 * first as real and the second as expected, and formats the label by month or by day. getOffset
 * places the popup centred above the touched point.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.module.sprint.R;
import com.pelviro.sdk.chart.charts.Chart;
import com.pelviro.sdk.chart.charts.LineChart;
import com.pelviro.sdk.chart.components.MarkerView;
import com.pelviro.sdk.chart.data.Entry;
import com.pelviro.sdk.chart.data.LineData;
import com.pelviro.sdk.chart.data.LineDataSet;
import com.pelviro.sdk.chart.highlight.Highlight;
import com.pelviro.sdk.chart.interfaces.datasets.ILineDataSet;
import com.pelviro.sdk.chart.utils.MPPointF;

import java.util.List;

public class LineChartMarkView extends MarkerView {

    private final RadioButton tvReality;
    private final RadioButton tvExpect;
    private final AppCompatTextView tvDate;
    /**
     * 0 selects the month label; any other value selects the day label (see refreshContent).
     */
    private int mDateType = 0;
    private int mYear;
    private int mMonth;

    public LineChartMarkView(Context context) {
        super(context, R.layout.widget_sprint_line_chart_markview);
        tvDate = findViewById(R.id.tv_widget_sprint_line_chart_date);
        tvReality = findViewById(R.id.tv_widget_sprint_line_chart_reality);
        tvExpect = findViewById(R.id.tv_widget_sprint_line_chart_expect);
    }

    public void setDate(int year, int month, int dateType) {
        this.mYear = year;
        this.mMonth = month;
        this.mDateType = dateType;
    }

    public void setYear(int year) {
        this.mYear = year;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public void setDateType(int dateType) {
        this.mDateType = dateType;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // After the loop this holds the index computed for the last data set, and the month label
        // reads it.
        int index = 0;
        Chart chartView = getChartView();
        if (chartView instanceof LineChart) {
            LineChart lineChart = (LineChart) chartView;
            LineData lineData = lineChart.getLineData();
            List<ILineDataSet> dataSets = lineData.getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                int size = dataSet.getValues().size();
                // Entry x is treated as 1-based. With 12 values, x 3 gives index 2, while x 15
                // clamps to index 11, the last value.
                if ((int) e.getX() <= size) {
                    index = (int) e.getX() - 1;
                } else {
                    index = size - 1;
                }
                // Y is truncated to an int for display, so 4.7 shows as 4.
                int y = (int) dataSet.getValues().get(index).getY();
                if (i == 0) {
                    tvReality.setText("实际番茄数：" + y);
                }
                if (i == 1) {
                    tvExpect.setText("预估番茄数：" + y);
                }
            }
            // Month mode uses index + 1 as the month, so index 2 reads as month 3; day mode uses
            // the stored month and the entry x, truncated, as the day.
            if (mDateType == 0) {
                tvDate.setText(mYear + "年" + (index + 1) + "月");
            } else {
                tvDate.setText(mYear + "年" + mMonth + "月" + (int) e.getX() + "日");
            }
        }
        // The base call comes last, after every text view has its new value.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the popup left by half its width and up by its full height, so it sits centred
        // directly above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
