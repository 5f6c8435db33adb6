/*
 * Shows help entries in a vertical RecyclerView. initView styles the inherited title bar and wires
 * SprintHelpAdapter to a list the activity keeps. HelpPresenter then fetches the content, and
 * onHelpSuccess refills that list. initView runs before the presenter call, so the list and
 * adapter exist by the time a result arrives.
 */
package com.pelviro.module.sprint.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.adapter.SprintHelpAdapter;
import com.pelviro.module.sprint.bean.entity.HelpEntity;
import com.pelviro.module.sprint.mvp.presenter.HelpPresenter;
import com.pelviro.module.sprint.mvp.view.IHelpView;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Sprint help activity.
 */
public class SprintHelpActivity extends SprintBaseActivity implements IHelpView {

    private RecyclerView rvHelpList;
    private SprintHelpAdapter mHelpAdapter;
    private List<HelpEntity> mHelps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_help);
        initView();

        HelpPresenter helpPresenter = new HelpPresenter(this);
        helpPresenter.getHelpContent();
    }

    private void initView() {
        rvHelpList = findViewById(R.id.rv_sprint_help_list);
        setTitleListener();
        tbTitleBar.setTitle(getResources().getString(R.string.sprint_help));
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        // setTitleSize applies 18 to the left, middle and right texts, not just the title.
        tbTitleBar.setTitleSize(18);
        tbTitleBar.getMiddleText().getPaint().setFakeBoldText(true);

        rvHelpList.setLayoutManager(new LinearLayoutManager(this));
        mHelps = new ArrayList<>();
        // The adapter is given mHelps itself. onHelpSuccess refills this same list rather than
        // assigning a new one.
        mHelpAdapter = new SprintHelpAdapter(mHelps);
        mHelpAdapter.setRecyclerView(rvHelpList);
        rvHelpList.setAdapter(mHelpAdapter);
    }

    @Override
    public void onHelpSuccess(List<HelpEntity> helps) {
        if (mHelps.size() != 0) {
            mHelps.clear();
        }
        // helps must not be null, because addAll throws on null. notifyDataSetChanged then rebinds
        // every row from the refilled list.
        mHelps.addAll(helps);
        mHelpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHelpFailed(ResponseResult result) {
    }
}
