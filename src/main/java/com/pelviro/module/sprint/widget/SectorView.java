/*
 * Draws a day's tasks as wedges on concentric rings laid out like a clock face. convertData turns
 * per-hour task pieces into SectorEntity slices by start hour: hours 6–8 go to the inner list, and
 * hours 9–20 go to the outer list on three rings. onDraw then paints the outer wedges, covers
 * their centre with a white disc, paints the inner wedges, and covers those with a smaller white
 * disc, so each ring appears as a band. Angles follow Canvas.drawArc, where 0° points to three
 * o'clock and angles grow clockwise; each hour spans 30° and each minute 0.5°.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.bean.entity.SectorEntity;
import com.pelviro.module.sprint.bean.entity.TaskTomatoEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SectorView extends View {
    private List<SectorEntity> mExternalData;//外圈数据
    private List<SectorEntity> mInsideData;//内圈数据
    private int mColorType = 0;
    private Paint mPaint;
    private int centerX, centerY;
    private int mHeight, mWidth;
    private int radius = 1000;

    /**
     * Only the AttributeSet constructor calls init, so a view built with this one has no paint and
     * no data lists.
     */
    public SectorView(Context context) {
        super(context);
    }

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setColorType(int colorType) {
        mColorType = colorType;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mExternalData = new ArrayList<>();
        mInsideData = new ArrayList<>();
    }

    public void clearData() {
        mExternalData.clear();
        mInsideData.clear();
        requestLayout();
        invalidate();
    }

    /**
     * Each call replaces all slices; null or empty input leaves the chart blank.
     */
    public void convertData(List<TaskTomatoEntity> data) {
        clearData();

        if (data == null || data.size() == 0) {
            requestLayout();
            return;
        }

        int dataSize = data.size();

        for (int i = 0; i < dataSize; i++) {
            TaskTomatoEntity taskTimeModal = data.get(i);

            Date startDate = DateUtils.strToDate(taskTimeModal.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            Date endDate = DateUtils.strToDate(taskTimeModal.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            // level stays 0 for start hours outside 6–20, and such pieces are dropped below.
            int level = 0;
            float startDegree = 0;
            float angles = 0;

            int startHour = startDate.getHours();
            int startMinute = startDate.getMinutes();
            int endMinute = endDate.getMinutes();

            // ring level (1-3 outer, 4 inner) and start angle of the hour
            switch (startHour) {
                case 6:
                    level = 4;
                    startDegree = 90;
                    break;
                case 7:
                    level = 4;
                    startDegree = 120;
                    break;
                case 8:
                    level = 4;
                    startDegree = 150;
                    break;
                case 9:
                    level = 3;
                    startDegree = 180;
                    break;
                case 10:
                    level = 2;
                    startDegree = 210;
                    break;
                case 11:
                    level = 1;
                    startDegree = 240;
                    break;
                case 12:
                    level = 3;
                    startDegree = 270;
                    break;
                case 13:
                    level = 2;
                    startDegree = 300;
                    break;
                case 14:
                    level = 1;
                    startDegree = 330;
                    break;
                case 15:
                    level = 3;
                    startDegree = 0;
                    break;
                case 16:
                    level = 2;
                    startDegree = 30;
                    break;
                case 17:
                    level = 1;
                    startDegree = 60;
                    break;
                case 18:
                    level = 3;
                    startDegree = 90;
                    break;
                case 19:
                    level = 2;
                    startDegree = 120;
                    break;
                case 20:
                    level = 1;
                    startDegree = 150;
                    break;
            }

            // 30° per hour over 60 minutes gives 0.5° per minute; 10:20 starts at 210 + 10 = 220°.
            startDegree += startMinute * 0.5f;
            // Pieces that end at :59:59 carry the end-hour flag, and the added minute makes the
            // slice reach the hour boundary; 9:40–9:59:59 gives (60 − 40) × 0.5 = 10°.
            endMinute = taskTimeModal.isEndHour() ? endMinute + 1 : endMinute;
            // Only minutes are compared, so each piece must start and end within one hour, which
            // the per-hour split in SectorItemView provides.
            angles = (endMinute - startMinute) * 0.5f;
            if (level != 0) {
                SectorEntity sectorEntity = new SectorEntity(level, startDegree, angles, taskTimeModal.getTaskColor(), taskTimeModal.getTaskName());
                if (level == 4)
                    mInsideData.add(sectorEntity);
                else
                    mExternalData.add(sectorEntity);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre is taken from the laid-out bounds at draw time, so it follows any size
        // change.
        centerX = (getRight() - getLeft()) / 2;

        centerY = (getBottom() - getTop()) / 2;

        int minHeight = 534;

        if (radius > minHeight / 2) {
            radius = (minHeight - getPaddingTop() - getPaddingBottom()) / 2;
        }
        canvas.save();

        drawCircle(canvas);

        canvas.restore();
    }

    public float dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    private void drawCircle(Canvas canvas) {
        // Ring diameters in dp are halved into radii: 1 to 3 for the outer rings, largest first,
        // then 4 for the inner ring and 5 for the central hole.
        float radius_1 = dp2px(283) / 2;
        float radius_2 = dp2px(233) / 2;
        float radius_3 = dp2px(180) / 2;
        float radius_4 = dp2px(129) / 2;
        float radius_5 = dp2px(91) / 2;

        RectF rectF_1 = new RectF(centerX - radius_1, centerY - radius_1, centerX + radius_1, centerY + radius_1);
        RectF rectF_2 = new RectF(centerX - radius_2, centerY - radius_2, centerX + radius_2, centerY + radius_2);
        RectF rectF_3 = new RectF(centerX - radius_3, centerY - radius_3, centerX + radius_3, centerY + radius_3);
        RectF rectF_4 = new RectF(centerX - radius_4, centerY - radius_4, centerX + radius_4, centerY + radius_4);

        int externalSize = mExternalData.size();
        for (int i = 0; i < externalSize; i++) {
            SectorEntity sectorEntity = mExternalData.get(i);
            float startDegree = sectorEntity.getStartDegree();
            float angles = sectorEntity.getAngles();
            int sectorColor = sectorEntity.getSectorColor();
            mPaint.setColor(sectorColor);

            // Wedges are drawn with useCenter true, so each one reaches the centre; outer hours
            // never share an angle, so wedges on different rings do not overlap.
            switch (sectorEntity.getRadiusType()){
                case 3:
                    canvas.drawArc(rectF_3, startDegree, angles, true, mPaint);
                    break;
                case 2:
                    canvas.drawArc(rectF_2, startDegree, angles, true, mPaint);
                    break;
                case 1:
                    canvas.drawArc(rectF_1, startDegree, angles, true, mPaint);
                    break;
            }
        }

        // This disc cuts the outer wedges down to bands outside radius_4 before the inner wedges
        // are drawn on top.
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius_4, mPaint);

        int insideSize = mInsideData.size();
        for (int i = 0; i < insideSize; i++) {
            SectorEntity sectorEntity = mInsideData.get(i);
            float startDegree = sectorEntity.getStartDegree();
            float angles = sectorEntity.getAngles();
            mPaint.setColor(sectorEntity.getSectorColor());

            if(sectorEntity.getRadiusType() == 4){
                canvas.drawArc(rectF_4, startDegree, angles, true, mPaint);
            }
        }

        // The last disc leaves a hole in the middle of the inner ring.
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius_5, mPaint);
    }
}
