/*
 * A top-right popup menu for the personal centre that shows the phone number and avatar, with rows
 * for settings, help, about and logout. The constructor takes its listener from the context when
 * that context implements PersonalCenterDialogListener, then inflates and positions the window and
 * binds views in initView. Only after that does it call setPhone, since setPhone writes to a view
 * bound there. Every tap goes through onClick, which calls the matching listener method and
 * dismisses; with no listener, taps do nothing and do not even close the menu.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;
import com.pelviro.sdk.image.ImageLoader;

/**
 * 个人中心菜单栏
 */
public class PersonalCenterDialog extends BaseDialog implements View.OnClickListener {

    private FrameLayout flContainer;
    private AppCompatTextView tvPhone;
    private LinearLayoutCompat llSetting, llHelp, llAbout, llLogout;
    private AppCompatImageView ivHead;

    /**
     * Package-private and possibly null; assigned only in the constructor.
     */
    PersonalCenterDialogListener mListener;

    public interface PersonalCenterDialogListener {
        /**
         * 个人中心
         */
        void onPersonalCenter();

        /**
         * 设置
         */
        void onSetting();

        /**
         * 帮助与反馈
         */
        void onHelp();

        /**
         * 关于番茄社
         */
        void onAbout();

        /**
         * 退出
         */
        void onLogout();

    }

    public PersonalCenterDialog(Context context, String phone) {
        super(context);
        if (context instanceof PersonalCenterDialogListener) {
            mListener = (PersonalCenterDialogListener) context;
        }
        Window window = putContentView(context, R.layout.widget_sprint_personal_center_dialog);
        // RIGHT | TOP with wrap-content size pins the small window to the top right.
        setParams(window, Gravity.RIGHT | Gravity.TOP, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
        // Must follow initView, because tvPhone stays null until it is bound there.
        setPhone(phone);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void initView(Window window) {
        // 最外层装饰布局
        flContainer = findViewById(R.id.fl_widget_sprint_personal_center_container);
        // 手机号
        tvPhone = window.findViewById(R.id.tv_widget_sprint_personal_center_popup_phone);
        // 设置
        llSetting = window.findViewById(R.id.ll_widget_sprint_personal_center_popup_setting);
        // 帮助与反馈
        llHelp = window.findViewById(R.id.ll_widget_sprint_personal_center_popup_help);
        // 关于番茄社
        llAbout = window.findViewById(R.id.ll_widget_sprint_personal_center_popup_about);
        // 退出登录
        llLogout = window.findViewById(R.id.ll_widget_sprint_personal_center_popup_logout);
        // 头像
        ivHead = findViewById(R.id.iv_widget_sprint_personal_center_popup_head);
        // The avatar gets no click listener, so tapping it does nothing; the outer container does
        // get one, as a tap area that closes the menu.
        flContainer.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Container taps dismiss only when a listener exists, and then return so no later branch
        // is checked.
        if (id == R.id.fl_widget_sprint_personal_center_container) {
            if (mListener != null) {
                dismiss();
            }
            return;
        }
        // 手机号
        if (id == R.id.tv_widget_sprint_personal_center_popup_phone) {
            // Tapping the phone number opens the personal centre, and the menu then closes.
            if (mListener != null) {
                mListener.onPersonalCenter();
                dismiss();
            }
            return;
        }
        // 设置
        if (id == R.id.ll_widget_sprint_personal_center_popup_setting) {
            if (mListener != null) {
                mListener.onSetting();
                dismiss();
            }
            return;
        }
        // 帮助与反馈
        if (id == R.id.ll_widget_sprint_personal_center_popup_help) {
            if (mListener != null) {
                mListener.onHelp();
                dismiss();
            }
            return;
        }
        // 关于番茄社
        if (id == R.id.ll_widget_sprint_personal_center_popup_about) {
            if (mListener != null) {
                mListener.onAbout();
                dismiss();
            }
            return;
        }
        // 退出登录
        if (id == R.id.ll_widget_sprint_personal_center_popup_logout) {
            if (mListener != null) {
                mListener.onLogout();
                dismiss();
            }
            return;
        }
    }

    /**
     * 设置手机号
     *
     * @param phone 手机号
     */
    public void setPhone(String phone) {
        // A null phone goes straight to setText, which a TextView shows as empty text.
        tvPhone.setText(phone);
    }

    /**
     * 设置头像
     *
     * @param url 头像地址
     */
    public void setHeadPortrait(String url) {
        // A null or empty url is ignored, leaving the image the layout already shows; otherwise
        // the image is loaded with a circular crop.
        if (url != null && url.length() > 0) {
            ImageLoader.loadCircleCrop(url, ivHead);
        }
    }

}
