/*
 * Defines the port alarm screen's roles: a view that shows a toast or the list of ports with their
 * enable flags, a presenter asked for a host's port alarm ability, and an empty model.
 */
package com.ixmedex.portalarm.contract;

import com.ixmedex.common.bean.PortAlarmEnableInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface AMAPPortAlarmContract {

    interface AMAPPortAlertView extends ImpBaseView {
        void showToast(String msg);
        void showList(List<PortAlarmEnableInfo> list);
    }

    interface AMAPPortAlertPresenter extends ImpBasePresenter {
        void getP2PPortAlarmAbility(Host host);
    }

    interface AMAPPortAlertModel {
    }
}
