/*
 * Shows custom-layout toasts with an optional title, icon and message on top of BaseToast. Every
 * show path first calls init, which prepares the Toast and inflates toast_custom_layout once. It
 * then fills the title, tips and image views, and getToast plus setToastParams attach the layout,
 * set gravity, offset and duration, and show it. BaseToast.getView finds these views once and
 * caches them, so the style setters act on the layout that the first init inflated.
 */
package com.pelviro.hrouter.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.pelviro.hrouter.R;

/**
 * <pre>
 *     desc   : 自定义Toast
 * </pre>
 */
public class CustomToast extends BaseToast{


    /**
     * Delegates to the BaseToast constructor that picks TOAST_TYPE_ALONE.
     */
    public CustomToast(Context context){
        super(context);
    }

    public CustomToast(Context context, int toastType){
        super(context,toastType);
    }

    @Override
    public int getContentLayout(){
        return R.layout.toast_custom_layout;
    }

    @Override
    public void init(Context context, int contentLayout){
        super.init(context, contentLayout);
    }

    /**
     * 使用自定义Toast显示提示信息
     * @param msg 提示信息
     */
  public Toast showMsg(String msg){
    // The empty title hides the title view and icon 0 hides the image, so only the message shows.
    return showMsg("", 0, msg, Toast.LENGTH_SHORT);
  }
    /**
     * 显示时间较长且居中的Toast消息提示
     * @param msg
     * @return
     */
    public Toast showCenterLongMsg(String msg){
        // init must run first: it rebuilds or resets the Toast that getToast returns and supplies
        // the layout the setters write into.
        init(mContext, getContentLayout());
        setTitle("");
        setTips(msg);
        setImage(0);
        Toast toast = getToast();
        // Gravity CENTER with y -200 lifts the toast 200px above the middle of the screen, while
        // setShowContent uses +300.
        setToastParams(toast, Gravity.CENTER, Toast.LENGTH_LONG, 0, -200);
        toast.show();
        return toast;
    }

    /**
     * 显示时间较短且居中的Toast消息提示
     * @param msg
     * @return
     */
    public Toast showCenterMsg(String msg){
        init(mContext, getContentLayout());
        setTitle("");
        setTips(msg);
        setImage(0);
        Toast toast = getToast();
        setToastParams(toast, Gravity.CENTER, Toast.LENGTH_SHORT, 0, -200);
        toast.show();
        return toast;
    }


    /**
     * 显示终端提示信息
     * @param msg 提示信息
     * @param duration 显示时长 值为Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public Toast showMsg(String msg,int duration){
        return showMsg("", 0, msg, duration);
    }

    /**
     * 显示带图标的终端提示信息
     * @param resDrawable
     * @param msg
     * @return
     */
    public Toast showMsg(int resDrawable, String msg){
        return showMsg("", resDrawable, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示带标题和图标的终端提示信息
     * @param title
     * @param resDrawable
     * @param msg
     * @param duration
     */
    public Toast showMsg(String title, int resDrawable, String msg, int duration){

        // A null message shows nothing and returns null; an empty one still shows, with the tips
        // view hidden.
        if (null == msg) {
            return null;
        }

        return setShowContent(title, resDrawable, msg, duration);
    }

    /**
     * 填充Toast的显示内容布局
     * @param title
     * @param resDrawable
     * @param tips
     * @param duration
     * @return
     */
    public Toast setShowContent(String title, int resDrawable, String tips, int duration){
        // 填充布局
        init(mContext, getContentLayout());

        // 设置提示具体内容
        setTitle(title);
        setTips(tips);
        setImage(resDrawable);

        // 显示提示
        Toast toast = getToast();
        // A y offset of 300 from CENTER places the toast 300px below the middle; the duration is
        // passed through unchanged.
        setToastParams(toast, Gravity.CENTER, duration, 0, 300);
        toast.show();
        return toast;
    }

    /**
     * 设置终端提示的标题信息
     * @param title
     */
    public void setTitle(String title) {
       setText(title, R.id.toast_custom_title);
    }

    /**
     * 设置终端提示的内容部分
     * @param tips
     */
    public void setTips(String tips) {
        setText(tips, R.id.toast_custom_tips);
    }
    /**
     * 设置终端提示的标题字体大小
     */
    public void setTitleSize(float fontSize){
        setFontSize(fontSize, R.id.toast_custom_title);
    }

    /**
     * 设置终端提示的提示信息字体大小
     */
    public void setTipsSize(float fontSize){
       setFontSize(fontSize, R.id.toast_custom_tips);
    }

    /**
     * 设置终端提示的标题字体的色彩
     */
    public void setTitleColor(int titleColor) {
       setTextColor(titleColor, R.id.toast_custom_title);
    }

    /**
     * 设置终端提示的提示信息字体的色彩
     */
    public void setTipsColor(int tipsColor) {
      setTextColor(tipsColor, R.id.toast_custom_tips);
    }

    /**
     * 设置终端提示图标
     * @param resDrawable
     */
    public void setImage(int resDrawable){
        setImage(resDrawable, R.id.toast_custom_image);
    }
}
