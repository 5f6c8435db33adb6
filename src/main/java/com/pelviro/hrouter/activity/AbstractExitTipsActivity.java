/*
 * Back-press handling that needs two presses within two seconds to leave the app, plus an optional
 * timed close. Both paths post messages to a handler that holds the activity weakly, so a pending
 * message neither keeps the activity alive nor acts on one that has been collected.
 */
package com.pelviro.hrouter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.pelviro.hrouter.widget.RingToast;

import java.lang.ref.WeakReference;

public abstract class AbstractExitTipsActivity extends AbstractBaseActivity {

    private static final int APP_EXIT_ACTIVE = 0x10001;
    private static final int CLOSE_ACTIVITY_ACTIVE = 0x10002;
    private static final int INTERVAL_TIME = 2000;
    private ExitHandler mHandler = new ExitHandler( this );
    /**
     * Starts at zero, so the first press always falls outside the window and only shows the toast.
     */
    private long mPreClickTime = 0;

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
            isAppExit();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    public void onNextOperation() {
    }

    private void isAppExit() {
        long intervalTime = Math.abs( mPreClickTime - System.currentTimeMillis() );
        if ( intervalTime < INTERVAL_TIME ) {
            mHandler.removeMessages( CLOSE_ACTIVITY_ACTIVE );
            // A confirmed exit cancels any pending auto close, and the exit is posted with a delay
            // equal to the gap: presses 500 ms apart exit after 500 ms.
            mHandler.sendEmptyMessageDelayed( APP_EXIT_ACTIVE, intervalTime );
        } else {
            mPreClickTime = System.currentTimeMillis();
            RingToast.showMsg( "再按一次退出" );
        }
    }

    public void autoClose( int intervalTime ) {
        // The argument is in seconds: autoClose(3) finishes the activity after 3000 ms, calling
        // onNextOperation first.
        mHandler.sendEmptyMessageDelayed( CLOSE_ACTIVITY_ACTIVE, intervalTime * 1000 );
    }

    private static class ExitHandler extends Handler {

        private final WeakReference<AbstractExitTipsActivity> mActivity;

        public ExitHandler( AbstractExitTipsActivity activity ) {
            this.mActivity = new WeakReference<>( activity );
        }

        @Override
        public void handleMessage( Message msg ) {
            AbstractExitTipsActivity activity = mActivity.get();
            if ( activity == null )
                return;
            switch ( msg.what ) {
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
