/*
 * Holds string constants for the sprint module: route paths for activities and fragments, which
 * are passed to ARouter's build call as in the about screen, plus plain keys for flags and
 * parameters. Every path starts with the shared first segment sprint, which ARouter uses as the
 * route group.
 */
package com.pelviro.module.sprint;

/**
 * The type Sprint router.
 */
public class SprintRouter {
    /**
     * Activity routers
     */
    public static final String SPRINT_MAIN_ACTIVITY = "/sprint/MainActivity";
    /**
     * Each path must stay unique and match the path that its target registers, or navigation finds
     * no destination.
     */
    public static final String SPRINT_SPLASH_ACTIVITY = "/sprint/SplashActivity";
    public static final String SPRINT_ABOUT_ACTIVITY = "/sprint/SprintAboutActivity";
    public static final String SPRINT_ACCOUNT_LOGIN_ACTIVITY = "/sprint/AccountLoginActivity";
    public static final String SPRINT_FORGET_PASSWORD_ACTIVITY = "/sprint/ForgetPasswordActivity";
    public static final String SPRINT_INPUT_CODE_ACTIVITY = "/sprint/InputCodeActivity";
    public static final String SPRINT_INPUT_PHONE_ACTIVITY = "/sprint/InputPhoneActivity";
    public static final String SPRINT_WEB_ACTIVITY = "/sprint/SprintWebActivity";
    public static final String SPRINT_SETTING_ACTIVITY = "/sprint/SprintSettingActivity";
    public static final String SPRINT_MODIFY_PHONE_ACTIVITY = "/sprint/SprintModifyPhoneActivity";
    public static final String SPRINT_VERIFY_PHONE_ACTIVITY = "/sprint/SprintVerifyPhoneActivity";
    public static final String SPRINT_CHANGE_PASSWORD_ACTIVITY = "/sprint/SprintChangePasswordActivity";
    public static final String SPRINT_HELP_ACTIVITY = "/sprint/SprintHelpActivity";

    /**
     * These keys have no leading slash, so they are not route paths.
     */
    public static final String APP_FIRST_USE = "app_first_use";
    public static final String APP_INSTALLED = "app_installed";
    public static final String APP_UPDATE = "app_update";

    /**
     * Fragment routers
     */
    public static final String SPRINT_DATA_TOTAL_FRAGMENT = "/sprint/DataTotalFragment";
    public static final String SPRINT_DATA_STATISTICS_FRAGMENT = "/sprint/DataStatisticsFragment";
    public static final String SPRINT_COLLECT_BOX_FRAGMENT = "/sprint/CollectBoxFragment";
    public static final String SPRINT_TODAY_TASK_FRAGMENT = "/sprint/TodayTaskFragment";

    /**
     * Parameter name constants
     */
    public static final String USER_INFO = "user_info";
    /**
     * Parameter names used as keys when passing values between screens. Sender and receiver must
     * use the same string.
     */
    public static final String USER_PHONE = "user_phone";
    public static final String PHONE_CODE = "phone_code";
    public static final String NEXT_PATH = "next_path";
    public static final String FIRST_USE_TODAY = "first_use_today";
    public static final String FIRST_USE_COLLECT = "first_use_collect";

    /**
     * Another key without a slash, kept apart from the parameter names above.
     */
    public static final String USER_LOGIN = "user_login";
}
