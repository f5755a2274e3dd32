/*
 * Declares the contract for loading selectable devices. The presenter's getDeviceList builds the
 * list and hands it back through onGetDeviceListResult on the view. The model declares no methods.
 */
package com.dranonix.favoritegroupmodel.add.constract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.dranonix.favoritegroupmodel.add.bean.FGMChooseDeviceBean;

import java.util.List;

public class FGMChooseDeviceContract {

    public interface View extends ImpBaseView {
        void onGetDeviceListResult(List<FGMChooseDeviceBean> list);
    }

    public interface Presenter extends ImpBasePresenter {
        void getDeviceList();
    }

    public interface Model {

    }

}
