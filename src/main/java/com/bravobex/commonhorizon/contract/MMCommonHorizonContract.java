/*
 * Declares the empty view and presenter roles that the share page's classes implement.
 */
package com.bravobex.commonhorizon.contract;

/**
 * description：公开分享页的契约。分享分类由页面自己读取和请求，presenter 只持有页面。
 */
public interface MMCommonHorizonContract {

    interface view {
    }

    interface presenter {
    }
}
