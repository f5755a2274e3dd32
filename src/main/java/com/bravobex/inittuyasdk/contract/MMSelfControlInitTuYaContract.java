/*
 * Empty view, presenter and model contracts for the SDK-start setting screen; the view and
 * presenter add nothing to the shared base MVP interfaces.
 */
package com.bravobex.inittuyasdk.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMSelfControlInitTuYaContract {

    interface SelfControlInitTuYaView extends ImpBaseView {

    }

    interface SelfControlInitTuYaPresenter extends ImpBasePresenter {

    }

    interface SelfControlInitTuYaModel {

    }

}
