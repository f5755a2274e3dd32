/*
 * Presenter that holds the view, a Context and its own model, all set in the constructor; it does
 * no work of its own, and onDetach sets all three references to null.
 */
package com.bravobex.initalisdk.presenter;

import android.content.Context;

import com.bravobex.initalisdk.contract.MMSelfControlInitAliContract;
import com.bravobex.initalisdk.model.MMSelfControlInitAliModel;

public class MMSelfControlInitAliPresenter implements MMSelfControlInitAliContract.SelfControlInitAliPresenter {

    private MMSelfControlInitAliContract.SelfControlInitAliView mView;
    private Context mContext;
    private MMSelfControlInitAliContract.SelfControlInitAliModel model;

    public MMSelfControlInitAliPresenter(Context context, MMSelfControlInitAliContract.SelfControlInitAliView view) {
        this.mView = view;
        this.mContext = context;
        // Each presenter instance builds its own model.
        this.model = new MMSelfControlInitAliModel();
    }

    @Override
    public boolean isViewAttach() {
        // Always reports not attached, whatever mView holds.
        return false;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (model != null) {
            model = null;
        }
    }
}
