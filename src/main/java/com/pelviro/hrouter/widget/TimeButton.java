/*
 * A button that starts a countdown when clicked and stays disabled until the countdown ends, with
 * the countdown able to outlast the view. A click runs frist, which schedules a Timer task posting
 * MSG_WAHT each second to CountDownHandler. The handler calls updateCountTime to redraw the label
 * and subtract 1000 ms until the button resets. onDestroy saves the remaining time and a timestamp
 * to SharedPreferences, and onCreate with the same file name resumes from them.
 */
package com.pelviro.hrouter.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *     desc   : 倒计时按钮
 * </pre>
 */
public class TimeButton extends AppCompatButton implements View.OnClickListener {

    private static final int MSG_WAHT = 1;
    private final String COUNT_DOWN = "timebutton_count_down";//倒计时
    private final String CURRENT_TIME = "timebutton_current_time";//当前系统时间
    /**
     * Countdown length in ms; initTimer copies it into mContDownTime, so a change applies from the
     * next start.
     */
    private long mTotalTime = 59000L;//总时间
    private long mContDownTime;
    private String mShowFirstTips = "获取验证码";
    private String mShowAgainGet = "重新获取";
    private String mShowCountDown = "已发送";
    private Handler mHandler;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True while a countdown runs; frist returns early while it is set, so repeated clicks do not
     * start a second timer.
     */
    private boolean isShowDownTime;
    private OnClickListener mOnclickListener;

    private int mResId;

    public void setTotalTime(long time) {
        this.mTotalTime = time;
    }

    public void setShowCountDown(String text){
        this.mShowCountDown = text;
    }

    public void setShowAgainGet(String text){
        this.mShowAgainGet = text;
    }

    public void setShowFirstTips(String text){
        this.mShowFirstTips = text;
    }

    public void setCountDownTime(long time){
        this.mContDownTime = time;
    }

    public long getCountDownTime(){
        return mContDownTime;
    }

    public void setResId(int bgResId) {
        this.mResId = bgResId;
    }

    public void setShowDownTime(boolean isShow ){
        this.isShowDownTime = isShow;
    }

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A no-argument Handler uses the looper of the constructing thread, so ticks run
        // updateCountTime there, not on the Timer thread.
        mHandler = new CountDownHandler(this);

        setShowText(mShowFirstTips);
        setOnClickListener(this);
    }

    private void initTimer() {
        //首次点击
        isShowDownTime = true;
        mContDownTime = mTotalTime;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_WAHT);
            }
        };
    }

    private void clearTimer() {
        isShowDownTime = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private String getShowCountDown(){
        return mShowCountDown + "(" + (mContDownTime/1000) + "s)";
    }

    public void onCreate(Bundle bundle, String file) {
        long countDown = getPreferneces(file).getLong(COUNT_DOWN, 0);
        if (countDown == 0) {
            return;
        }
        long currentTime = getPreferneces(file).getLong(CURRENT_TIME, 0);
        // 已流逝时间减去保存时剩余的倒计时，小于等于0表示倒计时仍未结束
        long time = System.currentTimeMillis() - countDown - currentTime;
        if (time > 0) {
            return;
        }
        initTimer();
        mTimer.schedule(mTimerTask, 0, 1000);
        /** 1000 表示 1s 每隔1s发送一次*/
        mContDownTime = Math.abs(time);
        setShowText(getShowCountDown());
        setEnabled(false);

        setBgResource(mResId);
    }

    public void onDestroy(String file) {
        // Only a running countdown is saved; once it ends mContDownTime is 0 and nothing is
        // written.
        if (mContDownTime > 0) {
            //保存剩余倒计时和当前系统时间，再次进入时可以显示正确的剩余时间
            saveCountDown(file, mContDownTime);

            clearTimer();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The constructor passes this, which goes to the framework; any other listener is stored
        // and called by onClick before the countdown starts.
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else {
            this.mOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        frist(mShowCountDown);
    }

    //在点击事件中调用，倒计时参数自定义
    public void frist(String text) {

        if (isShowDownTime) {
            return;
        }

        mShowCountDown = text;

        //防止连续点击，重复开启定时器任务
        initTimer();
        setEnabled(false);
        setBgResource(mResId);
        // Delay 0 makes the first tick immediate, so the label shows the full time at once, e.g.
        // 59s by default.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void cancelRefreshCountDown(int time) {
        mContDownTime = time;
        // Posting the message runs updateCountTime at once; with time 0 the redraw is skipped, the
        // value drops below zero and the button resets.
        mHandler.sendEmptyMessage(MSG_WAHT);
    }

    public void setBgResource(int bgResId){
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        }
    }

    private void updateCountTime() {
        refreshCountDown(mShowCountDown);
        // With the default, labels run 59s down to 1s; the next tick finds 0, skips the redraw,
        // reaches -1000, clamps to 0 and resets the button.
        mContDownTime = mContDownTime - 1000; //每秒执行一次
        if (mContDownTime < 0) {
            mContDownTime = 0;
            setEnabled(true);
            setShowText(mShowAgainGet);
            setBgResource(mResId);
            clearTimer();
        }
    }

    private void refreshCountDown(String text) {
        if (mContDownTime == 0) {
            return;
        }
        if (text != null && !text.isEmpty()) {
            // Integer division truncates, e.g. 20500 ms shows as 20s.
            String countDownStr = text + "(" + mContDownTime/1000  + "s)";
            setShowText(countDownStr);
        }
    }

    public void setShowText(String text) {
        setText(text);
    }

    private void saveCountDown(String fileName, long countValue) {
        SharedPreferences mPreferences = getPreferneces(fileName);
        // The remaining ms and the save time go under separate keys, and onCreate needs both.
        mPreferences.edit().putLong(COUNT_DOWN, countValue).apply();
        //保存当前系统时间
        mPreferences.edit().putLong(CURRENT_TIME, System.currentTimeMillis()).apply();
    }

    private SharedPreferences getPreferneces(String fileName) {
        return getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }


    class CountDownHandler extends Handler{

        /**
         * A weak reference, so a pending message does not keep the button alive; once it is
         * cleared, ticks are dropped.
         */
        private WeakReference<TimeButton> mTimeButton;

        public CountDownHandler(TimeButton timeButton){
            this.mTimeButton = new WeakReference<>(timeButton);
        }

        @Override
        public void handleMessage(Message msg){
            TimeButton timeButton = mTimeButton.get();
            if(null !=  timeButton)
                timeButton.updateCountTime();
        }
    }
}
