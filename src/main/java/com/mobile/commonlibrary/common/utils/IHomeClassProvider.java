package com.mobile.commonlibrary.common.utils;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 提供根据范型获取主页类型
 *
 */
public interface IHomeClassProvider extends IProvider {
    /**
     * 获取主页类
     *
     * @return 主页类类型
     */
    Class getHomeClass();

    /**
     * 获取主页实例对象
     *
     * @return 主页实例对象
     */
    Activity getHomeInstance();

    /**
     * 全局设置底部tabbar是否需要显示
     *
     * @param isNeedShow 是否显示
     */
    void setBottomBarHide(int isNeedShow);
}
