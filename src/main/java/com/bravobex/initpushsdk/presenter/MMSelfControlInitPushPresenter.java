/*
 * Presenter that holds the view, a Context and its own model, all set in the constructor; it does
 * no work of its own, and onDetach sets all three references to null.
 */
package com.bravobex.initpushsdk.presenter;

import android.content.Context;

import com.bravobex.initpushsdk.contract.MMSelfControlInitPushContract;
import com.bravobex.initpushsdk.model.MMSelfControlInitPushModel;

public class MMSelfControlInitPushPresenter implements MMSelfControlInitPushContract.SelfControlInitPushPresenter {

    private MMSelfControlInitPushContract.SelfControlInitPushView mView;
    private Context mContext;
    private MMSelfControlInitPushContract.SelfControlInitPushModel model;

    public MMSelfControlInitPushPresenter(Context context, MMSelfControlInitPushContract.SelfControlInitPushView view) {
        this.mView = view;
        this.mContext = context;
        // Each presenter instance builds its own model.
        this.model = new MMSelfControlInitPushModel();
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
