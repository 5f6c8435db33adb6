package com.pelviro.module.sprint.interceptor;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.module.sprint.SprintRouter;

/**
 * Navigation callback for routes that need a login: when LoginInterceptorImpl interrupts the
 * navigation, the phone input screen opens instead.
 */
public class LoginNavigationCallbackImpl implements NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    /**
     * Called from ARouter's interceptor thread; the caller (the splash) has finished by then, so
     * no context is passed.
     */
    @Override
    public void onInterrupt(Postcard postcard) {
        ARouter.getInstance().build(SprintRouter.SPRINT_INPUT_PHONE_ACTIVITY).navigation();
    }
}
