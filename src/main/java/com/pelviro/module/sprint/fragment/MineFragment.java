/*
 * Builds the sprint module's profile screen. init binds the header and menu views, then fills the
 * nickname, total focus time and avatar from the UserInfoEntity singleton, then pins the header
 * container's size once layout has run. The fragment is the single click listener for every bound
 * view, and onClick opens the matching page by its ARouter path.
 */
package com.pelviro.module.sprint.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.util.DateUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.widget.CircleImageView;
import com.pelviro.sdk.image.ImageLoader;

public class MineFragment extends SprintBaseFragment implements View.OnClickListener {

    private LinearLayoutCompat llContainer;
    private CircleImageView ivPortrait;
    private AppCompatTextView tvNickName;
    private AppCompatTextView tvSetting;
    private AppCompatTextView tvHelp;
    private AppCompatTextView tvFeedback;
    private AppCompatTextView tvAbout;
    private AppCompatTextView tvTime;

    @Override
    public int getLayout() {
        return R.layout.fragment_sprint_mine;
    }

    /**
     * Called with the inflated layout. Each findViewById below expects its id to exist in
     * fragment_sprint_mine, otherwise the setOnClickListener calls that follow throw
     * NullPointerException.
     */
    @Override
    public void init(View view, Bundle savedInstanceState) {
        llContainer = view.findViewById(R.id.ll_sprint_mine_head_container);
        ivPortrait = view.findViewById(R.id.iv_sprint_mine_show_portrait);
        tvNickName = view.findViewById(R.id.tv_sprint_mine_nick_name);
        tvTime = view.findViewById(R.id.tv_sprint_setting_time);
        tvSetting = view.findViewById(R.id.tv_sprint_mine_setting);
        tvHelp = view.findViewById(R.id.tv_sprint_mine_help);
        tvFeedback = view.findViewById(R.id.tv_sprint_mine_feedback);
        tvAbout = view.findViewById(R.id.tv_sprint_mine_about);

        ivPortrait.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvAbout.setOnClickListener(this);

        UserInfoEntity userInfo = UserInfoEntity.getInstance();
        // With no stored user, the text views keep their layout defaults and no avatar load is
        // started.
        if (userInfo != null) {
            tvNickName.setText(userInfo.getUserName());
            // The stored sum is converted from minutes to milliseconds: 90 minutes gives
            // 90*60*1000 = 5,400,000 ms. The 60L literal keeps the whole product in long
            // arithmetic.
            long time = userInfo.getSumTime() * 60L * 1000;
            // A zero total shows the "no focus time yet" message instead of a formatted duration.
            if (time == 0) {
                tvTime.setText("还未有专注时间");
            } else {
                tvTime.setText("共专注了" + DateUtils.getFriendlyTime(time));
            }
            ImageLoader.loadCircleCrop(userInfo.getImg(), R.drawable.ic_sprint_head_portrait, ivPortrait);
        }

        // Posted so it runs after the container has been measured, since the measured width and
        // height read 0 before then. The container then gets ConstraintLayout params fixed to that
        // pixel size, so its size no longer follows later content changes.
        llContainer.post(new Runnable() {
            @Override
            public void run() {
                int width = llContainer.getMeasuredWidth();
                int height = llContainer.getMeasuredHeight();

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
                llContainer.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Routes by view id to a fixed ARouter path. An id with no case falls through without any
        // action.
        switch (viewId) {
            case R.id.tv_sprint_mine_setting: //设置
                ARouter.getInstance().build("/sprint/SprintSettingActivity").navigation();
                break;
            case R.id.tv_sprint_mine_help://帮助
                ARouter.getInstance().build("/sprint/SprintHelpActivity").navigation();
                break;
            case R.id.tv_sprint_mine_feedback://意见反馈
                ARouter.getInstance().build("/sprint/SprintFeedbackActivity").navigation();
                break;
            case R.id.tv_sprint_mine_about://关于我们
                ARouter.getInstance().build("/sprint/SprintAboutActivity").navigation();
                break;
        }
    }

}
