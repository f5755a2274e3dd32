/*
 * ARouter service with one no-argument method, clearWindowStyle, returning nothing.
 */
package com.mobile.commonlibrary.business.garsaVia.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WindowStyleProvider extends IProvider {

    void clearWindowStyle();

}
