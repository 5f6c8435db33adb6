/*
 * Static registry of activities keyed by name, shared by the base activity and the lifecycle
 * helper. Its helpers finish one tracked activity, all of them, or all but one. Each key holds one
 * activity, and putting a key again replaces the earlier entry.
 */
package com.pelviro.hrouter.activity;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class ActivityManagerHelper {

    /**
     * Public so the lifecycle helper can compare the stored instance before removing it.
     */
    public static final HashMap<String, Activity> mContainers = new HashMap<>();

    public static void add(String name, Activity activity) {
        if(TextUtils.isEmpty(name)){
            return;
        }
        if(activity == null){
            return;
        }
        mContainers.put(name,activity);
    }

    public static void remove(String name) {
        if(mContainers.size() == 0){
            return;
        }
        if(mContainers.containsKey(name)) {
            mContainers.remove(name);
        }
    }

    public static void close(String name) {
        if(mContainers.size() == 0){
            return;
        }
        if(mContainers.containsKey(name)) {
            mContainers.get(name).finish();
            mContainers.remove(name);
        }
    }

    public static void closeAll(){
        if(mContainers.size() == 0){
            return;
        }
        for (String key : mContainers.keySet()){
            mContainers.get(key).finish();
        }
        // Cleared after the loop, since removing entries inside a for-each over keySet would throw
        // ConcurrentModificationException.
        mContainers.clear();
    }

    public static void closeAll(String keyName){
        if(mContainers.size() == 0){
            return;
        }
        // remove through the iterator so the map can be changed while looping
        Iterator<String> iterator = mContainers.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            // The entry whose key equals keyName is kept and not finished: with entries "A" and
            // "B" and keyName "A", only "A" remains.
            if(key.equals(keyName))
                continue;
            mContainers.get(key).finish();
            iterator.remove();
        }
    }

    public static Activity getActivity(String name) {
        if(mContainers.size() == 0){
            return null;
        }
        if(mContainers.containsKey(name)) {
            return mContainers.get(name);
        }
        return null;
    }
}
