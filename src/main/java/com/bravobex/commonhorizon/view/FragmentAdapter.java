/*
 * Backs a ViewPager of share categories from two parallel lists supplied by the caller, one
 * fragment and one ShareType per page, which the adapter reads by position without copying. The
 * page count comes from the fragment list and titles come from the ShareType list, so the second
 * must be at least as long as the first.
 */
package com.bravobex.commonhorizon.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bravobex.album.bean.ShareType;

import java.util.List;

/**
 * description：公开分享页的分类页适配器：每个分类一个页面，标题为分类名（中文环境用中文名），
 * 划出屏幕的页面不销毁。
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<Fragment> fragments;
    private final List<ShareType> shareTypes;

    public FragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<ShareType> shareTypes) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.shareTypes = shareTypes;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ShareType shareType = shareTypes.get(position);
        // Only the exact country code CN selects the Chinese name; a Chinese locale with another
        // country, such as TW, gets getName().
        String country = context.getResources().getConfiguration().locale.getCountry();
        return "CN".equals(country) ? shareType.getNameCN() : shareType.getName();
    }

    /**
     * Not calling super.destroyItem leaves the fragment in the FragmentManager when its page
     * scrolls away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的fragment
    }
}
