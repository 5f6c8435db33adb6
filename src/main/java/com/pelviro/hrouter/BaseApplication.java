/*
 * Base Application that publishes itself through a static accessor and registers a lifecycle
 * helper that tracks activities by class name. It then sets up AutoSize and ARouter before handing
 * control to the subclass hook. Teardown destroys the router and unregisters the same helper
 * instance.
 */
package com.pelviro.hrouter;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.activity.ActivityLifecycleHelper;
import com.pelviro.hrouter.util.LogUtils;
import com.pelviro.sdk.autosize.AutoSize;
import com.pelviro.sdk.autosize.AutoSizeConfig;

public abstract class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static Application instance;
    private String mClassName;
    private ActivityLifecycleHelper mActivityLifecycle;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mActivityLifecycle = new ActivityLifecycleHelper();
        mClassName = getClass().getSimpleName();
        registerActivityLifecycleCallbacks(mActivityLifecycle);
        initAutoSize();
        initARouter();
        // Runs last, so subclass setup can already use AutoSize, ARouter and the activity
        // tracking.
        initApp();
        LogUtils.i("--- ---- --- --- " + mClassName + " is created! --- ---- --- --- ");
    }

    private void initAutoSize() {
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance().setLog(true);
    }

    private void initARouter() {
        ARouter.init(this);
    }

    public abstract void initApp();

    @Override
    public void onTerminate() {
        ARouter.getInstance().destroy();
        unregisterActivityLifecycleCallbacks(mActivityLifecycle);
        super.onTerminate();
        LogUtils.i("--- ---- --- --- " + mClassName + " is terminate! --- ---- --- --- ");
    }

}
