/*
 * Declares the three roles of the local settings screen: the view shows an area name and exposes
 * its activity, the model fetches area configuration for a url and type into a string callback,
 * and the presenter fills the area label and opens the alarm plan screen.
 */
package com.bravobex.localconfig.contract;

import android.app.Activity;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;

public interface MMLocalConfigContract {


    interface MMLocalConfigView extends ImpBaseView {

        void updateTvAreaText(String areaName);

        Activity getActivity();

    }

    interface MMLocalConfigModel  {
        void getAreaConfings(String url, int luaType, NetCallback<String> callback);
    }

    interface MMLocalConfigPresenter extends ImpBasePresenter {

        void initAreaSelect();

        void setAlarmPlan();

    }
}
