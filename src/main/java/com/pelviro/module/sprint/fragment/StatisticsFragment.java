/*
 * Shows statistics as tabs over a ViewPager. init pushes the TabLayout below the status bar,
 * refills fragmentList with the pages and attaches MyAdapter, which serves pages from fragmentList
 * and titles from strings. setupWithViewPager builds the tabs from the adapter's page titles, so
 * fragmentList and strings must stay in step.
 */
package com.pelviro.module.sprint.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelviro.module.sprint.R;
import com.summ.imageselector.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends SprintBaseFragment {

    static final int NUM_ITEMS = 2;

    /**
     * A non-static inner class, so it reads the outer fragmentList and strings directly.
     * getPageTitle uses the same position as getItem, so strings needs at least as many entries as
     * fragmentList.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            return strings[position];
        }
    }

    private TabLayout tlContainer;
    private ViewPager vpViewPager;

    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] strings;

    {
        strings = new String[]{"专注统计"};
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_sprint_statistics;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // The status bar height in pixels becomes the TabLayout's top margin so the tabs start
        // below the status bar.
        int height = DisplayHelper.getStatusBarHeight(getContext());
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,height,0,0);

        tlContainer = view.findViewById(R.id.tl_sprint_statistics_container);
        tlContainer.setLayoutParams(layoutParams);
        vpViewPager = view.findViewById(R.id.vp_sprint_statistics_viewPager);
        // init runs again when the view is recreated, so the list is filled afresh.
        fragmentList.clear();
        fragmentList.add(new DataTotalFragment());

        // Uses the child FragmentManager because the pages live inside this fragment.
        MyAdapter fragmentAdapter = new MyAdapter(getChildFragmentManager());
        vpViewPager.setAdapter(fragmentAdapter);
        tlContainer.setupWithViewPager(vpViewPager);
    }
}
