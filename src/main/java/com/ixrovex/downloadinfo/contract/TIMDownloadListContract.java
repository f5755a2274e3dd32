/*
 * Placeholder MVP view, presenter and model interfaces for the download list; each adds nothing to
 * its base type.
 */
package com.ixrovex.downloadinfo.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class TIMDownloadListContract {

    public interface View extends ImpBaseView {
    }

    public interface Presenter extends ImpBasePresenter {
    }

    public interface Model {
    }

}
