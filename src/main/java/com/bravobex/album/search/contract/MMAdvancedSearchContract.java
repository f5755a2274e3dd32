/*
 * Declares the empty view, presenter and model interfaces for advanced search; the view and
 * presenter add nothing beyond the base MVP contracts.
 */
package com.bravobex.album.search.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * @description：高级搜索
 */
public interface MMAdvancedSearchContract {
    interface MMAdvancedSearchView extends ImpBaseView{

    }
    interface MMAdvancedSearchPresenter extends ImpBasePresenter{

    }
    interface MMAdvancedSearchModel{

    }
}
