/*
 * Starts crash reporting with CrashReport, then tags reports with the stored user's phone as the
 * user id when both the user entity and its phone are non-null, and logs completion.
 */
package com.pelviro.module.sprint;

import com.pelviro.hrouter.BaseApplication;
import com.pelviro.hrouter.util.LogUtils;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The type Sprint app.
 */
public class SprintApp extends BaseApplication {
    @Override
    public void initApp() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        String userPhone = null;
        if (UserInfoEntity.getInstance() != null) {
            userPhone = UserInfoEntity.getInstance().getUserPhone();
        }
        if (userPhone != null) {
            CrashReport.setUserId(userPhone);
        }
        LogUtils.d("init crash success");
    }
}
