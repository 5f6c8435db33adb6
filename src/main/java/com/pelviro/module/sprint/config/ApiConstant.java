/*
 * Builds each server endpoint URL by joining one base address with a fixed path. getBaseUrl
 * chooses the base from urlType: 0 gives the online address, 1 the test address and 2 the develop
 * address, and any other value gives an empty base, which leaves bare paths such as
 * "/Scon/SendCodeMsg". The constants are computed once, when the class is initialized. A system
 * property that is changed after the class has loaded therefore does not change any endpoint.
 */
package com.pelviro.module.sprint.config;

/**
 * All members are static, and the endpoint strings are built during class initialization in the
 * order they are declared.
 */
public class ApiConstant {
    /**
     * Selector read by getBaseUrl; with the value 1 every endpoint below is built on test_url.
     */
    private static final int urlType = 1;

    /**
     * online_url and develop_url are compile-time literals, but test_url is computed when the
     * class loads. test_url must stay declared above the first endpoint constant. If an endpoint
     * came first, getBaseUrl would read test_url as null, and that URL would start with "null".
     */
    private static final String develop_url = "https://203.0.113.10:8080";
    // The system property sprint.test_url points the app at another server (the replacement server).
    private static final String test_url = System.getProperty("sprint.test_url", "https://203.0.113.20/sprint");
    private static final String online_url = "https://sprint.example";

    //根据地址类型获取url
    private static String getBaseUrl() {
        // The choice is made each time an endpoint constant is initialized, but urlType is
        // constant, so every endpoint gets the same base.
        switch (urlType) {
            case 0:
                return online_url;
            case 1:
                return test_url;
            case 2:
                return develop_url;
            default:
                return "";
        }
    }

    /**
     * 发送验证码
     */
    public static final String SendCodeMsg = getBaseUrl() + "/Scon/SendCodeMsg";

    /**
     * 验证手机号
     */
    public static final String VerifyPhone = getBaseUrl() + "/Scon/CodeBlo";

    /**
     * 登录 - 验证码
     */
    public static final String LoginCode = getBaseUrl() + "/Scon/LoginCode";

    /**
     * 登录 - 密码
     */
    public static final String LoginPassWord = getBaseUrl() + "/Scon/LoginPassWord";

    /**
     * 退出登录
     */
    public static final String Logout = getBaseUrl() + "/Scon/removeUser";

    /**
     * 修改密码
     */
    public static final String ModifyPassword = getBaseUrl() + "/Scon/UpdatePwdCode";

    /**
     * 新增任务
     */
    public final static String AddTask = getBaseUrl() + "/task/addTask";

    /**
     * 移动任务
     */
    public final static String MoveTask = getBaseUrl() + "/task/moveTask";

    /**
     * 删除任务
     */
    public final static String DeleteTask = getBaseUrl() + "/task/deleteTask";

    /**
     * 更新任务
     */
    public final static String UpdateTask = getBaseUrl() + "/task/updateTask";

    /**
     * 获取今日任务
     */
    public final static String TodayTasks = getBaseUrl() + "/task/queryTaskBar";

    /**
     * 任务收集箱
     */
    public final static String CollectTasks = getBaseUrl() + "/task/queryTaskBox";

    /**
     * 完成今日任务
     */
    public final static String FinishTask = getBaseUrl() + "/task/finishTask";

    /**
     * 取消完成今日任务
     */
    public final static String CancelFinishTask = getBaseUrl() + "/task/cancelFinishTask";

    /**
     * 获取帮助
     */
    public final static String QueryHelp = getBaseUrl() + "/other/queryHelp";

    /**
     * 获取版本信息
     */
    public final static String CheckVersion = getBaseUrl() + "/other/versionDown";

    /**
     * 任务完成数据展示
     */
    public final static String CompleteTask = getBaseUrl() + "/task/queryFinalTask";

    /**
     * 统计数据
     */
    public final static String TotalCount = getBaseUrl() + "/statistics/totalData";

    /**
     * 日期数量累次统计
     */
    public final static String DateTotalCount = getBaseUrl() + "/statistics/userAddTomatoCountByTime";

    /**
     * 任务番茄数据
     */
    public final static String TaskTomato = getBaseUrl() + "/statistics/queryTaskTomatoByDate";

    /**
     * 任务排序
     */
    public final static String SortTaskBar = getBaseUrl() + "/task/sortTaskBar";

    /**
     * Collect-box counterpart of SortTaskBar, pointing at the /task/sortTaskBox path.
     */
    public final static String SortTaskBox = getBaseUrl() + "/task/sortTaskBox";


    //---------------------------------------   其他
    /**
     * 修改用户昵称
     */
    public final static String UpdateUserName = getBaseUrl() + "/Scon/UpdateUserName";

    /**
     * 修改用户头像
     */
    public final static String UpdateUserIMG = getBaseUrl() + "/Scon/UpdateUserIMG";
    /**
     * 修改手机号码
     */
    public final static String UpdatePhoneCode = getBaseUrl() + "/Scon/UpdatePhoneCode";

    /**
     * 登录 - 修改密码
     */
    public static final String ReplacePassWord = getBaseUrl() + "/Scon/replacePassWord";
    /**
     * 获取用户隐私政策
     */
    public final static String GetUserPrivacyPolicy = getBaseUrl() + "/other/PrivacyPolicy";

    /**
     * 首次登录修改密码
     */
    public final static String FirstSettingPwd = getBaseUrl() + "/OneChangePassword";
}
