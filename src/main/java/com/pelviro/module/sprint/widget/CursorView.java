/*
 * Draws a short coloured underline that slides under a row of tabs. The caller sets the tab count
 * with setCounts, then feeds the page position and scroll offset to setXY, which stores an x start
 * and redraws. onDraw uses the same width split to size the line.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelviro.module.sprint.R;
import com.summ.imageselector.DisplayHelper;

//导航指针
public class CursorView extends View {
    private int cursorColor = getResources().getColor(R.color.colorFont_0098FA);
    private int counts;
    private Paint paint;
    private float posX = 0.f;

    public CursorView(Context context) {
        super(context);
        initView();
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(cursorColor);
    }

    /**
     * Must be a positive value before setXY or onDraw run, because both divide the usable width by
     * it.
     */
    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setColor(int color) {
        this.cursorColor = color;
        paint.setColor(cursorColor);
        invalidate();
    }

    /**
     * For example, width 1080 px, 50 dp = 150 px and counts 3 give childWidth 310. Position 1 with
     * offset 0.5 then gives 310 + 110.7 + 155 = 575.7.
     */
    public void setXY(int position, float offset) {
        // （ViewContentWidth - 50dp）/ counts = childWidth
        int childWidth = (getMeasuredWidth() - DisplayHelper.dpToPx(50)) / counts;
        // 起点：当前位置 + childWidth / 2.8 的左边距 + 滑动偏移
        posX = position * childWidth + childWidth / 2.8f + childWidth * offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(getMeasuredHeight() + 5);
        // （ViewContentWidth - 50dp）/ counts = childWidth  下划线长度为childWidth/4
        int length = (getMeasuredWidth() - DisplayHelper.dpToPx(50)) / counts / 4;
        // Integer division: 930 / 3 = 310, and 310 / 4 = 77 px long, starting at posX along the
        // top edge.
        canvas.drawLine(posX, 0, posX + length, 0, paint);
    }
}
