/*
 * Shows the about screen: the installed version name, links to the user agreement and privacy
 * policy opened in the module's web activity, and an in-app update flow. Tapping the check text
 * asks CheckVersionPresenter for the server version. A newer version stores its APK URL and shows
 * an update text, which opens UpdateDialog. Confirming starts a download through the presenter
 * into the public Downloads directory, shows progress in a notification, and then hands the
 * finished file to the package installer. The presenter answers through the ICheckVersionView and
 * IDownloadView methods, and the isComplete flag ties download state to the check text.
 */
package com.pelviro.module.sprint.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.util.SDCardUtils;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.bean.entity.AppVersionEntity;
import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.presenter.CheckVersionPresenter;
import com.pelviro.module.sprint.mvp.view.ICheckVersionView;
import com.pelviro.module.sprint.mvp.view.IDownloadView;
import com.pelviro.module.sprint.widget.UpdateDialog;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.io.File;

public class SprintAboutActivity extends SprintBaseActivity
        implements UpdateDialog.UpdateDialogListener, ICheckVersionView, IDownloadView {
    /**
     * Request code for the notification's PendingIntent. With FLAG_UPDATE_CURRENT, a pending
     * intent with the same code is reused and its extras replaced.
     */
    private static final int REQUEST_CODE = 100;
    private AppCompatTextView tvVersion;
    private AppCompatTextView tvUpdate;
    private AppCompatTextView tvChecked;
    private AppCompatTextView tvProtocol;
    private AppCompatTextView tvPolicy;

    private CheckVersionPresenter mPresenter;

    /**
     * Assigned in onConfirm before updateProgress(1). updateProgress and every later progress
     * callback use this builder, so it must exist before any progress is posted.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    private UpdateDialog mUpdateDialog;

    /**
     * Download link from the last check that found a newer build. It stays null until then, and
     * while it is null onConfirm does nothing.
     */
    private String mApkUrl;
    /**
     * Holds the completion flag from the latest progress report, so it is false while a download
     * is running. It starts true so the first check is allowed.
     */
    boolean isComplete = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_about);

        // The presenter gets this activity as both context and view, so its results come back
        // through the callback methods below.
        mPresenter = new CheckVersionPresenter(this, this);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        tvVersion = findViewById(R.id.tv_sprint_about_version);
        tvUpdate = findViewById(R.id.tv_sprint_about_update);
        tvChecked = findViewById(R.id.tv_sprint_about_checked);
        tvProtocol = findViewById(R.id.tv_sprint_about_protocol);
        tvPolicy = findViewById(R.id.tv_sprint_about_policy);

        // append keeps any text the layout already set, so the version name follows it.
        tvVersion.append(versionName(this));
        setTitleListener();

        //check app version on user click CHECK_UPDATE text
        tvChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isComplete) {
                    RingToast.showMsg("Sprint App正在下载…");
                    return;
                }
                mPresenter.checkVersion();
                // Stays disabled until onCheckVersionFailed re-enables it, so a running check
                // cannot be started twice. On success the text is either hidden or left disabled
                // with the latest-version message.
                tvChecked.setEnabled(false);
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show update dialog on user click UPDATE text
                if (mUpdateDialog == null) {
                    // The dialog is built once and reused. This activity implements
                    // UpdateDialog.UpdateDialogListener, and its onConfirm starts the download.
                    mUpdateDialog = new UpdateDialog(SprintAboutActivity.this);
                }
                mUpdateDialog.show();
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is a bundled asset page, while the policy below is a URL from
                // ApiConstant. Both open the same web activity with web_url and web_title extras.
                String url = "file:///android_asset/html/UserProtocol.html";
                ARouter.getInstance()
                        .build(SprintRouter.SPRINT_WEB_ACTIVITY)
                        .withString("web_url", url)
                        .withString("web_title", getResources().getString(R.string.sprint_user_protocol))
                        .navigation();
            }
        });

        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiConstant.GetUserPrivacyPolicy;
                ARouter.getInstance()
                        .build(SprintRouter.SPRINT_WEB_ACTIVITY)
                        .withString("web_url", url)
                        .withString("web_title", getResources().getString(R.string.sprint_user_policy))
                        .navigation();
            }
        });
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Acts only when a check has stored a non-empty APK URL. Otherwise confirming the dialog
        // has no effect.
        if (mApkUrl != null && mApkUrl.length() > 0) {
            String filePath = SDCardUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            mPresenter.appUpdate(mApkUrl, filePath);
            // The builder must be set before updateProgress(1), which posts the notification at 1%
            // so it appears before the first real progress report.
            mNotificationBuilder = showNotification();
            updateProgress(1);
            // Stays disabled until onDownloadSuccess or onDownloadFailed re-enables it, which
            // blocks a second download.
            tvUpdate.setEnabled(false);
        }
    }

    private NotificationCompat.Builder showNotification() {
        Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getService(
                getApplicationContext(),
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // On versions below Android O this is null, and the compat builder does not use a channel
        // there.
        String CHANNEL_ID = createNotificationChannel(getApplication());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Sprint")
                .setContentText("Sprint升级…")
                .setProgress(100, 0, false)
                .setPriority(-1)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(pIntent);
        return builder;
    }

    private String versionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null if the package lookup fails.
        return name;
    }

    private int versionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 if the lookup fails, so any server code of 1 or more then counts as newer.
        return code;
    }

    @Override
    public void onCheckVersionSuccess(AppVersionEntity appEntity) {
        // With local code 12 and server code 12 the app counts as current. With server code 13 the
        // update path below runs.
        int serverCode = appEntity.getEditionCode();
        //update button text
        if (versionCode(this) >= serverCode) {
            tvChecked.setText(getString(R.string.sprint_app_last_version));
            tvChecked.setVisibility(View.VISIBLE);
            tvChecked.setEnabled(false);
            tvUpdate.setVisibility(View.GONE);
            return;
        }
        mApkUrl = appEntity.getEditionUrl();
        tvChecked.setVisibility(View.GONE);
        String newVersion = getString(R.string.sprint_discover_new_version);
        //highlight the first character in red
        SpannableString span = new SpannableString(newVersion);
        // The string resource must not be empty, because a span ending at index 1 throws on an
        // empty string.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUpdate.setText(span);
        tvUpdate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckVersionFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
        // Re-enables and shows the check text so the user can retry.
        tvChecked.setEnabled(true);
        tvChecked.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadProgress(float percent, boolean isComplete) {
        this.isComplete = isComplete;
        // The cast truncates the percent, so 99.7 posts 99 and only a report of 100 or more
        // removes the notification.
        updateProgress((int) percent);
    }

    private void updateProgress(int percent) {
        Notification notification;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android N the builder carries both the progress and the percent text. Below N the
        // progress is written into the built notification's content view, and the text keeps the
        // value set in showNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //set notification progress
            mNotificationBuilder.setContentText("Sprint升级 " + percent + "%");
            mNotificationBuilder.setProgress(100, percent, false);
            notification = mNotificationBuilder.build();
        } else {
            notification = mNotificationBuilder.build();
            notification.contentView.setProgressBar(android.R.id.progress, 100, percent, false);
        }

        // Both branches use notification id 1, so cancel removes the same notification that notify
        // keeps replacing.
        if (percent >= 100) {
            manager.cancel(1);
        } else {
            //refresh notification
            manager.notify(1, notification);
        }

    }

    @Override
    public void onDownloadSuccess(File file) {
        // Re-enables the update text before the file goes to the installer.
        tvUpdate.setEnabled(true);
        installAPK(file);
    }

    @Override
    public void onDownloadFailed(ResponseResult result) {
        tvUpdate.setEnabled(true);
        RingToast.showMsg(result.getMessage());
    }

    private static String createNotificationChannel(Context context) {
        // Notification channels exist only from Android O. Below that the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id equals the application id. The importance is high, but vibration,
            // lights and sound are all turned off below.
            String channelId = "com.pelviro.module.sprint";
            // The user-visible name of the channel.
            CharSequence channelName = "Sprint服务";
            // The user-visible description of the channel.
            String channelDescription = "App升级";
            // assign channel importance
            int channelImportance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
            // Configure the notification channel.
            notificationChannel.setDescription(channelDescription);
            //Sets whether notifications posted to this channel should vibrate
            notificationChannel.enableVibration(false);
            // Sets whether notifications posted to this channel should display notification lights, on devices that support that feature.
            notificationChannel.enableLights(false);
            //set the sound of notification
            notificationChannel.setSound(null, null);
            //set lock screen visibility
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system. You can't change the importance or other notification behaviors after this.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            return channelId;
        }else{
            return null;
        }

    }

    /**
     * Install apk
     *
     * @param file The apk file
     */
    public void installAPK(File file) {
        // If the file does not exist, nothing happens.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a file URI cannot be shared with another app, so a FileProvider
                // content URI is used instead. The authority here must match a FileProvider
                // declared for this app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(getApplication(), "com.pelviro.module.sprint.fileProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // setFlags replaces any earlier flags, so NEW_TASK is set first and the URI grant
                // flags are added after it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Below Android N the plain file URI is passed directly.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }
}
