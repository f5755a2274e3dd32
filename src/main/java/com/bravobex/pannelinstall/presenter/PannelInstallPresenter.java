/*
 * Stores the activity and context passed to its constructor in final fields and defines no other
 * behaviour.
 */
package com.bravobex.pannelinstall.presenter;

import android.app.Activity;
import android.content.Context;

import com.bravobex.pannelinstall.contract.PannelInstallContract;

/**
 * description：盘座安装引导页的 presenter，持有页面和上下文。
 */
public class PannelInstallPresenter implements PannelInstallContract.Presenter {

    private final Activity mActivity;
    private final Context mContext;

    /**
     * Both references are kept as given, without null checks.
     */
    public PannelInstallPresenter(Activity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
    }
}
