// Plain stand-in for a charting library (a renderer, not rebuilt), with only what the statistics tab calls. See README.
package com.pelviro.sdk.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelviro.sdk.chart.data.Entry;
import com.pelviro.sdk.chart.data.LineData;
import com.pelviro.sdk.chart.data.LineDataSet;
import com.pelviro.sdk.chart.highlight.Highlight;
import com.pelviro.sdk.chart.interfaces.datasets.ILineDataSet;
import com.pelviro.sdk.chart.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * Draws each data set as a polyline in its colour with a circle at each entry, over the x range
 * of all entries; the y range starts at 0 (or the lowest value) and is split into five even
 * steps. A touch highlights the entry nearest in x (then in y) and shows the marker there.
 */
public class LineChart extends Chart {
    private static final int Y_STEPS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final DecimalFormat mFormat = new DecimalFormat("#.#");
    private final float mDp;
    private LineData mData;
    /** Content area and value ranges, set by prepare(). */
    private float mLeft, mTop, mRight, mBottom, mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * mDp);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public LineData getLineData() {
        return mData;
    }

    /**
     * Works out the ranges and the content area; false when there is nothing to draw.
     */
    private boolean prepare() {
        boolean any = false;
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                for (Entry e : ((LineDataSet) set).getValues()) {
                    any = true;
                    mXMin = Math.min(mXMin, e.getX());
                    mXMax = Math.max(mXMax, e.getX());
                    mYMin = Math.min(mYMin, e.getY());
                    mYMax = Math.max(mYMax, e.getY());
                }
            }
        }
        if (!any) {
            return false;
        }
        if (mXMax == mXMin) {
            mXMax = mXMin + 1;
        }
        // This stub always starts the y range at 0 or below and splits it into five whole-number
        // steps, whatever label count the left axis has; the library instead spaces the y labels
        // from the label count set on the axis.
        mYMin = (float) Math.floor(Math.min(0, mYMin));
        float step = Math.max(1, (float) Math.ceil((mYMax - mYMin) / Y_STEPS));
        mYMax = mYMin + step * Y_STEPS;

        float pad = 8 * mDp;
        mLeft = getPaddingLeft() + pad;
        if (mAxisLeft.isEnabled()) {
            mLeft += Math.max(mPaint.measureText(mFormat.format(mYMin)), mPaint.measureText(mFormat.format(mYMax))) + pad;
        }
        mTop = getPaddingTop() + pad;
        mRight = getWidth() - getPaddingRight() - pad;
        mBottom = getHeight() - getPaddingBottom() - pad;
        if (mXAxis.isEnabled()) {
            mBottom -= mPaint.getTextSize() + pad;
        }
        return true;
    }

    private float px(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float py(float y) {
        return mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mDp);
        if (!prepare()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        if (mAxisLeft.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= Y_STEPS; i++) {
                float v = mYMin + (mYMax - mYMin) * i / Y_STEPS;
                mPaint.setColor(Color.GRAY);
                canvas.drawText(mFormat.format(v), mLeft - 8 * mDp, py(v) + mPaint.getTextSize() / 3, mPaint);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(mLeft, py(v), mRight, py(v), mPaint);
                }
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            int n = mXAxis.getLabelCount();
            for (int i = 0; i < n; i++) {
                float v = mXMin + (mXMax - mXMin) * i / (n - 1);
                mPaint.setColor(Color.GRAY);
                canvas.drawText(mFormat.format(v), px(v), mBottom + 8 * mDp + mPaint.getTextSize(), mPaint);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px(v), mTop, px(v), mBottom, mPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
            }
        }
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            mPath.reset();
            for (Entry e : set.getValues()) {
                if (mPath.isEmpty()) {
                    mPath.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    mPath.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDp);
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getValues()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * mDp, mPaint);
                mPaint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleHoleRadius() * mDp, mPaint);
            }
        }
        if (mHighlighted != null && mMarker != null) {
            // The marker is kept inside the chart.
            MPPointF offset = mMarker.getOffset();
            float x = Math.max(0, Math.min(getWidth() - mMarker.getWidth(), px(mHighlighted.getX()) + offset.x));
            float y = Math.max(0, Math.min(getHeight() - mMarker.getHeight(), py(mHighlighted.getY()) + offset.y));
            canvas.save();
            canvas.translate(x, y);
            mMarker.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A press, and a drag when drag is enabled, highlight the entry nearest to the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && mDragEnabled)) {
            highlight(event.getX(), event.getY());
        }
        return true;
    }

    private void highlight(float x, float y) {
        if (!prepare()) {
            if (mListener != null) {
                mListener.onNothingSelected();
            }
            return;
        }
        // nearest in x first, then in y among the entries at that x
        Entry nearest = null;
        float bestX = Float.MAX_VALUE;
        float bestY = Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : ((LineDataSet) set).getValues()) {
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestX || (dx == bestX && dy < bestY)) {
                    bestX = dx;
                    bestY = dy;
                    nearest = e;
                }
            }
        }
        if (nearest == mHighlighted) {
            return;
        }
        mHighlighted = nearest;
        Highlight h = new Highlight();
        if (mMarker != null) {
            mMarker.refreshContent(nearest, h);
        }
        if (mListener != null) {
            mListener.onValueSelected(nearest, h);
        }
        invalidate();
    }
}
