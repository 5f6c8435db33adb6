/*
 * Turns the back key into a press-twice-to-exit gesture and offers a timed auto-close, with both
 * actions posted as delayed messages to one handler. A first back press shows a prompt and records
 * its time; a second press within the interval cancels any pending auto-close and schedules the
 * exit. autoClose schedules a message that calls the subclass's onNextOperation hook and then
 * finishes the activity.
 */
package com.pelviro.module.sprint.activity.base;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.pelviro.hrouter.widget.RingToast;

import java.lang.ref.WeakReference;

public abstract class AbstractExitTipsActivity extends SprintBaseActivity {

    //退出app
    private static final int APP_EXIT_ACTIVE = 0x00010001;
    //自动关闭当前界面（下一步操作）
    private static final int CLOSE_ACTIVITY_ACTIVE = 0x00010002;

    //两次点击的时间间隔
    private static final int INTERVAL_TIME = 2000;

    /**
     * The handler is created in a field initializer, so it binds to the looper of the thread that
     * constructs the activity.
     */
    private ExitHandler mHandler = new ExitHandler(this);

    //上次点击的时间，初始化为0
    private long mPreClickTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is consumed, so the superclass never runs its default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isAppExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook that auto-close calls just before finish; subclasses override it to run their
     * next step.
     */
    public void onNextOperation() {

    }

    /**
     * 退出应用程序
     */
    private void isAppExit() {
        //当前点击的时间和上次点击的时间间隔
        long intervalTime = Math.abs(mPreClickTime - System.currentTimeMillis());
        //若间隔时间小于设定的时间，则退出应用程序
        if (intervalTime < INTERVAL_TIME) {
            // Drops any pending auto-close so onNextOperation and finish cannot run ahead of the
            // exit. The exit is delayed by the measured gap: with presses 800 ms apart it fires
            // 800 ms later. mPreClickTime starts at 0, so the very first press always falls in the
            // toast branch.
            mHandler.removeMessages(CLOSE_ACTIVITY_ACTIVE);
            //利用Handler延迟退出
            mHandler.sendEmptyMessageDelayed(APP_EXIT_ACTIVE, intervalTime);
        } else {
            //记录本次点击
            mPreClickTime = System.currentTimeMillis();
            // mPreClickTime is updated only in this branch.
            RingToast.showMsg("再按一次退出");
        }
    }

    /**
     * @param time 秒
     */
    public void autoClose(float time) {
        //延迟关闭当前界面
        mHandler.sendEmptyMessageDelayed(CLOSE_ACTIVITY_ACTIVE, (long) (time * 1000));
    }

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep it alive; if it
     * has been collected, the message is dropped.
     */
    private static class ExitHandler extends Handler {

        private final WeakReference<AbstractExitTipsActivity> mActivity;

        public ExitHandler(AbstractExitTipsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractExitTipsActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case APP_EXIT_ACTIVE:
                        activity.exit();
                        break;

                    case CLOSE_ACTIVITY_ACTIVE:
                        activity.onNextOperation();
                        activity.finish();
                        break;

                }
            }
        }
    }
}
