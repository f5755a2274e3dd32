/*
 * Supplies a view pager with a fixed list of file-manager tab fragments and titles each page with
 * the name of the ShareType at the same position. Both lists must therefore be in the same order,
 * and shareTypes must have at least as many entries as fragments. Pages leaving the pager are
 * never destroyed, so every fragment made stays alive.
 */
package com.bravobex.album.album.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bravobex.album.bean.ShareType;

import java.util.List;

/**
 * 类注释：文件管理
 */

public class FragmentFileManagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    public List<TabFileManagerFragment> fragments;
    private List<ShareType> shareTypes;

    public FragmentFileManagerAdapter(Context context, FragmentManager fm, List<TabFileManagerFragment> fragments, List<ShareType> shareTypes) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.shareTypes = shareTypes;
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone; shareTypes is indexed with the same
        // positions.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return shareTypes.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Skipping the superclass call keeps the fragment attached to the FragmentManager, so it is
     * not removed and does not have its state saved and restored.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的fragment
    }
}
