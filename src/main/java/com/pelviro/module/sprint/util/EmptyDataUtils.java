/*
 * Fills the empty-state layout of a sprint screen (picture, title and description), picking from a
 * fixed set of entries and switching between that layout and a task list. Each instance binds the
 * four empty-state views once at construction, from an activity or a content view, and fills its
 * entry set there. The type given then never changes: 1 selects three "today" entries, any other
 * value selects two "collect" entries. Afterwards setFirstUse, setEmptyDate or setRandom show an
 * entry, and showData hides the empty layout again.
 */
package com.pelviro.module.sprint.util;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.EmptyEntity;
import com.pelviro.module.sprint.widget.SwipeRecycler;

import java.util.ArrayList;
import java.util.List;

public class EmptyDataUtils {
    private LinearLayoutCompat llEmpty;
    private AppCompatImageView ivEmptyPicture;
    private AppCompatTextView tvEmptyTitle;
    private AppCompatTextView tvEmptyDescribe;

    /**
     * Filled only during construction. Index 0 is always the entry used by setFirstUse and
     * setEmptyDate, and setRandom draws its index from here.
     */
    private List<EmptyEntity> mEmptyList = new ArrayList<>();

    /**
     * Views are looked up in the activity's content, so its layout must already hold the
     * empty-state ids or the fields are null.
     */
    public EmptyDataUtils(ComponentActivity activity, int type) {
        initView(activity, type);
    }

    public EmptyDataUtils(View contentView, int type) {
        initView(contentView, type);
    }

    private void initView(View contentView, int type) {
        llEmpty = contentView.findViewById(R.id.ll_sprint_data_empty);
        ivEmptyPicture = contentView.findViewById(R.id.iv_sprint_data_empty_picture);
        tvEmptyTitle = contentView.findViewById(R.id.tv_sprint_data_empty_title);
        tvEmptyDescribe = contentView.findViewById(R.id.tv_sprint_data_empty_describe);
        // Type 1 yields 3 entries; every other type, including 0 or negative values, yields the 2
        // collect entries, which caps any later index at 1.
        if (type == 1) {
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_01, "", "活在当下，为今天制定事项吧"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_02, "提前安排今天要做的事情", "提高工作效率，把你要做的任务写在这里吧"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_03, "今天没有任务，放松一下", "想记点什么？点击添加写下来"));
        } else {
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_collect_blank_01, "", "来不及分类的任务，有空再整理"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_collect_blank_02, "全部完成", "看来所有事情都在井然有序地进行着"));
        }
    }

    /**
     * Same lookups and entry set as the View overload, but resolved against the activity so it can
     * be used before a content View reference exists.
     */
    private void initView(ComponentActivity activity, int type) {
        llEmpty = activity.findViewById(R.id.ll_sprint_data_empty);
        ivEmptyPicture = activity.findViewById(R.id.iv_sprint_data_empty_picture);
        tvEmptyTitle = activity.findViewById(R.id.tv_sprint_data_empty_title);
        tvEmptyDescribe = activity.findViewById(R.id.tv_sprint_data_empty_describe);
        if (type == 1) {
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_01, "", "活在当下，为今天制定事项吧"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_02, "提前安排今天要做的事情", "提高工作效率，把你要做的任务写在这里吧"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_03, "今天没有任务，放松一下", "想记点什么？点击添加写下来"));
        } else {
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_collect_blank_01, "", "来不及分类的任务，有空再整理"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_collect_blank_02, "全部完成", "看来所有事情都在井然有序地进行着"));
        }
    }

    /**
     * Shows entry 0 and hides the list with GONE, so the empty layout takes the list's space. This
     * has the same effect as setEmptyDate but takes a SwipeRecycler.
     */
    @SuppressLint("SetTextI18n")
    public void setFirstUse(SwipeRecycler recycler) {
        EmptyEntity entity = mEmptyList.get(0);
        ivEmptyPicture.setImageResource(entity.getImage());
        tvEmptyTitle.setText(entity.getTitle());
        tvEmptyDescribe.setText(entity.getDescribe());
        llEmpty.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    public void setEmptyDate(RecyclerView recycler) {
        EmptyEntity entity = mEmptyList.get(0);
        ivEmptyPicture.setImageResource(entity.getImage());
        tvEmptyTitle.setText(entity.getTitle());
        tvEmptyDescribe.setText(entity.getDescribe());
        llEmpty.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    /**
     * Math.random() lies in [0, 1), so the cast truncates to 0 through range - 1. For example,
     * range 2 with a draw of 0.73 gives 1.46, which becomes 1, the second entry.
     */
    @SuppressLint("SetTextI18n")
    public void setRandom(SwipeRecycler recycler, int range) {
        // Unlike setFirstUse, the list stays VISIBLE here, so both the list and the empty layout
        // are shown at once.
        recycler.setVisibility(View.VISIBLE);
        // range must not exceed the list size. With the today set (3 entries), range 3 gives indexes
        // 0 to 2. Range 3 on the collect set (2 entries) can pick index 2 and throw
        // IndexOutOfBoundsException.
        int random = (int) (Math.random() * range);
        EmptyEntity entity = mEmptyList.get(random);
        ivEmptyPicture.setImageResource(entity.getImage());
        tvEmptyTitle.setText(entity.getTitle());
        tvEmptyDescribe.setText(entity.getDescribe());
        llEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * Reverses the empty state by hiding the empty layout with GONE and making the given list
     * visible.
     */
    public void showData(RecyclerView recycler) {
        // 显示任务列表
        llEmpty.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
    }
}
