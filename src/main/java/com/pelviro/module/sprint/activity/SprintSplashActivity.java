/*
 * Shows a splash image and, on a launch where the saved "app_installed" flag is false, an
 * agreement dialog. Tapping accept saves the flag and requests camera and storage permissions.
 * Each granted or denied callback removes the answered permissions from mPermissions. When that
 * list is empty, onNextOperation opens the main screen and finishes. On launches where the flag is
 * already true, onResume hands the stored interval to the base class's autoClose. generateSp turns
 * the two bracketed phrases in the agreement text into clickable spans that open the matching web
 * pages.
 */
package com.pelviro.module.sprint.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.util.LogUtils;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.AbstractExitTipsActivity;
import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.interceptor.LoginNavigationCallbackImpl;
import com.pelviro.module.sprint.uitl.QMUITouchableSpan;
import com.pelviro.module.sprint.widget.AgreementDialog;
import com.pelviro.sdk.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SprintSplashActivity extends AbstractExitTipsActivity {

    /**
     * Passed with the permission request; close does not check the request code it is given.
     */
    private static final int REQUEST_PERMISSION_CODE = 100;
    /**
     * Passed to autoClose from onResume, but only once the agreement flag is true.
     */
    private int mTimeInterval = 3; // 自动跳转页面默认间隔时间

    private AgreementDialog mAgreementDialog;       // 用户协议框
    /**
     * Mirrors the "app_installed" preference; it stays false until the dialog's accept button
     * calls saveInstallInfo.
     */
    private boolean mInstalled;                     // app是否已安装
    /**
     * Filled by requestPermissions and shrunk by close; when it becomes empty, the splash moves
     * on.
     */
    private List<String> mPermissions;              // app权限
    private AppCompatImageView ivSplashLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_splash);
        ivSplashLogo = findViewById(R.id.iv_sprint_splash_logo);
        try {
            // A failed image load is only logged, so the rest of onCreate still runs.
            ImageLoader.loadCenterCrop(R.drawable.image_sprint_start_page, ivSplashLogo);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // The default of false means a first launch, with nothing stored yet, shows the agreement
        // dialog.
        mInstalled = PreferenceUtils.getBoolean("app_installed", false);
        if (!mInstalled) {
            showAgreementDialog();
        }
    }

    /**
     * Asks for all three permissions in one request and keeps the same list in mPermissions, so
     * close can tell when every one has been answered.
     */
    private void requestPermissions() {
        mPermissions = new ArrayList<>();
        // 拍照权限
        mPermissions.add(Manifest.permission.CAMERA);

        // 读取sdcard 权限
        mPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        // 写入到sdcard 权限
        mPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // An array of exactly the list's size is filled in place by toArray.
        String[] permissions = new String[mPermissions.size()];
        mPermissions.toArray(permissions);

        requestPermissions(REQUEST_PERMISSION_CODE, permissions);
    }

    /**
     * Sets both the field and the preference, so this launch's later onResume and every later
     * launch take the autoClose path instead of the dialog.
     */
    private void saveInstallInfo() {
        mInstalled = true;
        PreferenceUtils.putBoolean("app_installed", true);
    }

    private void showAgreementDialog() {
        if (!mInstalled) {
            mAgreementDialog = new AgreementDialog(this,
                    generateSp("感谢您信任并使用Sprint\n"
                            + "您可以阅读《用户协议》和《隐私政策》了解我们的承诺，并同意。\n"
                            + "1.在App的运行中，我们申请系统权限来进行软件服务；\n"
                            + "2.我们会根据您使用服务的具体功能需求，收集必要的信息；\n"
                            + "3.未经你同意，我们不会从第三方获取、共享或对外提供您的信息；\n"
                            + "4.Sprint可能会申请推送通知权限，以实现您的专注时间提醒功能；"), null, "Sprint使用协议和隐私政策")
                    .setBtName("同意", "不同意")
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_dialog_ok:
                                    // The flag is saved before the permission request, so
                                    // agreement is recorded even if no permission callback
                                    // arrives.
                                    saveInstallInfo();
                                    requestPermissions();
                                    break;
                                case R.id.tv_dialog_no:
                                    // Declining saves nothing and requests no permissions, so
                                    // nothing here moves the app past the splash.
                                    Toast.makeText(SprintSplashActivity.this, "请同意条款后，使用Sprint服务", Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            mAgreementDialog.show();
        }
    }

    @Override
    public void onNextOperation() {
        super.onNextOperation();
        ARouter.getInstance().build("/sprint/MainActivity").navigation(this, new LoginNavigationCallbackImpl());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a first launch the flag is still false here, so the splash waits for the permission
        // answers instead of closing on a timer.
        if (mInstalled) {
            autoClose(mTimeInterval);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        close(perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        close(perms);
    }

    /**
     * Example: grant CAMERA and deny both storage permissions; the granted callback leaves 2
     * entries, the denied callback leaves 0, and only then does onNextOperation run.
     */
    private void close(@NonNull List<String> perms) {
        for (String p : perms) {
            mPermissions.remove(p);
        }
        if (mPermissions.size() == 0) {
            onNextOperation();
        }
    }

    /**
     * 处理需要超链接的字符串
     *
     * @param text      字符
     * @return 返回值
     */
    private SpannableString generateSp(String text) {
        String high_light_1 = "《用户协议》";
        String high_light_2 = "《隐私政策》";
        SpannableString sp = new SpannableString(text);
        int i = 0, index, start, end;
        // Finds each occurrence of the first phrase from position i onward, wraps it in a
        // touchable span, and stops when indexOf returns -1.
        while ((index = text.indexOf(high_light_1, i)) > -1) {
            start = index;
            end = start + high_light_1.length();
            QMUITouchableSpan span = new QMUITouchableSpan(getResources().getColor(R.color.colorFont_0098FA),
                    getResources().getColor(R.color.colorFont_0098FA),
                    getResources().getColor(R.color.colorWhite),
                    getResources().getColor(R.color.colorWhite)) {
                @Override
                public void onSpanClick(View widget) {
                    String weburl = "file:///android_asset/html/UserProtocol.html";
                    ARouter.getInstance().build("/sprint/SprintWebActivity")
                            .withString("web_url", weburl)
                            .withString("web_title", "用户协议")
                            .navigation();
                }
            };
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start is covered and text
            // inserted at its end is not.
            sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Moving the search start past the match keeps the same occurrence from being found
            // again, which would loop forever.
            i = end;
        }
        // The second phrase is searched from the start of the whole text again.
        i = 0;
        while ((index = text.indexOf(high_light_2, i)) > -1) {
            start = index;
            end = start + high_light_2.length();
            QMUITouchableSpan span = new QMUITouchableSpan(getResources().getColor(R.color.colorFont_0098FA),
                    getResources().getColor(R.color.colorFont_0098FA),
                    getResources().getColor(R.color.colorWhite),
                    getResources().getColor(R.color.colorWhite)) {
                @Override
                public void onSpanClick(View widget) {
                    // The privacy page URL comes from ApiConstant, while the user agreement opens
                    // a page bundled in the app's assets.
                    String weburl = ApiConstant.GetUserPrivacyPolicy;
                    ARouter.getInstance().build("/sprint/SprintWebActivity")
                            .withString("web_url", weburl)
                            .withString("web_title", "隐私政策")
                            .navigation();
                }
            };
            sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            i = end;
        }
        return sp;
    }
}
