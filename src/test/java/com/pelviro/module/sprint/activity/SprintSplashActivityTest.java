/*
 * Tests the splash screen's first-run agreement, its permission request, its timed move-on, its
 * double-back exit and the web page screen. APP_INSTALLED in preferences decides which path runs:
 * unset shows the agreement dialog, while true skips it and starts the timer. Permission answers
 * are passed to onRequestPermissionsResult by hand, in two calls, to check when the screen moves
 * on. Time is advanced with idleFor, so the delays under test run without real waiting.
 */
package com.pelviro.module.sprint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.SprintTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SprintSplashActivityTest extends SprintTestCase {

    /**
     * The order matters, because the check compares this array with the requested permissions
     * element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void firstRunAgreementAsksPermissionsAndTheAnswersMoveOn() {
        SprintSplashActivity splash = Robolectric.buildActivity(SprintSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With APP_INSTALLED unset, the agreement dialog is shown as soon as the screen is set up.
        assertEquals("Sprint使用协议和隐私政策", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());

        // Agreeing closes the dialog, records APP_INSTALLED and requests all three permissions at
        // once.
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceUtils.getBoolean(SprintRouter.APP_INSTALLED, false));
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        int requestCode = shadowOf(splash).getLastRequestedPermission().requestCode;
        // The answers arrive in two calls: after the first, which covers only the camera, the
        // screen stays.
        splash.onRequestPermissionsResult(requestCode, new String[]{PERMISSIONS[0]},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(splash.isFinishing());
        // Once the other two are answered, even as denied, the screen finishes, so denial does not
        // stop it from moving on.
        splash.onRequestPermissionsResult(requestCode, new String[]{PERMISSIONS[1], PERMISSIONS[2]},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineKeepsTheAgreementWithItsToast() {
        SprintSplashActivity splash = Robolectric.buildActivity(SprintSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining leaves the dialog open, shows a toast and does not record APP_INSTALLED.
        dialog.findViewById(R.id.tv_dialog_no).performClick();

        assertTrue(dialog.isShowing());
        assertEquals("请同意条款后，使用Sprint服务", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getBoolean(SprintRouter.APP_INSTALLED, false));
        // Five seconds of idling do not finish the screen: without agreement, the move-on timer
        // never runs.
        idleFor(5000);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterRunShowsNoAgreementAndMovesOnAfterThreeSeconds() {
        PreferenceUtils.putBoolean(SprintRouter.APP_INSTALLED, true);
        SprintSplashActivity splash = Robolectric.buildActivity(SprintSplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With the agreement already accepted, there is no dialog; at 2900 ms the screen is still
        // open, and by 3100 ms it has finished.
        idleFor(2900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        PreferenceUtils.putBoolean(SprintRouter.APP_INSTALLED, true);
        SprintSplashActivity splash = Robolectric.buildActivity(SprintSplashActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        // A second press right after the first exits; idling two seconds lets any posted finish
        // run before the check.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idleFor(2000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() {
        // The screen takes its URL and title from the web_url and web_title extras.
        Intent intent = new Intent().putExtra("web_url", "file:///android_asset/html/UserProtocol.html")
                .putExtra("web_title", "用户协议");
        SprintWebActivity web = Robolectric.buildActivity(SprintWebActivity.class, intent).setup().get();
        // tbTitleBar is read as a field of the activity, and the WebView shadow reports the last
        // URL loaded.
        assertEquals("用户协议", web.tbTitleBar.getMiddleText().getText().toString());
        assertEquals("file:///android_asset/html/UserProtocol.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_sprint_web)).getLastLoadedUrl());
    }
}
