// The start command's host part (README "Start the app"): runs the app under Robolectric, the
// stand-in for a device, against the replacement server, and does what the device and its user do.
package com.pelviro.module.sprint.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.sdk.net.JsonUtils;
import com.pelviro.stub.server.SprintServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Options (system properties): sprint.login=PHONE starts as a device on which that phone logged in
 * before; sprint.records=FILE hands pomodoro records to the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SprintStart {

    @Test
    public void start() throws Exception {
        SprintServer server = new SprintServer(0);
        server.start();
        System.setProperty("sprint.test_url", server.getBaseUrl());
        String records = System.getProperty("sprint.records");
        if (records != null) {
            server.loadRecords(new String(Files.readAllBytes(Paths.get(records)), StandardCharsets.UTF_8));
        }
        String phone = System.getProperty("sprint.login");
        if (phone != null) {
            PreferenceUtils.putBoolean(SprintRouter.APP_INSTALLED, true);
            UserInfoEntity.saveLoginInfo(JsonUtils.fromJson(server.loginJson(phone), UserInfoEntity.class));
        }

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("started: " + screen.getClass().getSimpleName());
        for (int step = 0; step < 10; step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_ok) != null) {
                // the user agrees, and answers the permission request the agreement brings
                System.out.println("agreement: " + texts(dialog.getWindow().getDecorView()));
                dialog.findViewById(R.id.tv_dialog_ok).performClick();
                // A device would show the system permission dialog and deliver the user's answer
                // itself. Here every requested permission is granted at once, and the activity's
                // result callback is called directly with grants.
                shadowOf(screen).grantPermissions(shadowOf(screen).getLastRequestedPermission().requestedPermissions);
                screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                        shadowOf(screen).getLastRequestedPermission().requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                                PackageManager.PERMISSION_GRANTED});
            }
            Intent next = null;
            for (int wait = 0; wait < 100 && next == null; wait++) {
                // The main looper runs on Robolectric's paused clock, so idleFor moves that clock
                // 100 ms ahead instead of waiting. The short real sleep is what lets work on other
                // threads advance, since the paused clock does not drive those threads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (next != null && next.getComponent() == null) {
                    next = null; // the permission request, answered above
                }
            }
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("started: " + screen.getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getPath());
        server.stop();
    }

    private static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                builder.append('[').append(text.toString().replace('\n', ' ')).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
