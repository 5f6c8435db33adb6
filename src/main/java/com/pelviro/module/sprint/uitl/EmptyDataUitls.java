/*
 * Drives an empty-state panel shown beside a SwipeRecycler. The constructor binds the panel's
 * image and text views and builds a list of picture, title and description entries for one scene.
 * After that, setFirstUse, setRandom and showData choose which of the panel and the list is
 * visible and which entry fills the panel. Every method reads the bound views and the entry list,
 * so construction has to come first.
 */
package com.pelviro.module.sprint.uitl;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.EmptyEntity;
import com.pelviro.module.sprint.widget.SwipeRecycler;

import java.util.ArrayList;
import java.util.List;

public class EmptyDataUitls {

    private LinearLayoutCompat llEmpty;
    private AppCompatImageView ivEmptyPicture;
    private AppCompatTextView tvEmptyTitle;
    private AppCompatTextView tvEmptyDescribe;
    private List<EmptyEntity> mEmptyList;

    /**
     * Any sceneEdition other than 1 takes the else branch, so the list holds three entries for 1
     * and two entries otherwise. The view passed in must contain the four empty-state ids.
     */
    private void initView(View view, int sceneEdition) {
        mEmptyList = new ArrayList<>();
        llEmpty = view.findViewById(R.id.ll_sprint_data_empty);
        ivEmptyPicture = view.findViewById(R.id.iv_sprint_data_empty_picture);
        tvEmptyTitle = view.findViewById(R.id.tv_sprint_data_empty_title);
        tvEmptyDescribe = view.findViewById(R.id.tv_sprint_data_empty_describe);
        // 今日界面数据
        if (sceneEdition == 1) {
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_01, "提前了解一天的任务", "提高工作效率，把你要做的任务写在这里吧"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_02, "提前安排今天要做的事情", "提高工作效率，把你要做的任务写在这里吧"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_today_blank_03, "今天没有任务，放松一下", "想记点什么？点击添加写下来"));
        } else {
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_collect_blank_01, "使用收集箱整理您的思路", "将不确定的任务添加到收集箱并稍后安排"));
            mEmptyList.add(new EmptyEntity(R.drawable.ic_sprint_collect_blank_02, "全部完成", "看来所有事情都在井然有序地进行着"));
        }

    }

    public EmptyDataUitls(View view, int sceneEdition) {
        initView(view, sceneEdition);
    }

    /**
     * Always uses entry 0 and hides the recycler, so only the panel shows.
     */
    public void setFirstUse(SwipeRecycler recyclerView){
        EmptyEntity sceneUse = mEmptyList.get(0);
        ivEmptyPicture.setImageResource(sceneUse.getImage());
        tvEmptyTitle.setText(sceneUse.getTitle());
        tvEmptyDescribe.setText(sceneUse.getDescribe());
        llEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Picks an index of floor(range * Math.random()), which runs from 0 to range - 1. For example,
     * range 3 and a random value of 0.7 give 2.1, which is cast to 2. A range larger than the list
     * size can throw IndexOutOfBoundsException. The recycler stays visible alongside the panel.
     */
    public void setRandom(SwipeRecycler recyclerView, int range){
        recyclerView.setVisibility(View.VISIBLE);
        int randomNumber = (int) (range * Math.random());
        EmptyEntity sceneUse = mEmptyList.get(randomNumber);
        ivEmptyPicture.setImageResource(sceneUse.getImage());
        tvEmptyTitle.setText(sceneUse.getTitle());
        tvEmptyDescribe.setText(sceneUse.getDescribe());
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel and shows the recycler, which reverses both of the other methods.
     */
    public void showData(SwipeRecycler recyclerView){
        llEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
