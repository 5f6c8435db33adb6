package com.pelviro.module.sprint;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Base of the app's tests: resets the static state a test leaves behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SprintTestCase {

    @After
    public void resetStaticState() {
        UserInfoEntity.clearLoginInfo();
        // SprintApp.onTerminate destroys ARouter after each test; destroy works in debug mode only
        ARouter.openDebug();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
