/*
 * Keeps the view and context handed to its constructor in final fields and declares no methods of
 * its own.
 */
package com.bravobex.commonhorizon.presenter;

import android.content.Context;

import com.bravobex.commonhorizon.contract.MMCommonHorizonContract;

/**
 * description：公开分享页的 presenter，持有页面和上下文。
 */
public class MMCommonHorizonPresenter implements MMCommonHorizonContract.presenter {

    private final MMCommonHorizonContract.view mView;
    private final Context mContext;

    /**
     * Both references are stored as given, without null checks.
     */
    public MMCommonHorizonPresenter(MMCommonHorizonContract.view view, Context context) {
        this.mView = view;
        this.mContext = context;
    }
}
