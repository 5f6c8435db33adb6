/*
 * Rescales each activity's display metrics so that the design width set in the manifest spans the
 * screen width. Setup loads the config once, then converts the density when each activity is
 * created and again each time it starts.
 */
package com.pelviro.sdk.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计图宽度缩放每个 Activity 的 density，使设计图的宽度正好铺满屏幕
 */
public class AutoSize {

    public static void initCompatMultiProcess(Context context) {
        Application application = (Application) context.getApplicationContext();
        AutoSizeConfig.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Runs again on every start, not only on creation, so the metrics are rewritten
                // each time the activity returns to view.
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * density = 屏幕宽度(px) / 设计图宽度(dp)；字体随系统字体缩放
     */
    public static void autoConvertDensity(Activity activity) {
        int designWidth = AutoSizeConfig.getInstance().getDesignWidthInDp();
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // fontScale keeps the user's font size. For example, with density 3 and scaledDensity 3.3,
        // fontScale is 1.1; on a 1080px-wide screen with a 360dp design, density becomes 3.0,
        // scaledDensity 3.3 and densityDpi 480.
        float fontScale = metrics.scaledDensity / metrics.density;
        float density = (float) metrics.widthPixels / designWidth;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        AutoSizeConfig.getInstance().log(activity.getClass().getSimpleName() + " density: " + density);
    }
}
