/*
 * Robolectric tests that drive the app's screens by typing and clicking, then use follow to check
 * which activity each step opens. laterStart builds the splash with the installed flag set.
 * mainWithMenu goes on from there to main and picks a row of the personal menu dialog. The server
 * object supplies passwords, verification codes and newer sessions through setPassword, lastCode
 * and loginJson.
 */
package com.pelviro.module.sprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.activity.SprintAboutActivity;
import com.pelviro.module.sprint.activity.SprintAccountLoginActivity;
import com.pelviro.module.sprint.activity.SprintChangePasswordActivity;
import com.pelviro.module.sprint.activity.SprintForgetPasswordActivity;
import com.pelviro.module.sprint.activity.SprintHelpActivity;
import com.pelviro.module.sprint.activity.SprintInputCodeActivity;
import com.pelviro.module.sprint.activity.SprintInputPhoneActivity;
import com.pelviro.module.sprint.activity.SprintMainActivity;
import com.pelviro.module.sprint.activity.SprintModifyPhoneActivity;
import com.pelviro.module.sprint.activity.SprintSettingActivity;
import com.pelviro.module.sprint.activity.SprintSplashActivity;
import com.pelviro.module.sprint.activity.SprintVerifyPhoneActivity;
import com.pelviro.module.sprint.activity.SprintWebActivity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.uitl.QMUITouchableSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each navigation job from the app's start, following the screens the app opens.
 */
public class NavigationTest extends SprintTestCase {

    /**
     * The main phone number used across the tests; the phone-change test moves to a second number.
     */
    private static final String PHONE = "13812345678";

    /**
     * Sets the text directly on the EditText, without sending key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Sets APP_INSTALLED so the splash skips the agreement dialog shown on a first start, then
     * idles for 3000 ms so the splash can move on.
     */
    private static SprintSplashActivity laterStart() {
        PreferenceUtils.putBoolean(SprintRouter.APP_INSTALLED, true);
        SprintSplashActivity splash = Robolectric.buildActivity(SprintSplashActivity.class).setup().get();
        idleFor(3000);
        return splash;
    }

    /**
     * Opens main from a later start, taps the head portrait to show the personal menu, and clicks
     * the given row in the newest dialog.
     */
    private static SprintMainActivity mainWithMenu(int row) {
        SprintMainActivity main = follow(laterStart(), SprintMainActivity.class);
        click(main, R.id.iv_sprint_main_title_bar_head_portraits);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return main;
    }

    @Test
    public void splashOpensPhoneEntryLoggedOutAndMainLoggedIn() {
        follow(laterStart(), SprintInputPhoneActivity.class);
        login(PHONE);
        // After login, the same later start opens main instead of phone entry.
        follow(laterStart(), SprintMainActivity.class);
    }

    @Test
    public void codeLoginGoesFromPhoneEntryToMain() {
        SprintInputPhoneActivity phone = follow(laterStart(), SprintInputPhoneActivity.class);
        type(phone, R.id.et_sprint_phone_number, PHONE);
        click(phone, R.id.btn_sprint_phone_next);
        SprintInputCodeActivity code = follow(phone, SprintInputCodeActivity.class);
        // Reads the code the server last issued for the number, so no code is hard-coded.
        type(code, R.id.et_input_verify_code_frame, server.lastCode(PHONE));
        follow(code, SprintMainActivity.class);
        // A successful code login finishes the phone entry screen.
        assertTrue(phone.isFinishing());
    }

    @Test
    public void passwordLoginAndResetLeadToEachOtherAndToMain() {
        server.setPassword(PHONE, "secret1");
        SprintInputPhoneActivity phone = follow(laterStart(), SprintInputPhoneActivity.class);
        type(phone, R.id.et_sprint_phone_number, PHONE);
        click(phone, R.id.tv_sprint_phone_login);
        SprintAccountLoginActivity account = follow(phone, SprintAccountLoginActivity.class);
        click(account, R.id.tv_sprint_account_forget);
        SprintForgetPasswordActivity forget = follow(account, SprintForgetPasswordActivity.class);
        click(forget, R.id.btn_sprint_obtain_code);
        // Sending the code is asynchronous, so the test waits until the server holds a code before
        // typing it.
        idleUntil(() -> server.lastCode(PHONE) != null);
        type(forget, R.id.et_sprint_input_code, server.lastCode(PHONE));
        click(forget, R.id.btn_sprint_code_next_step);
        SprintChangePasswordActivity change = follow(forget, SprintChangePasswordActivity.class);
        type(change, R.id.et_sprint_change_new_pwd, "newpass1");
        type(change, R.id.et_sprint_change_confirm_pwd, "newpass1");
        click(change, R.id.btn_sprint_change_confirm);
        // Confirming the new password finishes both the change screen and the forget screen,
        // leaving the account login screen open for the new password.
        idleUntil(change::isFinishing);
        assertTrue(forget.isFinishing());

        type(account, R.id.et_sprint_account_password, "newpass1");
        click(account, R.id.btn_sprint_account_login);
        follow(account, SprintMainActivity.class);
        // Logging in with the new password opens main and finishes phone entry.
        assertTrue(phone.isFinishing());
    }

    @Test
    public void personalMenuOpensSettingsHelpAndAbout() {
        login(PHONE);
        // Each row check starts again from a fresh later start.
        follow(mainWithMenu(R.id.ll_widget_sprint_personal_center_popup_setting), SprintSettingActivity.class);
        follow(mainWithMenu(R.id.ll_widget_sprint_personal_center_popup_help), SprintHelpActivity.class);
        follow(mainWithMenu(R.id.ll_widget_sprint_personal_center_popup_about), SprintAboutActivity.class);
    }

    @Test
    public void settingsLeadToPhoneVerificationModificationAndPhoneEntry() {
        login(PHONE);
        SprintSettingActivity setting = follow(mainWithMenu(R.id.ll_widget_sprint_personal_center_popup_setting),
                SprintSettingActivity.class);
        click(setting, R.id.ll_sprint_setting_phone);
        SprintVerifyPhoneActivity verify = follow(setting, SprintVerifyPhoneActivity.class);
        click(verify, R.id.btn_sprint_obtain_code);
        idleUntil(() -> server.lastCode(PHONE) != null);
        type(verify, R.id.et_sprint_input_code, server.lastCode(PHONE));
        click(verify, R.id.btn_sprint_code_next_step);
        SprintModifyPhoneActivity modify = follow(verify, SprintModifyPhoneActivity.class);
        type(modify, R.id.et_sprint_input_new_number, "13900001111");
        click(modify, R.id.btn_sprint_obtain_code);
        // The new number needs its own code.
        idleUntil(() -> server.lastCode("13900001111") != null);
        type(modify, R.id.et_sprint_input_code, server.lastCode("13900001111"));
        click(modify, R.id.btn_sprint_modify_phone);
        // Changing the phone number ends at phone entry.
        follow(modify, SprintInputPhoneActivity.class);
    }

    @Test
    public void webPageOpensFromTheAgreementAndFromAbout() {
        // Without the installed flag this is a first start, so the agreement dialog appears.
        SprintSplashActivity splash = Robolectric.buildActivity(SprintSplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        QMUITouchableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), QMUITouchableSpan.class);
        // The second link in the dialog text is the privacy policy, which opens with its title and
        // a URL under the server's base URL.
        links[1].onClick(content);
        SprintWebActivity policy = follow(splash, SprintWebActivity.class);
        assertEquals("隐私政策", policy.tbTitleBar.getMiddleText().getText().toString());
        assertEquals(server.getBaseUrl() + "/other/PrivacyPolicy", policy.getIntent().getStringExtra("web_url"));

        SprintAboutActivity about = Robolectric.buildActivity(SprintAboutActivity.class).setup().get();
        // The protocol link on the about screen opens the web page titled user agreement.
        click(about, R.id.tv_sprint_about_protocol);
        SprintWebActivity protocol = follow(about, SprintWebActivity.class);
        assertEquals("用户协议", protocol.tbTitleBar.getMiddleText().getText().toString());
    }

    @Test
    public void invalidLoginLeadsToPhoneEntryFromLogoutAndThroughTheReloginDialog() {
        login(PHONE);
        SprintMainActivity main = follow(laterStart(), SprintMainActivity.class);
        server.loginJson(PHONE); // a newer session makes the stored token stale
        // Logging out through the popup and confirming exit leads back to phone entry.
        click(main, R.id.iv_sprint_main_title_bar_head_portraits);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_widget_sprint_personal_center_popup_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_widget_sprint_logout_exit).performClick();
        follow(main, SprintInputPhoneActivity.class);

        login(PHONE);
        server.loginJson(PHONE);
        // With a stale token again, a later start reaches main and the stored login is dropped;
        // the exit button in the relogin dialog then returns to phone entry.
        main = follow(laterStart(), SprintMainActivity.class);
        idleUntil(() -> UserInfoEntity.getInstance() == null); // the Today list got 1020
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_widget_sprint_relogin_exit).performClick();
        follow(main, SprintInputPhoneActivity.class);
    }
}
