package com.pelviro.hrouter.widget;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * <pre>
 *     desc   : 消息弹窗基类
 * </pre>
 */
public abstract class BaseToast {
    /**
     * These equal Toast.LENGTH_LONG and Toast.LENGTH_SHORT, so either form can be passed as a
     * duration.
     */
    public static final int LONG = 1;
    public static final int SHORT = 0;

    /**
     * 显示普通Toast
     */
    public static final int TOAST_TYPE_ONCE = 0;

    /**
     * 显示独立的Toast，单独（且立即）显示，不随其他Toast显示而延迟后
     * 显示
     */
    public static final int TOAST_TYPE_ALONE = 1;

    private int mToastType; 
    public Context mContext;
    private Toast mOnceToast;
    private Toast mToast;

    /**
     * Views cached by id. This stays valid because mLayout is inflated only once per instance.
     */
    private final SparseArray<View> mViews;

    private View mLayout;

    public BaseToast(Context context) {
        this(context, TOAST_TYPE_ALONE);
    }

    public BaseToast(Context context, int toastType) {
        this.mContext = context;
        this.mToastType = toastType;
        this.mViews = new SparseArray<View>();
    }

    /**
     * 获取Toast系统消息提示，用于属性改变后显示
     * @return
     */
    public Toast getToast(){
        // Returns null until init has run for the current toast type.
        if (mToastType == TOAST_TYPE_ONCE) {
            return mOnceToast;
        } else {
            return mToast;
        }
    }

    /**
     * 初始内容布局的Toast
     * @param context 
     * @param contentLayout 自定义内容布局
     */
    public void init(Context context, int contentLayout) {
        
        if (mToastType == TOAST_TYPE_ONCE) {
            // On Android 9 a new Toast is always built. On other versions the existing one is
            // reused with its text and duration reset, so a new message replaces the one showing
            // instead of queuing behind it. Once the custom layout is its view, the text lives in
            // that layout, and Toast.setText would throw.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                mOnceToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            } else {
                if (mOnceToast != null) {
                    if (mOnceToast.getView() != mLayout) mOnceToast.setText("");
                    mOnceToast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    mOnceToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                }
            }
        } else if (mToastType == TOAST_TYPE_ALONE) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || mToast == null) {
                mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            } else {
                if (mToast.getView() != mLayout) mToast.setText("");
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
        }
        // The layout is inflated only on the first call. Later calls ignore contentLayout and keep
        // the same view and cached children.
        if (mLayout == null ) {
            mLayout = View.inflate(context, contentLayout, null);
        }
        
    }

    /**
     * 自定义内容布局的Toast
     * @return
     */
    public abstract int getContentLayout();

    /**
     * 设置Toast的背景图
     * @param drawRes
     */
    public void setToastBackground(int drawRes) {
        // Requires init to have run first, since mLayout is null before that.
        mLayout.setBackgroundResource(drawRes);
    }

    /**
     * 设置调用Toast中某段文字
     * @param str
     * @param viewId
     */
    public void setText(String str, int viewId) {
        TextView textview = getView(viewId);
        // A null or empty string hides the TextView instead of leaving a blank line in the toast.
        if (isEmpty(str)) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setText(str);
            textview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置Toast的显示图片的资源索引
     * @param drawId
     * @param viewId
     */
    public void setImage(int drawId, int viewId) {
        ImageView iamgeview = getView(viewId);
        // 0 is never a valid resource id, so it is used to mean "no image" and hides the view.
        if (drawId == 0) {
            iamgeview.setVisibility(View.GONE);
        } else {
            iamgeview.setImageResource(drawId);
            iamgeview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置Toast的字体大小
     * @param size
     * @param viewId
     */
    public void setFontSize(float size, int viewId) {
        TextView textview = getView(viewId);
        textview.setTextSize(size);
    }

    /**
     * 设置Toast的字体色彩
     * @param color
     * @param viewId
     */
    public void setTextColor(int color, int viewId) {
        TextView textview = getView(viewId);
        textview.setTextColor(color);
    }

    /** 
     * 判断字符串是否为空
     * @param str
     * @return
     */
    public boolean isEmpty(String str) {
        return str == null || str.isEmpty(); 
    }

    /**
     * 设置Toast的属性,gravity 位置属性，duration 持续时间
     * @param toast
     * @param gravity
     * @param duration
     * @param x
     * @param y
     * @return
     */
    public Toast setToastParams(Toast toast, int gravity, int duration, int x, int y){
        toast.setGravity(gravity, x, y);
        toast.setDuration(duration);
        // Both toast types share the single mLayout, so text set through the setters shows on
        // whichever toast getToast returns.
        toast.setView(mLayout);
        return toast;
    }

    /**
     *将要调用的控件通过id添加在SparseArray,并返回该控件
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId){
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not in the layout yields null, and it is looked up again on every
            // call.
            view = mLayout.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This is an unchecked cast; the caller's target type must match the view, or a
        // ClassCastException is thrown at the call site.
        return (T)view;
    }
}
