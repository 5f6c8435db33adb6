package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelviro.module.sprint.R;

/**
 * 通用标题栏
 * 左侧可以是文本,也可以是图标
 * 中间可以是文本
 * 右侧可以是文本，可以是图标
 *
 */
public class SprintCommonTitleBar extends Toolbar {

  /**
   * Child views are looked up once in init and stay null if the inflated layout lacks their id.
   */
  private AppCompatImageView ivLeftIcon;

  private AppCompatTextView tvLeftText;

  private AppCompatTextView tvMiddleText;

  private AppCompatTextView tvRightText;

  private AppCompatImageView ivRightIcon;

  private ConstraintLayout clRoot;

  public SprintCommonTitleBar(Context context) {
    this(context, null);
  }

  public SprintCommonTitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SprintCommonTitleBar(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context);
  }

  /**
   * 初始化
   *
   * @param context
   */
  private void init(Context context) {
    // Inflating with this as parent attaches the layout as a child of the toolbar, so every later
    // lookup runs inside it.
    LayoutInflater.from(context).inflate(R.layout.sprint_common_title_bar, this);
    clRoot = findViewById(R.id.cl_sprint_common_title_bar_root);
    ivLeftIcon = findViewById(R.id.iv_sprint_common_title_bar_left_icon);
    tvLeftText = findViewById(R.id.tv_sprint_common_title_bar_left_text);
    tvMiddleText = findViewById(R.id.tv_sprint_common_title_bar_middle_text);
    tvRightText = findViewById(R.id.tv_sprint_common_title_bar_right_text);
    ivRightIcon = findViewById(R.id.iv_sprint_common_title_bar_right_icon);
  }

  /**
   * The three background overrides also paint the inflated root, so the toolbar and its child
   * layout always show the same background. A background from the layout file is set by the view
   * constructor, before the root is inflated, and stays on the toolbar alone.
   */
  @Override
  public void setBackgroundResource(int resid) {
    super.setBackgroundResource(resid);
    clRoot.setBackgroundResource(resid);
  }

  @Override
  public void setBackground(Drawable background) {
    super.setBackground(background);
    if (clRoot != null) clRoot.setBackground(background);
  }

  @Override
  public void setBackgroundColor(int color) {
    super.setBackgroundColor(color);
    clRoot.setBackgroundColor(color);
  }

  /**
   * 设置左侧图标
   *
   * @param resId
   */
  public void setLeftIcon(int resId) {
    ivLeftIcon.setImageResource(resId);
  }

  /**
   * 设置右侧图标
   *
   * @param resId
   */
  public void setRightIcon(int resId) {
    ivRightIcon.setImageResource(resId);
  }

  /**
   * 设置TitleBar的中间文本
   *
   * @param text
   */
  public void setMiddleTitle(String text) {

    // findViewById returns null when the layout has no such id; the text setters then do nothing
    // instead of throwing.
    if (null != tvMiddleText) {
      tvMiddleText.setText(text);
    }
  }

  /**
   * 设置TitleBar的左侧文本
   *
   * @param text
   */
  public void setLeftText(String text) {
    if (null != tvLeftText) {
      tvLeftText.setText(text);
    }
  }

  /**
   * 设置TitleBar的右侧文本
   *
   * @param text
   */
  public void setRightText(String text) {
    if (null != tvRightText) {
      tvRightText.setText(text);
    }
  }

  /**
   * 设置TitleBar 点击事件监听者
   *
   * @param titleBarListener
   */
  public void setTitleBarListener(SprintTitleBarListener titleBarListener) {

  }

  /**
   * Callbacks for taps on the four side items of the title bar.
   */
  public interface SprintTitleBarListener {

    /**
     * 点击了左侧文本.
     */
    void clickLeftText();

    /**
     * 点击了右侧文本
     */
    void clickRightText();

    /**
     * 点击了左侧图标
     */
    void clickLeftIcon();

    /**
     * 点击了右侧图标
     */
    void clickRightIcon();
  }

}
