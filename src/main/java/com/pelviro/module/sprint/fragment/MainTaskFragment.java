/*
 * Hosts the sprint screen: a title bar, a three-segment cursor and a ViewPager holding the
 * expired, today and collect-box pages, in that order. Every page gets the same title bar. A swipe
 * moves the cursor, reloads the chosen page and switches the title bar's format. Title bar taps
 * select a page, and the batch action opens a batch screen for the expired or today page.
 */
package com.pelviro.module.sprint.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.adapter.SprintViewPagerAdapter;
import com.pelviro.module.sprint.widget.CursorView;
import com.pelviro.module.sprint.widget.SprintTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MainTaskFragment extends SprintBaseFragment implements SprintTitleBar.SprintTitleBarListener{

    private CursorView cursorView;
    private ViewPager sprintMainViewPager;
    private SprintViewPagerAdapter adapter;
    private List<Fragment> list = new ArrayList<>();
    private SprintTitleBar tbTitleBar;


    public void setTbTitleBar(SprintTitleBar tbTitleBar) {
        this.tbTitleBar = tbTitleBar;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_sprint_main_task;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        tbTitleBar = view.findViewById(R.id.tb_sprint_main_title_bar);
        cursorView = view.findViewById(R.id.sprint_cursor_view);
        sprintMainViewPager = view.findViewById(R.id.sprint_main_view_pager);

        tbTitleBar.setTitle(getResources().getString(R.string.sprint_today));
        tbTitleBar.setDate();
        tbTitleBar.setTitleBarListener(this);
        tbTitleBar.setExpiredFormat();

        // Three segments, one for each page added below.
        cursorView.setCounts(3);
        cursorView.setColor(R.color.colorFont_0098FA);

        final TodayTaskFragment todayTask = new TodayTaskFragment();
        final ExpiredFragment expired = new ExpiredFragment();
        final CollectBoxFragment collectBox = new CollectBoxFragment();

        // Each page gets the title bar before the adapter creates it. ExpiredFragment, for one,
        // toggles the bar's batch button when its list loads.
        expired.setTitleBar(tbTitleBar);
        todayTask.setTitleBar(tbTitleBar);
        collectBox.setTitleBar(tbTitleBar);

        // The order added here fixes the page indices used throughout: 0 is expired, 1 is today
        // and 2 is collect box.
        list.add(expired);
        list.add(todayTask);
        list.add(collectBox);

        tbTitleBar.setExpiredFormat();

        adapter = new SprintViewPagerAdapter(getChildFragmentManager(), list);
        sprintMainViewPager.setAdapter(adapter);

        sprintMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The cursor follows the swipe. It receives the left page's index and the fraction
                // scrolled toward the next page.
                cursorView.setXY(position, positionOffset);
            }
            @Override
            public void onPageSelected(final int position) {
                // Also fires when a title bar tap calls setCurrentItem with a different page, so a
                // tap reloads that page's data through this path too.
                if (position == 0) {
                    expired.refreshData();
                    tbTitleBar.setExpiredFormat();
                    sprintMainViewPager.setCurrentItem(0);
                } else if (position == 1) {
                    todayTask.refreshData();
                    tbTitleBar.setTodayFormat();
                    sprintMainViewPager.setCurrentItem(1);
                } else if (position == 2) {
                    collectBox.refreshData();
                    tbTitleBar.setCollectFormat();
                    sprintMainViewPager.setCurrentItem(2);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClickExpired() {
        tbTitleBar.setExpiredFormat();
        sprintMainViewPager.setCurrentItem(0);
    }

    @Override
    public void onClickToday() {
        tbTitleBar.setTodayFormat();
        sprintMainViewPager.setCurrentItem(1);
    }

    @Override
    public void onMultiple() {
        // Only the expired and today pages have a batch screen. On the collect-box page the action
        // does nothing.
        int index = sprintMainViewPager.getCurrentItem();
        switch (index) {
            case 0:
                ARouter.getInstance().build("/sprint/SprintBatchExpiredTaskActivity").navigation();
                break;
            case 1:
                ARouter.getInstance().build("/sprint/SprintBatchTodayTaskActivity").navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCollect() {
        tbTitleBar.setCollectFormat();
        sprintMainViewPager.setCurrentItem(2);
    }
}
