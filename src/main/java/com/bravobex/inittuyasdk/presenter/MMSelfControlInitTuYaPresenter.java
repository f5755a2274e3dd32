/*
 * Presenter for the SDK-start setting screen that holds the view, a context and a freshly built
 * model, and drops all three on detach; it adds no behaviour beyond the base presenter methods.
 */
package com.bravobex.inittuyasdk.presenter;

import android.content.Context;

import com.bravobex.inittuyasdk.contract.MMSelfControlInitTuYaContract;
import com.bravobex.inittuyasdk.model.MMSelfControlInitTuYaModel;

public class MMSelfControlInitTuYaPresenter implements MMSelfControlInitTuYaContract.SelfControlInitTuYaPresenter {


    private MMSelfControlInitTuYaContract.SelfControlInitTuYaView mView;
    private MMSelfControlInitTuYaContract.SelfControlInitTuYaModel model;
    private Context mContext;

    public MMSelfControlInitTuYaPresenter(Context mContext, MMSelfControlInitTuYaContract.SelfControlInitTuYaView mView) {
        this.mView = mView;
        this.mContext = mContext;
        model = new MMSelfControlInitTuYaModel();
    }

    @Override
    public boolean isViewAttach() {
        // Reports false no matter whether a view is held.
        return false;
    }


    @Override
    public void onDetach() {
        // Each reference is nulled so the presenter keeps no view or context reachable after
        // detach.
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
