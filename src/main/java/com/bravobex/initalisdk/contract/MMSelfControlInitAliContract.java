/*
 * Groups three empty role interfaces; the view and presenter roles only inherit the common MVP
 * base contracts and add no methods of their own.
 */
package com.bravobex.initalisdk.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMSelfControlInitAliContract {
    interface SelfControlInitAliModel {
    }

    interface SelfControlInitAliView extends ImpBaseView {
    }

    interface SelfControlInitAliPresenter extends ImpBasePresenter {
    }
}
