/*
 * Application-wide lifecycle callback that logs each activity transition and keeps the static
 * class-name registry in ActivityManagerHelper in step with creation and destruction. Creation
 * stores the activity under its full class name, and destruction removes that entry only under the
 * identity guard. Activities that never reach onActivityDestroyed stay in the registry until
 * another path removes them.
 */
package com.pelviro.hrouter.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelviro.hrouter.util.LogUtils;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {


    @Override
    public void onActivityCreated( Activity activity, Bundle savedInstanceState ) {
        // The full class name is the key, so only the latest created instance of each class is
        // held.
        String key = activity.getClass().getName();
        add(key,activity);
        LogUtils.i("--- ---- --- --- " + activity.getClass().getSimpleName() + " is created! --- ---- --- --- ");
    }

    @Override
    public void onActivityStarted( Activity activity ) {
        LogUtils.i("--- ---- --- --- " + activity.getClass().getSimpleName() + " is start! --- ---- --- --- ");
    }

    @Override
    public void onActivityResumed( Activity activity ) {
        LogUtils.i("--- ---- --- --- " + activity.getClass().getSimpleName() + " is resume! --- ---- --- --- ");
    }

    @Override
    public void onActivityPaused( Activity activity ) {
        LogUtils.i("--- ---- --- --- " + activity.getClass().getSimpleName() + " is pause! --- ---- --- --- ");
    }

    @Override
    public void onActivityStopped( Activity activity ) {
        LogUtils.i("--- ---- --- --- " + activity.getClass().getSimpleName() + " is stop! --- ---- --- --- ");
    }

    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle outState ) {
        LogUtils.i("--- ---- --- --- " + activity.getClass().getSimpleName() + " is save instance state! --- ---- --- --- ");
    }

    /**
     * Removes the entry under the class name only while it still holds this instance, so a newer
     * instance of the same class stays tracked.
     */
    @Override
    public void onActivityDestroyed( Activity activity ) {
        String key = activity.getClass().getName();
        if (ActivityManagerHelper.mContainers.get(key) == activity)
            remove(key);
        LogUtils.i("--- ---- --- --- " + activity.getClass().getSimpleName() + " is destroy! --- ---- --- --- ");
    }

    /**
     * Delegates to the shared registry, which ignores an empty key or a null activity.
     */
    public void add(String key, Activity activity) {
        ActivityManagerHelper.add(key, activity);
    }

    /**
     * Removes by key without checking which instance is stored; onActivityDestroyed does that
     * check before calling.
     */
    public void remove(String className) {
        ActivityManagerHelper.remove(className);
    }
}
