package com.ixmedex.alarmdetail.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the alarm detail pager: one detail fragment per alarm.
 */
public class AMAlarmDetailFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public AMAlarmDetailFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (fragmentList != null) {
            this.fragmentList = fragmentList;
        }
    }

    /**
     * Replaces the pages; the pager rebuilds them when the adapter is set again.
     */
    public void updateAlarmListData(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList != null ? fragmentList : new ArrayList<Fragment>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
