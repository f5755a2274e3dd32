package com.mobile.commonlibrary.business.favoriteGroupModule.event;

/**
 * 收藏列表排序改变事件
 */
public class FavoriteSortChange {
}
