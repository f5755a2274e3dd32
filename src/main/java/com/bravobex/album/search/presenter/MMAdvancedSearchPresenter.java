/*
 * Advanced-search presenter that keeps the given view and creates its own empty model. It counts
 * the view as attached whenever the reference is non-null, and detaching does nothing.
 */
package com.bravobex.album.search.presenter;

import com.bravobex.album.search.contract.MMAdvancedSearchContract;
import com.bravobex.album.search.model.MMAdvancedSearchModel;

public class MMAdvancedSearchPresenter implements MMAdvancedSearchContract.MMAdvancedSearchPresenter {

    private MMAdvancedSearchContract.MMAdvancedSearchView mView;
    private MMAdvancedSearchContract.MMAdvancedSearchModel model;

    public MMAdvancedSearchPresenter(MMAdvancedSearchContract.MMAdvancedSearchView mView) {
        this.mView = mView;
        model = new MMAdvancedSearchModel();
    }

    @Override
    public boolean isViewAttach() {
        return mView!=null;
    }

    @Override
    public void onDetach() {

    }
}
