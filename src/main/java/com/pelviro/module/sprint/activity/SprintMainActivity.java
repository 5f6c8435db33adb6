/*
 * Hosts the main screen, where a radio-group tab bar switches three route-obtained fragments
 * inside one container and updates the title bar's text and date for each tab. On each tab change
 * the other fragments are asked to close their expanded parts and the chosen one refreshes before
 * it is shown. mCurrentTab tracks the shown fragment for the next switch. A connectivity receiver,
 * registered during setup and unregistered in onDestroy, shows or hides a network-status banner.
 * Title bar and dialog callbacks route to the settings, about, help and login pages, and logout
 * goes through a presenter whose result either returns to phone input or only shows a message.
 */
package com.pelviro.module.sprint.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.fragment.AbstractBaseFragment;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.AbstractExitTipsActivity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.fragment.CollectBoxFragment;
import com.pelviro.module.sprint.fragment.DataTotalFragment;
import com.pelviro.module.sprint.fragment.TodayTaskFragment;
import com.pelviro.module.sprint.mvp.presenter.LoginPresenter;
import com.pelviro.module.sprint.mvp.view.ILogoutView;
import com.pelviro.module.sprint.widget.LogoutDialog;
import com.pelviro.module.sprint.widget.PersonalCenterDialog;
import com.pelviro.module.sprint.widget.SprintTitleBar;
import com.pelviro.sdk.net.response.body.ResponseResult;

/**
 * desc  : MainActivity描述
 */
public class SprintMainActivity extends AbstractExitTipsActivity implements SprintTitleBar.SprintTitleBarListener,
        PersonalCenterDialog.PersonalCenterDialogListener, LogoutDialog.LogoutDialogListener, ILogoutView {
    /**
     * 自定义标题栏
     */
    private SprintTitleBar tbTitleBar;

    /**
     * 容器
     */
    private FrameLayout flContainer;

    /**
     * tab
     */
    private RadioGroup rgTab;

    /**
     * 今日任务
     */
    private RadioButton rbTodayTask;

    /**
     * 收集箱
     */
    private RadioButton rbCollectionBox;

    /**
     * 收集箱
     */
    private CollectBoxFragment mCollectBox;

    /**
     * 今日任务
     */
    private TodayTaskFragment mTodayTask;

    /**
     * 数据统计
     */
    private DataTotalFragment mDataStatistics;

    /**
     * 当前选择的fragment
     */
    private AbstractBaseFragment mCurrentTab;

    /**
     * Banner that isConnectNet shows when no available active network is reported and hides
     * otherwise.
     */
    private AppCompatTextView tvNetworkStatus;

    /**
     * Created on the first logout request and reused afterwards. Both logout result callbacks
     * dismiss it, which relies on onLogout having created it first.
     */
    private LogoutDialog mLogoutDialog;

    /**
     * Kept so onDestroy can unregister the receiver registered in initFragment.
     */
    private NetBroadcastReceiver mNetReceiver;

    /**
     * 入口函数
     *
     * @param savedInstanceState 代表返回这个Activity先前所包含的所有数据的变量
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_main);
        // initFragment runs first, so the three fragment fields are set before initView installs
        // the tab listener that uses them.
        initFragment();
        initView();
    }

    /**
     * 描述   初始化控件
     */
    private void initView() {
        tbTitleBar = findViewById(R.id.tb_sprint_main_title_bar);
        flContainer = findViewById(R.id.fl_sprint_main_container);
        tvNetworkStatus = findViewById(R.id.tv_sprint_main_network_status);
        rgTab = findViewById(R.id.rg_sprint_main_tab);
        rbTodayTask = findViewById(R.id.rb_sprint_today_task);
        rbCollectionBox = findViewById(R.id.rb_sprint_collection_box);

        tbTitleBar.setTitle(getResources().getString(R.string.sprint_today));
        tbTitleBar.setDate();
        tbTitleBar.setTitlebarListener(this);

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch collapses the other fragments' expanded parts and refreshes the
                // target before switching, so a tab always opens reset. Only the today tab puts a
                // date in the title bar; the other two clear it with an empty string.
                if (checkedId == R.id.rb_sprint_today_task) {
                    //收起收集箱扩展部分
                    mCollectBox.closeExtend();
                    //重置今日任务页面数据
                    mTodayTask.refreshData();

                    tbTitleBar.setTitle(getResources().getString(R.string.sprint_today));
                    tbTitleBar.setDate();
                    // switchFragment returns the fragment now shown, which becomes the from side
                    // of the next switch.
                    mCurrentTab = switchFragment(mCurrentTab, mTodayTask, R.id.fl_sprint_main_container);
                } else if (checkedId == R.id.rb_sprint_collection_box) {
                    //今日任务列表收起扩展部分
                    mTodayTask.closeExtend();
                    //重置收集箱
                    mCollectBox.refreshData();
                    // The collection box is both refreshed and re-initialised on every visit to
                    // this tab.
                    mCollectBox.initData();

                    tbTitleBar.setTitle(getResources().getString(R.string.sprint_collection_box));
                    tbTitleBar.setDate("");
                    mCurrentTab = switchFragment(mCurrentTab, mCollectBox, R.id.fl_sprint_main_container);
                } else if (checkedId == R.id.rb_sprint_data_statistics) {
                    //今日任务列表收起扩展部分
                    mTodayTask.closeExtend();
                    //收起收集箱扩展部分
                    mCollectBox.closeExtend();
                    //刷新控件状态
                    mDataStatistics.refreshData();

                    tbTitleBar.setTitle(getResources().getString(R.string.sprint_data_statistics));
                    tbTitleBar.setDate("");

                    mCurrentTab = switchFragment(mCurrentTab, mDataStatistics, R.id.fl_sprint_main_container);
                }
            }
        });
        tvNetworkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 描述  初始化fragment碎片
     */
    private void initFragment() {
        mTodayTask = (TodayTaskFragment) ARouter.getInstance().build("/sprint/TodayTaskFragment").navigation();
        mCollectBox = (CollectBoxFragment) ARouter.getInstance().build("/sprint/CollectBoxFragment").navigation();
        mDataStatistics = (DataTotalFragment) ARouter.getInstance().build("/sprint/DataTotalFragment").navigation();
        // The collection box is added first and the switch then moves to today's tasks, so the
        // today tab is what shows at start and mCurrentTab points at it.
        defaultShowFragment(mCollectBox, R.id.fl_sprint_main_container);
        mCurrentTab = switchFragment(mCollectBox, mTodayTask, R.id.fl_sprint_main_container);


        mNetReceiver = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is the platform broadcast for network changes; on each delivery
        // isConnectNet reads the active network again.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, intentFilter);
    }


    /**
     * 回到前台时显示当前头像（设置里可能已更换）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A null user instance leaves the avatar shown earlier in place.
        if (UserInfoEntity.getInstance() != null) {
            tbTitleBar.setHeadPortrait(UserInfoEntity.getInstance().getImg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mNetReceiver) {
            // Unregistered only when set, matching the single registration in initFragment.
            unregisterReceiver(mNetReceiver);
        }
    }

    /**
     * 描述  点击头像
     */
    @Override
    public void onClickHeadPortrait() {
        UserInfoEntity userInfo = UserInfoEntity.getInstance();
        // Without a user instance there is no number to show, so the phone-input page opens
        // instead of the dialog.
        if (null == userInfo) {
            ARouter.getInstance().build("/sprint/InputPhoneActivity").navigation();
            return;
        }

        String mobile = userInfo.getUserPhone();
        //中间四位用*代替
        String maskNumber = mobile.substring(0, 3) + "****" + mobile.substring(7);
        PersonalCenterDialog dialog = new PersonalCenterDialog(this, maskNumber);
        dialog.setHeadPortrait(userInfo.getImg());
        dialog.show();
    }

    /**
     * 描述   点击个人中心
     */
    @Override
    public void onPersonalCenter() {

    }

    /**
     * 描述  设置
     */
    @Override
    public void onSetting() {
        ARouter.getInstance().build("/sprint/SprintSettingActivity").navigation();
    }

    /**
     * 描述  关于
     */
    @Override
    public void onAbout() {
        ARouter.getInstance().build("/sprint/SprintAboutActivity").navigation();
    }

    /**
     * 描述  帮助
     */
    @Override
    public void onHelp() {
        ARouter.getInstance().build("/sprint/SprintHelpActivity").navigation();
    }

    /**
     * 描述  退出登录
     */
    @Override
    public void onLogout() {
        if (null == mLogoutDialog) {
            mLogoutDialog = new LogoutDialog(this);
        }
        mLogoutDialog.show();
    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {

    }

    /**
     * 确定
     */
    @Override
    public void onConfirm() {
        // The presenter answers through onLogoutSuccess or onLogoutFailed.
        LoginPresenter loginPresenter = new LoginPresenter(this);
        loginPresenter.logout();
    }

    @Override
    public void onLogoutSuccess(String msg) {
        RingToast.showMsg(msg);
        // The dialog is closed, phone input opened and this activity finished, so back does not
        // return to the signed-out main screen.
        mLogoutDialog.dismiss();
        ARouter.getInstance().build("/sprint/InputPhoneActivity").navigation();
        this.finish();
    }

    @Override
    public void onLogoutFailed(ResponseResult result) {
        // The message is shown for every failure. Only the invalid-login code also leaves the
        // screen; any other code keeps the dialog open and the user here.
        RingToast.showMsg(result.getMessage());
        //返回码为1020时仍跳转到输入手机号页面
        if (result.getCode() == USER_LOGIN_INVALID) {
            mLogoutDialog.dismiss();
            ARouter.getInstance().build("/sprint/InputPhoneActivity").navigation();
            this.finish();
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's banner through isConnectNet.
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                isConnectNet(context);
            }
        }
    }

    private void isConnectNet(Context context) {
        ConnectivityManager conManage = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network and one reported unavailable both count as offline and show the
        // banner.
        NetworkInfo networkInfo = conManage.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            tvNetworkStatus.setVisibility(View.GONE);
        } else {
            tvNetworkStatus.setVisibility(View.VISIBLE);
        }
    }
}
