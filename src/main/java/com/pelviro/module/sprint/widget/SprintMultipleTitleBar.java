package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.util.TouchableSpan;

public class SprintMultipleTitleBar extends Toolbar {

  private LinearLayoutCompat llTitleBarMoreMenu;

  private AppCompatImageView ivTitleBarBack;

  private AppCompatTextView tvTitleBarSelectedCount;

  private AppCompatRadioButton rbTitleBarDel;

  private AppCompatRadioButton rbTitleBarMigrate;

  private LinearLayoutCompat llTitleBarToday;

  private SprintTitleBarMoreMenuListener mTitleBarMoreMenuListener;

  public SprintMultipleTitleBar(Context context) {
    this(context, null);
  }

  public SprintMultipleTitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SprintMultipleTitleBar(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Runs from the three-argument constructor, so the child views are found before any public
   * setter can be called. Each click handler reads mTitleBarMoreMenuListener at click time and
   * skips the call while it is null.
   */
  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.sprint_multiple_title_bar, this);
    llTitleBarMoreMenu = findViewById(R.id.ll_sprint_main_title_bar_more_menu);
    ivTitleBarBack = findViewById(R.id.iv_sprint_main_title_bar_back);
    tvTitleBarSelectedCount = findViewById(R.id.tv_sprint_main_title_bar_selected_count);
    rbTitleBarDel = findViewById(R.id.rb_sprint_main_title_bar_del);
    rbTitleBarMigrate = findViewById(R.id.rb_sprint_main_title_bar_migrate);

    ivTitleBarBack.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != mTitleBarMoreMenuListener) {
          mTitleBarMoreMenuListener.onBack();
        }
      }
    });
    rbTitleBarDel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != mTitleBarMoreMenuListener) {
          mTitleBarMoreMenuListener.onDelete();
        }
      }
    });
    rbTitleBarMigrate.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != mTitleBarMoreMenuListener) {
          mTitleBarMoreMenuListener.onMove();
        }
      }
    });
  }

  /**
   * onDelete is fired by the delete button, onMove by the migrate button and onBack by the back
   * icon.
   */
  public interface SprintTitleBarMoreMenuListener {

    void onDelete();

    void onMove();

    void onBack();
  }

  public void setTitleBarMoreMenuListener(SprintTitleBarMoreMenuListener listener) {
    mTitleBarMoreMenuListener = listener;
  }

  public void setDeleteEnable(boolean isEnable) {
    rbTitleBarDel.setEnabled(isEnable);
  }

  public void setRemoveEnable(boolean isEnable) {
    rbTitleBarMigrate.setEnabled(isEnable);
  }

  public void setSelectedCountText(int todo, int completed) {
    int totalCount = todo + completed;
    String selectText = "已选中" + totalCount + "项";
    rbTitleBarDel.setEnabled(totalCount > 0);
    rbTitleBarMigrate.setEnabled(todo > 0 && completed == 0);

    SpannableString spanStr = new SpannableString(selectText);
    // The prefix before the count holds no digits, so the first match is the count itself. For a
    // total of 12 the label is 已选中12项, start is 3 and length is 2, so the TouchableSpan, built
    // from the colorFont_0098FA and colorWhite resources, covers indexes 3 to 5, which is just the
    // number.
    int start = selectText.indexOf("" + totalCount, 0);
    int length = ("" + totalCount).length();
    TouchableSpan span = new TouchableSpan(
        getResources().getColor(R.color.colorFont_0098FA),
        getResources().getColor(R.color.colorFont_0098FA),
        getResources().getColor(R.color.colorWhite),
        getResources().getColor(R.color.colorWhite)) {
      @Override
      public void onSpanClick(View widget) {
      }
    };
    spanStr.setSpan(span, start, start + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    tvTitleBarSelectedCount.setText(spanStr);
  }
}
