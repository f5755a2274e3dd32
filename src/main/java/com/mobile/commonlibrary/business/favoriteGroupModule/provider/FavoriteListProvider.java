/*
 * Declares an ARouter service for a favorites list hosted by a Fragment: it returns the list's
 * GroupInfo entries and forwards the fragment's visibility changes. isReDeviceLogin reads a flag
 * tied to the given fragment, and setReDeviceLogin sets it without taking a value.
 */
package com.mobile.commonlibrary.business.favoriteGroupModule.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.opensdk.bean.GroupInfo;

import java.util.List;

public interface FavoriteListProvider extends IProvider {
    /**
     * 获取收藏列表
     */
    List<GroupInfo> getFavoriteList(Fragment fragment);

    boolean isReDeviceLogin(Fragment fragment);

    void setReDeviceLogin(Fragment fragment);

    void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser);

    void onHiddenChanged(Fragment fragment, boolean hidden);

}
