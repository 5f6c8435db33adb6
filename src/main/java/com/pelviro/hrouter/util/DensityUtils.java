/*
 * Converts between dp, sp and pixels using the display metrics of the BaseApplication instance, so
 * callers need no Context of their own; each call reads the metrics afresh.
 */
package com.pelviro.hrouter.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pelviro.hrouter.BaseApplication;

/**
 * <pre>
 *     desc   : 像素适配类，单位转换工具类
 * </pre>
 */
public class DensityUtils {

    /**
     * applyDimension multiplies by the density and the int cast truncates, e.g. 10dp at density
     * 2.75 gives 27.5, returned as 27.
     */
    public static int dp2px(float dpVal){
      Context context = BaseApplication.getInstance().getApplicationContext();
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dpVal,context .getResources().getDisplayMetrics());
    }

    public static int sp2px(float spVal){
      Context context = BaseApplication.getInstance().getApplicationContext();
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        spVal,context.getResources().getDisplayMetrics());
    }

    public static float px2dp(float pxVal){
      Context context = BaseApplication.getInstance();
      final float scale =context.getResources().getDisplayMetrics().density;
      return (pxVal / scale);
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, so this inverts sp2px up to
     * the truncation done there.
     */
    public static float px2sp(float pxVal){
      Context context = BaseApplication.getInstance().getApplicationContext();
      return (pxVal / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static float getDensity() {
      Context context = BaseApplication.getInstance().getApplicationContext();
      DisplayMetrics metric = context.getApplicationContext().getResources().getDisplayMetrics();
      return metric.density;
    }

}
