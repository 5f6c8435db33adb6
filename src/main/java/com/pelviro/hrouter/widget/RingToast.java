package com.pelviro.hrouter.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.pelviro.hrouter.BaseApplication;

/**
 * <pre>
 *     desc   : 自定义Toast，可适配安卓吐斯版本
 * </pre>
 */
public class RingToast {
    /**
     * One shared Toast, so a new message replaces the visible one instead of queuing behind it.
     */
    private static Toast toast;

    public static void showLongMsg(String msg) {
        // The application context keeps this static Toast from holding on to an Activity.
        final Context context = BaseApplication.getInstance();
        //适配安卓9(P) 或者 Toast 尚未创建时，重新创建 Toast
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || toast == null) {
            // Android 9 always gets a new Toast; elsewhere the existing one is updated in place.
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        //将toast显示在屏幕中央位置
        // A y offset of -200 from CENTER places the toast 200px above the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();
    }

    public static void showMsg(String msg) {
        final Context context = BaseApplication.getInstance();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        //将toast显示在屏幕中央位置
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();
    }


}
