/*
 * Adapts the favorite-group list fragment to the FavoriteListProvider interface, so other modules
 * can reach it through a plain Fragment reference. Each method casts the fragment and forwards to
 * it: it returns the fragment's group list, passes visibility changes on, and reads or clears the
 * fragment's re-login flag.
 */
package com.dranonix.favoritegroupmodel.list.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.mobile.commonlibrary.business.favoriteGroupModule.provider.FavoriteListProvider;
import com.mobile.opensdk.bean.GroupInfo;
import com.dranonix.favoritegroupmodel.list.view.FGMGroupListViewFragment;

import java.util.List;

public class FGMFavoriteListProviderImpl implements FavoriteListProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public List<GroupInfo> getFavoriteList(Fragment fragment) {
        // Any other fragment type, or null, fails the instanceof test and yields null rather than
        // a list.
        if (fragment instanceof FGMGroupListViewFragment) {
            FGMGroupListViewFragment friendFragment = (FGMGroupListViewFragment)fragment;
            if (friendFragment != null) {
                return friendFragment.getGroupList();
            }
        }
        return null;
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        // This cast is unchecked, so callers must pass an FGMGroupListViewFragment; a null
        // fragment casts to null and is skipped.
        FGMGroupListViewFragment friendFragment = (FGMGroupListViewFragment)fragment;
        if (friendFragment != null) {
            friendFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(Fragment fragment, boolean isVisible) {
        FGMGroupListViewFragment friendFragment = (FGMGroupListViewFragment)fragment;
        if (friendFragment != null) {
            friendFragment.setUserVisibleHint(isVisible);
        }
    }

    @Override
    public boolean isReDeviceLogin(Fragment fragment) {
        boolean reDeviceLogin = false;
        FGMGroupListViewFragment fm = (FGMGroupListViewFragment)fragment;
        if (fm != null) {
            reDeviceLogin = fm.isReDeviceLogin();
        }
        return reDeviceLogin;
    }

    @Override
    public void setReDeviceLogin(Fragment fragment) {
        // Always clears the flag; the caller cannot set it to true through this method.
        FGMGroupListViewFragment fm = (FGMGroupListViewFragment)fragment;
        if (fm != null){
            fm.setReDeviceLogin(false);
        }
    }
}
