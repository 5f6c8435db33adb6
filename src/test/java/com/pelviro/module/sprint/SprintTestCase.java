package com.pelviro.module.sprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.sdk.net.JsonUtils;
import com.pelviro.stub.server.SprintServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the replacement server on a free port, which the app reaches through
 * sprint.test_url (set before ApiConstant is loaded), and the reset of the static state a test
 * leaves behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SprintTestCase {

    protected static final SprintServer server = new SprintServer(0);

    static {
        try {
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("sprint.test_url", server.getBaseUrl());
    }

    @After
    public void resetStaticState() throws ReflectiveOperationException {
        server.reset();
        // FileProvider keeps the roots it read first; Robolectric gives each test new storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        UserInfoEntity.clearLoginInfo();
        // SprintApp.onTerminate destroys ARouter after each test; destroy works in debug mode only
        ARouter.openDebug();
    }

    /** Logs the phone in on the server and stores the login as the app does. */
    protected static UserInfoEntity login(String phone) {
        UserInfoEntity user = JsonUtils.fromJson(server.loginJson(phone), UserInfoEntity.class);
        UserInfoEntity.saveLoginInfo(user);
        return user;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The screen the app opens next from this one, started as the device would: ARouter starts it
     * from the screen, or from the application when it is given no context.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null && next[0].getComponent() != null;
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
