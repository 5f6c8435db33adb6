/*
 * Robolectric tests of app start-up. They cover the application class and screen scaling, the
 * login interceptor's routing decisions, and saving, reloading and clearing the stored login.
 */
package com.pelviro.module.sprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.pelviro.hrouter.BaseApplication;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.interceptor.LoginInterceptorImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class AppStartTest extends SprintTestCase {

    @Test
    public void applicationStartsAndScalesActivitiesToTheDesignWidth() {
        // Checks that the running application is the app class and that BaseApplication's
        // singleton points at it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SprintApp);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Width in pixels divided by density must be 360 within half a unit, so activities are
        // scaled to a design 360 dp wide.
        assertEquals(360f, metrics.widthPixels / metrics.density, 0.5f);
    }

    @Test
    public void loginInterceptorStopsMainUntilLoggedIn() {
        LoginInterceptorImpl interceptor = new LoginInterceptorImpl();
        interceptor.init(RuntimeEnvironment.getApplication());
        // With no login flag stored, main is interrupted while the phone entry screen passes; once
        // USER_LOGIN is set, main passes too.
        assertEquals("interrupt", process(interceptor, SprintRouter.SPRINT_MAIN_ACTIVITY));
        assertEquals("continue", process(interceptor, SprintRouter.SPRINT_INPUT_PHONE_ACTIVITY));
        PreferenceUtils.putBoolean(SprintRouter.USER_LOGIN, true);
        assertEquals("continue", process(interceptor, SprintRouter.SPRINT_MAIN_ACTIVITY));
    }

    private static String process(LoginInterceptorImpl interceptor, String path) {
        // A one-element array lets the anonymous callback write the result; it stays null if
        // neither callback runs before process returns.
        final String[] result = new String[1];
        interceptor.process(new Postcard(path, "sprint"), new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                result[0] = "continue";
            }

            @Override
            public void onInterrupt(Throwable exception) {
                result[0] = "interrupt";
            }
        });
        return result[0];
    }

    @Test
    public void savedLoginIsReadBackAndCleared() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(7);
        user.setUserPhone("13812345678");
        user.setToken("t-7");
        UserInfoEntity.saveLoginInfo(user);
        // Clears the private static cache by reflection, so getInstance has to rebuild the user
        // from the stored data.
        Field cache = UserInfoEntity.class.getDeclaredField("sInstance");
        cache.setAccessible(true);
        cache.set(null, null);

        UserInfoEntity read = UserInfoEntity.getInstance();
        assertNotNull(read);
        assertEquals("13812345678", read.getUserPhone());
        assertEquals("t-7", read.getToken());
        // Saving the login also sets the USER_LOGIN flag that the interceptor checks.
        assertTrue(PreferenceUtils.getBoolean(SprintRouter.USER_LOGIN, false));

        UserInfoEntity.clearLoginInfo();
        // Clearing empties both the cached user and the flag.
        assertNull(UserInfoEntity.getInstance());
        assertFalse(PreferenceUtils.getBoolean(SprintRouter.USER_LOGIN, false));
    }
}
