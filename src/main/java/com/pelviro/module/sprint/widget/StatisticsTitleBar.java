/*
 * Toolbar whose content is a single TabLayout, inflated from sprint_statistics_title_bar and
 * returned by getTabLayout so callers can add tabs. Each background setter also gives the
 * TabLayout the same background, so the tabs match the bar.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.pelviro.module.sprint.R;

public class StatisticsTitleBar extends Toolbar {

  private TabLayout tlContainer;

  public StatisticsTitleBar(Context context) {
    this(context, null);
  }

  public StatisticsTitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StatisticsTitleBar(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.sprint_statistics_title_bar, this);
    tlContainer = findViewById(R.id.tl_sprint_statistics_container);
  }

  @Override
  public void setBackgroundResource(int resid) {
    super.setBackgroundResource(resid);
    tlContainer.setBackgroundResource(resid);
  }

  /**
   * The View constructor can call setBackground before init has found the TabLayout. The null
   * check lets construction finish, and such an early background stays on the toolbar only.
   */
  @Override
  public void setBackground(Drawable background) {
    super.setBackground(background);
    if(null == tlContainer){
      return;
    }
    tlContainer.setBackground(background);
  }

  @Override
  public void setBackgroundColor(int color) {
    super.setBackgroundColor(color);
    tlContainer.setBackgroundColor(color);
  }

  public TabLayout getTabLayout(){
    return tlContainer;
  }
}
