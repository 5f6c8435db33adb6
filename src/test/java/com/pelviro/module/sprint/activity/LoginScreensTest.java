/*
 * Drives the login screens (phone entry, code entry, password login and the forgotten-password
 * reset) as Robolectric activities against the shared replacement server, then checks the outcome
 * through the stored login, toasts and which screens are finishing. Each test builds the screen it
 * needs directly, handing over the phone in an intent extra, rather than following navigation from
 * screen to screen. Server answers come back on other threads, so every step that waits for the
 * network goes through idleUntil. Verification codes are read back from the server with lastCode,
 * so no test depends on a fixed code.
 */
package com.pelviro.module.sprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.SprintTestCase;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginScreensTest extends SprintTestCase {

    /**
     * An eleven-digit number, the length at which the phone screen enables its Next button.
     */
    private static final String PHONE = "13812345678";

    /**
     * Intent carrying the phone under SprintRouter.USER_PHONE, handed to the code, password and
     * reset screens built below.
     */
    private static Intent withPhone() {
        return new Intent().putExtra(SprintRouter.USER_PHONE, PHONE);
    }

    /**
     * setText runs the field's text listeners just as typing would, so buttons that react to the
     * text update at once without idling.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void phoneEntryEnablesNextAtElevenDigits() {
        // Ten digits leave Next disabled and eleven enable it; both checks run right after
        // setText, so the check happens on each text change.
        SprintInputPhoneActivity activity = Robolectric.buildActivity(SprintInputPhoneActivity.class).setup().get();
        type(activity, R.id.et_sprint_phone_number, "1381234567");
        assertFalse(activity.findViewById(R.id.btn_sprint_phone_next).isEnabled());
        type(activity, R.id.et_sprint_phone_number, PHONE);
        assertTrue(activity.findViewById(R.id.btn_sprint_phone_next).isEnabled());
    }

    @Test
    public void codeLoginOfANewPhoneEndsLoggedIn() {
        // Two phone screens are opened, and only the second one is typed into.
        ActivityController<SprintInputPhoneActivity> older = Robolectric.buildActivity(SprintInputPhoneActivity.class).setup();
        SprintInputPhoneActivity phone = Robolectric.buildActivity(SprintInputPhoneActivity.class).setup().get();
        older.destroy(); // the newer phone screen is still closed after the login
        type(phone, R.id.et_sprint_phone_number, PHONE);
        // Next asks the server for a code; the wait on lastCode proves the code exists before the
        // code screen is built.
        phone.findViewById(R.id.btn_sprint_phone_next).performClick();
        idleUntil(() -> server.lastCode(PHONE) != null);

        SprintInputCodeActivity activity = Robolectric.buildActivity(SprintInputCodeActivity.class, withPhone()).setup().get();
        // There is no button press here: entering the full code is enough for the code screen to
        // submit the login on its own.
        type(activity, R.id.et_input_verify_code_frame, server.lastCode(PHONE));
        // USER_LOGIN in preferences turns true only once the login answer has been stored.
        idleUntil(() -> PreferenceUtils.getBoolean(SprintRouter.USER_LOGIN, false));
        // The token saved in UserInfoEntity must be the one the server holds for this phone.
        assertEquals(server.user(PHONE).get("token").getAsString(), UserInfoEntity.getInstance().getToken());
        assertTrue(activity.isFinishing());
        // The phone screen is finishing too, so a successful login closes the entry screen as well
        // as the code screen.
        assertTrue(phone.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndStaysLoggedOut() {
        SprintInputCodeActivity activity = Robolectric.buildActivity(SprintInputCodeActivity.class, withPhone()).setup().get();
        // No code was requested for this phone, so the server rejects this one and the screen
        // shows the server's message as a toast.
        type(activity, R.id.et_input_verify_code_frame, "000000");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves UserInfoEntity empty, and the screen stays open for another try.
        assertNull(UserInfoEntity.getInstance());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAcceptsTheRightOne() {
        // The server is given a password first, so the account has one to compare against.
        server.setPassword(PHONE, "secret1");
        SprintAccountLoginActivity activity = Robolectric.buildActivity(SprintAccountLoginActivity.class, withPhone()).setup().get();
        type(activity, R.id.et_sprint_account_password, "wrong12");
        activity.findViewById(R.id.btn_sprint_account_login).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoEntity.getInstance());

        // The same activity is reused after the refusal, showing the screen remains usable after
        // an error.
        type(activity, R.id.et_sprint_account_password, "secret1");
        activity.findViewById(R.id.btn_sprint_account_login).performClick();
        idleUntil(() -> UserInfoEntity.getInstance() != null);
        assertEquals(PHONE, UserInfoEntity.getInstance().getUserPhone());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetByCodeLetsTheNewPasswordLogIn() {
        server.setPassword(PHONE, "secret1");
        SprintForgetPasswordActivity forget = Robolectric.buildActivity(SprintForgetPasswordActivity.class, withPhone()).setup().get();
        // Obtaining a code on the forgotten-password screen records it on the server, and the wait
        // on lastCode shows it arrived.
        forget.findViewById(R.id.btn_sprint_obtain_code).performClick();
        idleUntil(() -> server.lastCode(PHONE) != null);
        String code = server.lastCode(PHONE);
        type(forget, R.id.et_sprint_input_code, code);
        // With the phone from the intent and a code entered, the next-step button turns enabled.
        assertTrue(forget.findViewById(R.id.btn_sprint_code_next_step).isEnabled());

        // The change screen gets both the phone and the code as extras, since the reset is
        // authorised by the code and not by a login.
        SprintChangePasswordActivity change = Robolectric.buildActivity(SprintChangePasswordActivity.class,
                withPhone().putExtra(SprintRouter.PHONE_CODE, code)).setup().get();
        type(change, R.id.et_sprint_change_new_pwd, "newpass1");
        type(change, R.id.et_sprint_change_confirm_pwd, "newpass2");
        change.findViewById(R.id.btn_sprint_change_confirm).performClick();
        // The mismatch toast is read with no idling in between, so this check happens on the
        // device before any request is sent.
        assertEquals("请检查，密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_sprint_change_confirm_pwd, "newpass1");
        change.findViewById(R.id.btn_sprint_change_confirm).performClick();
        // The screen finishes only after the server has accepted the new password.
        idleUntil(change::isFinishing);

        // A fresh password login with the new password ends with a token, which proves the server
        // really replaced the old one.
        SprintAccountLoginActivity login = Robolectric.buildActivity(SprintAccountLoginActivity.class, withPhone()).setup().get();
        type(login, R.id.et_sprint_account_password, "newpass1");
        login.findViewById(R.id.btn_sprint_account_login).performClick();
        idleUntil(() -> UserInfoEntity.getInstance() != null);
        assertNotNull(UserInfoEntity.getInstance().getToken());
    }
}
