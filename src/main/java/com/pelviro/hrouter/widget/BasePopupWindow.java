package com.pelviro.hrouter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * <pre>
 *     desc   : 自定义PopupWindow基类
 * </pre>
 */
public abstract class BasePopupWindow extends PopupWindow {

	/** 常量全部充满父容器 */
	public static final int MATCH_PARENT = -1;
	
	/** 常量充满子容器 */
	public static final int WRAP_CONTENT = -2;

	public View mRootLayout;
	public Context mContext;

	public BasePopupWindow(Context context){
		super(context);
		mContext = context;
	}

	/**
	 * 填充window的内容视图
	 * w、h为MATCH_PARENT，WRAP_CONTENT
	 * @param w
	 * @param h
	 */
	public void initContentView(int w, int h){
		// Order matters: inflate the subclass's layout, let the subclass bind its views, then
		// install it as the content.
		mRootLayout = loadContentView(putContentView());
		initView(mRootLayout);
		this.setContentView(mRootLayout);
		this.setWidth(w);
		this.setHeight(h);
		// 透明背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setTouchable(true);
		this.setFocusable(true);
		//can click other area to dismiss popup
		this.setOutsideTouchable(true);
		// 设置PopupWindow的样式风格
		setPopupWindowStyle();
	}

	/**
	 * 填充window的内容布局视图
	 * @param layoutResID  layout的资源索引
	 * @return
	 */
	public View loadContentView(int layoutResID){
		// Inflating with a null parent drops the root's XML layout params, so the size comes only
		// from setWidth and setHeight.
		return LayoutInflater.from(mContext).inflate(layoutResID, null);
	}
	
	/**
	 * 初始化window的视图信息
	 * @param view  哪个View作为屏幕的中视图
	 */
	public abstract void initView(View view);

	/**
	 * window view 的资源索引
	 * @return window view 的资源索引
	 */
	public abstract int putContentView();

	/**
	 * 设置PopupWindow的样式风格
	 */
	public abstract void setPopupWindowStyle();

	/**
	 * 设置LinearLayout GridView Spinner...布局的高宽
	 */
	private void setViewSize(View v, int width, int height) {
		// The view must already have layout params, for example by being inflated inside a parent.
		ViewGroup.LayoutParams linearParams = v.getLayoutParams();
		linearParams.width = width;
		linearParams.height = height;
		v.setLayoutParams(linearParams);
	}
}
