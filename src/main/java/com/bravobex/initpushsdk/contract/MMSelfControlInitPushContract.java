/*
 * Groups three empty role interfaces for the push setting screen; view and presenter only inherit
 * the common MVP base contracts.
 */
package com.bravobex.initpushsdk.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMSelfControlInitPushContract {
    interface SelfControlInitPushModel {
    }

    interface SelfControlInitPushView extends ImpBaseView {
    }

    interface SelfControlInitPushPresenter extends ImpBasePresenter {
    }
}
