package com.LorsaLix.remotesetting.videoparam;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the binocular video parameter screen: one video parameter fragment per channel, titled
 * with the channel's name.
 */
public class FragmentParamSettingAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<TabVideoParamManagerFragment> fragments;
    private List<String> tabNames;

    public FragmentParamSettingAdapter(Context context, FragmentManager fm, List<TabVideoParamManagerFragment> fragments, List<String> tabNames) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.tabNames = tabNames;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabNames == null || position >= tabNames.size()) {
            return "";
        }
        return tabNames.get(position);
    }

    /**
     * Pages scrolled out of view keep their fragment, so each channel keeps what was edited.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
