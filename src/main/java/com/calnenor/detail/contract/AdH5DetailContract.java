/*
 * Declares the View, Model and Presenter roles of the ad web detail screen, with no methods of
 * their own.
 */
package com.calnenor.detail.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class AdH5DetailContract {

    public interface View extends ImpBaseView {
    }

    public interface Model {

    }

    public interface Presenter extends ImpBasePresenter {

    }

}
