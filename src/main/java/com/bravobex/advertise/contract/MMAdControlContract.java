/*
 * Declares empty model, view and presenter roles for the ad-control screen, tying its view and
 * presenter to shared base types.
 */
package com.bravobex.advertise.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMAdControlContract  {

    interface MMAdControlModel{

    }

    interface MMAdControlView extends ImpBaseView {
    }

    interface MMAdControlPresenter extends ImpBasePresenter{

    }
}
