/*
 * Exposes WindowStyleUtil.clearWindowStyle through the WindowStyleProvider interface, keeps no
 * state, and init ignores its context.
 */
package com.garsavia.realply.service;

import android.content.Context;

import com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider;
import com.garsavia.realply.common.util.WindowStyleUtil;

public class WindowStyleServiceImpl implements WindowStyleProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void clearWindowStyle() {
        WindowStyleUtil.clearWindowStyle();
    }
}
