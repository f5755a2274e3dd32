/*
 * Event telling listeners to reload the favourites group list, and whether the reload comes from
 * the web.
 */
package com.mobile.tddatasdk.event_bus;

/**
 * 刷新收藏夹列表
 */

public class RefreshFavouriteGroupList {

    //是否来自网络
    public boolean isFromWeb = true;

    /**
     * The field is public and starts as true, so an event built without setFromWeb counts as
     * coming from the web.
     */
    public boolean isFromWeb() {
        return isFromWeb;
    }

    public void setFromWeb(boolean fromWeb) {
        isFromWeb = fromWeb;
    }
}
