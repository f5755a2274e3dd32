/*
 * Holds the ad web detail screen's Context and View until onDetach clears both, and afterwards
 * isViewAttach reports false.
 */
package com.calnenor.detail.presenter;

import android.content.Context;

import com.calnenor.detail.contract.AdH5DetailContract;

public class AdH5DetailPresenter implements AdH5DetailContract.Presenter {
    private Context context;
    private AdH5DetailContract.View view;

    public AdH5DetailPresenter(Context context, AdH5DetailContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Dropping both references keeps this presenter from holding the finished activity.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }


}
