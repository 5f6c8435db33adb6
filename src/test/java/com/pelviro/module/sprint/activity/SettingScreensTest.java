/*
 * Exercises the settings screens (nickname, avatar, password, phone change, version check and
 * help) against the shared server. Each test checks the result in three places where they apply:
 * the server's record for the user, the text on screen, and the login cached in preferences under
 * USER_INFO. Dialogs are reached through ShadowDialog's latest dialog, so the clicks must come in
 * the order that opens them. Results from the camera, the album and permission requests are
 * delivered by hand through the Robolectric shadows, because no real app answers them. A
 * LoginPresenter driven by a ViewRecorder confirms the last password without going through a login
 * screen.
 */
package com.pelviro.module.sprint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.SprintTestCase;
import com.pelviro.module.sprint.ViewRecorder;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.presenter.LoginPresenter;
import com.pelviro.module.sprint.mvp.view.ILoginView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingScreensTest extends SprintTestCase {

    /**
     * The number the account moves to in the phone-change test.
     */
    private static final String PHONE = "13812345678";
    private static final String NEW_PHONE = "13987654321";

    /**
     * Takes either an Activity or a Dialog, since the two share no supertype that declares
     * findViewById.
     */
    private static void type(Object window, int id, String text) {
        View view = window instanceof Activity ? ((Activity) window).findViewById(id) : ((Dialog) window).findViewById(id);
        ((EditText) view).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Any toast since the start: ARouter's "no route" toast may come after it. */
    private static void awaitToast(String text) {
        // showedToast searches every toast shown so far, not only the latest.
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void nicknameAndAlbumAvatarReachTheServerAndTheCache() throws Exception {
        login(PHONE);
        // The main screen is set up and then paused and stopped, so it sits behind the settings
        // screen; it is brought back at the end to check that the title bar reloads the avatar.
        ActivityController<SprintMainActivity> main = Robolectric.buildActivity(SprintMainActivity.class).setup().pause().stop();
        SprintSettingActivity activity = Robolectric.buildActivity(SprintSettingActivity.class).setup().get();
        // The settings screen shows the phone masked, with the middle four digits hidden.
        assertEquals("138****5678", text(activity, R.id.tv_sprint_setting_phone));

        activity.findViewById(R.id.ll_sprint_setting_nick).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        type(nick, R.id.et_widget_sprint_setting_new_nick, "小明");
        nick.findViewById(R.id.tv_widget_sprint_setting_confirm).performClick();
        // The nickname dialog closes only after the server accepts the change, so this wait stands
        // in for the network round trip.
        idleUntil(() -> !nick.isShowing());
        // The new nickname must be on the server, on screen and in the cached login JSON.
        assertEquals("小明", server.user(PHONE).get("userName").getAsString());
        assertEquals("小明", text(activity, R.id.tv_sprint_setting_nick));
        assertTrue(PreferenceUtils.getString(SprintRouter.USER_INFO, "").contains("小明"));

        // the camera, once its permission is granted, opens without a second tap
        activity.findViewById(R.id.ll_sprint_setting_portrait).performClick();
        // Choosing the camera first asks for the camera permission; Robolectric records that
        // request as a started activity with ACTION_REQUEST_PERMISSIONS.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sprint_image_select_photo).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The permission is granted on the application, and the result is then delivered to the
        // activity by hand, just as the system would after the user agrees.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The next started activity is the image capture, with no second tap, which shows the
        // screen resumes the camera once the grant arrives.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity.findViewById(R.id.ll_sprint_setting_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sprint_image_select_picture).performClick();
        // The album choice starts a GET_CONTENT pick, and its result is later matched to this
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = new File(activity.getCacheDir(), "picked.png");
        // A small file in the cache folder serves as the picked file, handed back through a file
        // Uri.
        Files.write(image.toPath(), "a small picked image".getBytes(StandardCharsets.UTF_8));
        // receiveResult delivers the pick as RESULT_OK, which starts the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // getImg is expected to be non-null here, and it turns non-empty once the upload answer
        // has been saved.
        idleUntil(() -> UserInfoEntity.getInstance().getImg().length() > 0);
        String url = server.user(PHONE).get("img").getAsString();
        // The stored URL points at the replacement server's /img/ path, so the uploaded bytes are
        // served by it.
        assertTrue(url.startsWith(server.getBaseUrl() + "/img/"));
        assertEquals(url, UserInfoEntity.getInstance().getImg());
        assertTrue(PreferenceUtils.getString(SprintRouter.USER_INFO, "").contains(url));

        // back on the main screen, the title bar loads the new picture
        main.restart().resume();
        // Glide keeps its pending request as a view tag under this id; the request's private model
        // field holds what it was asked to load, and it is read through reflection.
        Object request = main.get().findViewById(R.id.iv_sprint_main_title_bar_head_portraits)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(url, model.get(request));
    }

    @Test
    public void firstPasswordIsSetThenChangedOnlyWithTheRightOldOne() {
        login(PHONE);
        SprintSettingActivity activity = Robolectric.buildActivity(SprintSettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_sprint_setting_password).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // The dialog's heading shows the first-password mode, because the fresh account has no
        // password yet.
        assertEquals("设置密码", ((TextView) first.findViewById(R.id.tv_widget_sprint_setting_pwd_tips)).getText().toString());
        type(first, R.id.et_widget_sprint_setting_new_pwd, "first12");
        // The eye icon switches the new-password field to plain text, so its transformation is no
        // longer a PasswordTransformationMethod.
        first.findViewById(R.id.iv_sprint_setting_setting_new_password).performClick();
        assertFalse(((EditText) first.findViewById(R.id.et_widget_sprint_setting_new_pwd)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        type(first, R.id.et_widget_sprint_setting_confirm_pwd, "first12");
        first.findViewById(R.id.tv_widget_sprint_setting_confirm).performClick();
        idleUntil(() -> !first.isShowing());
        // userPassword becomes 1 both on the server and in the cached user, and the next tap on
        // the same row opens the dialog in change mode.
        assertEquals(1, server.user(PHONE).get("userPassword").getAsInt());
        assertEquals(1, UserInfoEntity.getInstance().getUserPassword());

        activity.findViewById(R.id.ll_sprint_setting_password).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        // The second dialog has a different heading and an old-password field, which the first one
        // did not use.
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_widget_sprint_setting_pwd_tips)).getText().toString());
        type(change, R.id.et_widget_sprint_setting_old_pwd, "wrong12");
        type(change, R.id.et_widget_sprint_setting_new_pwd, "second12");
        type(change, R.id.et_widget_sprint_setting_confirm_pwd, "second12");
        change.findViewById(R.id.tv_widget_sprint_setting_confirm).performClick();
        // A wrong old password is refused with a toast, and the dialog stays open so it can be
        // corrected.
        awaitToast("原密码错误");
        assertTrue(change.isShowing());
        type(change, R.id.et_widget_sprint_setting_old_pwd, "first12");
        change.findViewById(R.id.tv_widget_sprint_setting_confirm).performClick();
        idleUntil(() -> !change.isShowing());

        // The recorder acts as the login view, so the presenter's callback is captured without
        // building any screen.
        ViewRecorder view = new ViewRecorder();
        new LoginPresenter(view.as(ILoginView.class)).loginPassword(PHONE, "second12");
        // await fails on timeout unless onLoginSuccess is called, so this confirms that the server
        // now accepts the second password.
        view.await("onLoginSuccess");
    }

    @Test
    public void phoneChangeMovesTheAccountToTheNewNumberAndLogsOut() {
        login(PHONE);
        SprintVerifyPhoneActivity verify = Robolectric.buildActivity(SprintVerifyPhoneActivity.class).setup().get();
        // The verify screen starts from the logged-in phone, shown masked.
        assertEquals("138****5678", text(verify, R.id.tv_sprint_verify_phone_number));
        verify.findViewById(R.id.btn_sprint_obtain_code).performClick();
        idleUntil(() -> server.lastCode(PHONE) != null);
        type(verify, R.id.et_sprint_input_code, server.lastCode(PHONE));
        verify.findViewById(R.id.btn_sprint_code_next_step).performClick();
        // Sending the correct code produces a success toast; awaitToast is used because a routing
        // toast may come after it.
        awaitToast("验证成功");

        SprintModifyPhoneActivity modify = Robolectric.buildActivity(SprintModifyPhoneActivity.class).setup().get();
        type(modify, R.id.et_sprint_input_new_number, NEW_PHONE);
        modify.findViewById(R.id.btn_sprint_obtain_code).performClick();
        // A code is requested for the new number while it is still complete.
        idleUntil(() -> server.lastCode(NEW_PHONE) != null);
        // Shortening the number after the code was sent disables the modify button even with a
        // code entered, so the button needs a full eleven-digit number as well as a code.
        type(modify, R.id.et_sprint_input_new_number, "1398765");
        type(modify, R.id.et_sprint_input_code, server.lastCode(NEW_PHONE));
        assertFalse(modify.findViewById(R.id.btn_sprint_modify_phone).isEnabled());
        type(modify, R.id.et_sprint_input_new_number, NEW_PHONE);
        modify.findViewById(R.id.btn_sprint_modify_phone).performClick();
        // The modify screen finishes once the server has moved the account.
        idleUntil(modify::isFinishing);

        // The server record moves from the old number to the new one, and the app ends up logged
        // out.
        assertNull(server.user(PHONE));
        assertEquals(NEW_PHONE, server.user(NEW_PHONE).get("userPhone").getAsString());
        assertNull(UserInfoEntity.getInstance());
        assertFalse(PreferenceUtils.getBoolean(SprintRouter.USER_LOGIN, false));
    }

    @Test
    public void versionCheckFindsANewerVersionAndDownloadsItsApk() throws IOException {
        SprintAboutActivity current = Robolectric.buildActivity(SprintAboutActivity.class).setup().get();
        // A fresh server reports the installed version as the latest, which the check shows in the
        // same text view.
        assertEquals("版本 1.0.0", text(current, R.id.tv_sprint_about_version));
        current.findViewById(R.id.tv_sprint_about_checked).performClick();
        idleUntil(() -> "已是最新版本".equals(text(current, R.id.tv_sprint_about_checked)));

        byte[] apk = "the newer sprint apk".getBytes(StandardCharsets.UTF_8);
        // The server now offers a newer version with these bytes as its apk; a new screen is
        // built, so the earlier result is not reused.
        server.setVersion(13, apk);
        SprintAboutActivity about = Robolectric.buildActivity(SprintAboutActivity.class).setup().get();
        about.findViewById(R.id.tv_sprint_about_checked).performClick();
        View update = about.findViewById(R.id.tv_sprint_about_update);
        idleUntil(() -> update.getVisibility() == View.VISIBLE);
        assertEquals("●发现新版本", text(about, R.id.tv_sprint_about_update));

        update.performClick();
        // Confirming the update dialog starts the download, which is tracked in notification 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_widget_sprint_update_confirm).performClick();
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress text is read right after the confirm, with no idling, so it still shows the
        // first step.
        assertEquals("Sprint升级 1%", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
        // peekNextStartedActivity waits without taking the intent, then getNextStartedActivity
        // takes it for the checks.
        idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent grants read access to its Uri, which is how the installer gets at the
        // downloaded file.
        assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/sprint.apk");
        // The file in the Download folder must hold exactly the bytes the server served.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void helpListsTheServerEntriesAndOpensOneAtATime() {
        SprintHelpActivity help = Robolectric.buildActivity(SprintHelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.rv_sprint_help_list);
        // The adapter count shows the server's four entries have arrived; the short idle after it
        // lets RecyclerView lay out the rows, so their view holders exist.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        idleFor(100);
        assertEquals("1、如何添加任务？", ((TextView) helpRow(list, 0, R.id.tv_item_sprint_help_title)).getText().toString());
        // Entries start collapsed, with only the title shown.
        assertEquals(View.GONE, helpRow(list, 0, R.id.tv_item_sprint_help_content).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, helpRow(list, 0, R.id.tv_item_sprint_help_content).getVisibility());
        // Opening the second entry collapses the first one, so at most one entry is open at a
        // time.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, helpRow(list, 1, R.id.tv_item_sprint_help_content).getVisibility());
        assertEquals(View.GONE, helpRow(list, 0, R.id.tv_item_sprint_help_content).getVisibility());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which is why
     * callers idle before using this.
     */
    private static View helpRow(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
