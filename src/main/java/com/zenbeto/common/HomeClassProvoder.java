/*
 * Gives the common library the home screen class and its live instance through IHomeClassProvider.
 * Each method reads HMHomeActivity's static instance accessor, and init does nothing.
 */
package com.zenbeto.common;

import android.app.Activity;
import android.content.Context;

import com.zenbeto.main.HMHomeActivity;
import com.mobile.commonlibrary.common.utils.IHomeClassProvider;

public class HomeClassProvoder implements IHomeClassProvider{
    @Override
    public void init(Context context) {

    }

    @Override
    public Class getHomeClass() {
        return HMHomeActivity.class;
    }

    @Override
    public Activity getHomeInstance() {
        return HMHomeActivity.getInstanceActivity();
    }

    @Override
    public void setBottomBarHide(int position) {
        // The instance can be null, for example before the home screen exists, and then the bottom
        // bar request is dropped silently.
        HMHomeActivity home = HMHomeActivity.getInstanceActivity();
        if (home != null) {
            home.setBottomBarHide(position);
        }
    }
}
