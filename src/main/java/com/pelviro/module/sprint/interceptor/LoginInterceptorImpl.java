/*
 * Gates ARouter navigation on a stored login flag. While the flag read from preferences is false,
 * any route whose path is in a list filled by init is interrupted. Every other navigation
 * continues.
 */
package com.pelviro.module.sprint.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.SprintRouter;

import java.util.ArrayList;

public class LoginInterceptorImpl implements IInterceptor {

    /**
     * Paths that need a logged-in user. They are matched by exact string equality; if init has not
     * run, the list is empty and nothing is blocked.
     */
    private ArrayList<String> mLogins = new ArrayList<>();

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        boolean isLogin = PreferenceUtils.getBoolean(SprintRouter.USER_LOGIN, false);
        if (!isLogin) {
            String path = postcard.getPath();
            if (interceptLoginEvent(path)) {
                // Interrupting with a null throwable ends this navigation, and the return keeps
                // onContinue from also being called.
                callback.onInterrupt(null);
                return;
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        mLogins.add(SprintRouter.SPRINT_MAIN_ACTIVITY);
    }

    private boolean interceptLoginEvent(String path) {
        return mLogins.contains(path);
    }
}
