package com.pelviro.hrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.pelviro.hrouter.R;

/**
 * <pre>
 *     desc   : 自定义对话框基类
 * </pre>
 */
public abstract class BaseDialog extends Dialog {
	
	/** 常量全部充满父容器 */
	public static final int MATCH_PARENT = -1;
	
	/** 常量充满子容器 */
	public static final int WRAP_CONTENT = -2;

	public BaseDialog(Context context){
		// Falls back to the BaseDialogStyle theme when the caller gives none.
		this(context, R.style.BaseDialogStyle);
	}

	public BaseDialog(Context context, int themeResId){
		super(context, themeResId);
	}
	
	/**
	 * 定制dialog的界面样式信息比如：背景、尺寸等
	 * @param context
	 */
	public abstract void customViewStyle(Context context);
	
	/**
	 * 初始化dialog的视图信息
	 * @param window
	 */
	public abstract void initView(Window window);
	
	/**
	 * 填充dialog的内容视图
	 * @param Context
	 * @param layoutResID  layout的资源索引
	 */
	public Window putContentView(Context Context, int layoutResID) {
		final Window dialogWindow = this.getWindow();
		// The layout must be set before initView runs, because initView looks up views in this
		// window and they do not exist before inflation.
		dialogWindow.setContentView(layoutResID);
		initView(dialogWindow);
		return dialogWindow;
	}

	/**
	 * 填充一个只能在系统顶层的dialog的内容视图
	 * @param Context
	 * @param layoutResID
	 */
	public Window putSystemContentView(Context Context, int layoutResID) {
		final Window dialogWindow = this.getWindow();
		// 系统顶层窗口，更多参见WindowManager.LayoutParams
		dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		dialogWindow.setContentView(layoutResID);
		initView(dialogWindow);
		return dialogWindow;
	}

	/**
	 * 触摸屏幕是否Dismiss对话框
	 * @param isTouchCancel
	 */
	public void setTouch(boolean isTouchCancel){
		this.setCanceledOnTouchOutside(isTouchCancel);
	}

	/**
	 * 按下返回键是否Dismiss对话框
	 * @param isBackCancel
	 */
	public void setCancel(boolean isBackCancel){
		this.setCancelable(isBackCancel);
	}

	/**
	 * dialog window在屏幕中的位置及宽高
	 * @param dialogWindow
	 * @param alignment 位置
	 * @param x 宽度
	 * @param y 高度
	 */
	public void setParams(Window dialogWindow, int alignment, int x, int y){
		// Editing the returned params alone does not resize the window; setAttributes below
		// applies them. Width and height take MATCH_PARENT, WRAP_CONTENT or a size in pixels.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = alignment;
		lp.width = x;
		lp.height = y;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 获取颜色
	 * @param colorId color的资源索引
	 * @return
	 */
	public int getColor(int colorId) {
		return getContext().getResources().getColor(colorId);
	}
}
