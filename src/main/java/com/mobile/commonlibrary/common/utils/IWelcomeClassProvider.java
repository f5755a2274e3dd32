package com.mobile.commonlibrary.common.utils;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 提供根据范型获取特定的欢迎页 {@link android.app.Activity}
 *
 */
public interface IWelcomeClassProvider extends IProvider {

    /**
     * 获取欢迎页面对象
     *
     * @return 欢迎页 对象
     */
    Class getWelcomePageClassInstance();
}
