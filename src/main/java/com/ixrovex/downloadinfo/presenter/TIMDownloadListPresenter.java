package com.ixrovex.downloadinfo.presenter;

import android.content.Context;

import com.ixrovex.downloadinfo.contract.TIMDownloadListContract;

/**
 * Presenter of the download list screen. The screen only switches between its local and cloud
 * download fragments, which have presenters of their own, so this one holds just the view.
 */
public class TIMDownloadListPresenter implements TIMDownloadListContract.Presenter {
    private Context context;
    private TIMDownloadListContract.View view;

    public TIMDownloadListPresenter(Context context, TIMDownloadListContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }
}
