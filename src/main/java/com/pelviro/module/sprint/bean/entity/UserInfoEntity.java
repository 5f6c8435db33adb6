/*
 * Keeps the logged-in user as a process-wide cached instance, backed by a JSON string in
 * preferences. getInstance loads it lazily from that string. The saveLoginInfo overloads write the
 * JSON, set the login flag and refresh the cache, and clearLoginInfo removes both preference keys
 * and drops the cache. Changes made to a user object are persisted only by a saveLoginInfo call.
 * Instances compare and hash by id alone.
 */
package com.pelviro.module.sprint.bean.entity;

import com.pelviro.hrouter.util.LogUtils;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.BuildConfig;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.sdk.net.JsonUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;
import java.util.Objects;

/**
 * 个人信息
 */

public class UserInfoEntity implements Serializable {
    private int id;                  //用户编号
    private String userName;         //用户昵称
    private String userPhone;        //用户手机号
    private int userPassword;        //用户密码
    private String img;              //用户头像URL地址
    private int focusTimeCount;      //专注时长
    private int actualTomatoCount;   //专注次数
    private int breakCount;          //中断次数
    private int abolishTomatoCount;  //作废番茄数
    private int loginSource;         //第三方登录来源
    private String token;

    /**
     * Volatile so that the double-checked read in getInstance sees an instance fully published by
     * another thread. It is written by every static method here except initUserInfo.
     */
    private static volatile UserInfoEntity sInstance;

    /**
     * 获取单例
     */
    public static UserInfoEntity getInstance() {
        // Returns null when no user JSON is stored. In that case every call takes the lock again
        // and re-reads preferences.
        if (sInstance == null) {
            synchronized (UserInfoEntity.class) {
                if (sInstance == null) {
                    updateUserInfo();
                }
            }
        }
        return sInstance;
    }


    public static void updateUserInfo() {
        String userJsonInfo = PreferenceUtils.getString(SprintRouter.USER_INFO, "");
        // An empty stored string leaves sInstance as it was rather than setting it to null.
        if (userJsonInfo.length() != 0) {
            sInstance = JsonUtils.fromJson(userJsonInfo, UserInfoEntity.class);
        }
    }

    /**
     * 读取本地用户信息
     */
    private static UserInfoEntity initUserInfo(String userJsonInfo) {
        // Null or empty input falls back to the JSON already stored, so passing nothing reloads
        // the saved user.
        if (userJsonInfo == null || userJsonInfo.length() == 0) {
            userJsonInfo = PreferenceUtils.getString(SprintRouter.USER_INFO, "");
        }
        UserInfoEntity userInfo = JsonUtils.fromJson(userJsonInfo, UserInfoEntity.class);
        // Only the id is logged, or an empty string when parsing yields null.
        LogUtils.i("User Info: " + (userInfo == null ? "" : "id=" + userInfo.getId()));
        return userInfo;
    }

    /**
     * 保存用户登录信息
     */
    public void saveLoginInfo() {
        // Serializes the cached singleton, not this object, so calling it on any other instance
        // saves the cached user. It does nothing when no user is cached.
        if (sInstance != null) {
            String userJsonInfo = JsonUtils.toJson(sInstance);
            saveLoginInfo(userJsonInfo);
        }
    }

    /**
     * 保存用户登录信息
     */
    public static void saveLoginInfo(UserInfoEntity userInfoEntity) {
        // The cache is set here first, then replaced in the string overload by the user parsed
        // back from the JSON; afterwards getInstance returns that parsed user.
        sInstance = userInfoEntity;
        String userJson = JsonUtils.toJson(userInfoEntity);
        saveLoginInfo(userJson);

    }

    /**
     * 保存用户登录信息
     */
    public static void saveLoginInfo(String userJsonInfo) {
        // Writes the JSON, marks the user as logged in and caches the user it holds. In release
        // builds, crash reports are tagged with the cached user's phone, or a fixed id when no
        // user is cached.
        PreferenceUtils.putString(SprintRouter.USER_INFO, userJsonInfo);
        PreferenceUtils.putBoolean(SprintRouter.USER_LOGIN, true);
        sInstance = initUserInfo(userJsonInfo);
        //bugly设置用户id
        if (!BuildConfig.DEBUG)
            CrashReport.setUserId(getInstance() != null ? getInstance().getUserPhone() : "huan_tek_2016");
    }

    /**
     * 清空用户信息
     */
    public static void clearLoginInfo() {
        // Both keys are removed before the cache is touched, so a later getInstance finds nothing
        // stored to reload.
        PreferenceUtils.removeKey(SprintRouter.USER_INFO);
        PreferenceUtils.removeKey(SprintRouter.USER_LOGIN);
        updateUserInfo();
        // This assignment is what actually clears the cache, because updateUserInfo only assigns
        // when the stored JSON is non-empty; the next getInstance call then consults preferences
        // again.
        sInstance = null;
    }

    /**
     * 当前用户是否为自己
     */
    public boolean isOneself(int userId) {
        // Compares only against this object's id, so the answer depends on which instance it is
        // called on.
        return userId == id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(int userPassword) {
        this.userPassword = userPassword;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFocusTimeCount() {
        return focusTimeCount;
    }

    public void setFocusTimeCount(int focusTimeCount) {
        this.focusTimeCount = focusTimeCount;
    }

    public int getActualTomatoCount() {
        return actualTomatoCount;
    }

    public void setActualTomatoCount(int actualTomatoCount) {
        this.actualTomatoCount = actualTomatoCount;
    }

    public int getBreakCount() {
        return breakCount;
    }

    public void setBreakCount(int breakCount) {
        this.breakCount = breakCount;
    }

    public int getAbolishTomatoCount() {
        return abolishTomatoCount;
    }

    public void setAbolishTomatoCount(int abolishTomatoCount) {
        this.abolishTomatoCount = abolishTomatoCount;
    }

    public int getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(int loginSource) {
        this.loginSource = loginSource;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison stops a subclass instance from being equal to a plain one.
        if (o == null || getClass() != o.getClass()) return false;
        UserInfoEntity that = (UserInfoEntity) o;
        // Identity is the id alone, so two snapshots of the same user with different names or
        // counts are equal. hashCode hashes only the id to match this.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userPassword=" + userPassword +
                ", img='" + img + '\'' +
                ", focusTimeCount=" + focusTimeCount +
                ", actualTomatoCount=" + actualTomatoCount +
                ", breakCount=" + breakCount +
                ", abolishTomatoCount=" + abolishTomatoCount +
                ", loginSource=" + loginSource +
                ", token='" + token + '\'' +
                '}';
    }
}
