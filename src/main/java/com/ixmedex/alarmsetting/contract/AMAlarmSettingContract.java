/*
 * MVP contract for the alarm settings screen. The presenter loads all P2P hosts and answers
 * per-host permission questions, and the view receives the loaded host info list. The Model
 * interface declares no methods.
 */
package com.ixmedex.alarmsetting.contract;

import com.ixmedex.common.bean.AMAPInfoBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class AMAlarmSettingContract {
    public interface View extends ImpBaseView {
        void getAllP2PHostsResult(List<AMAPInfoBean> list);
    }

    public interface Model {

    }

    public interface Presenter extends ImpBasePresenter {
        void getAllP2PHosts();

        boolean isHaveAlarmPermission(Host host, int type);

        boolean isShareNoPermissionDevice(Host deleteHost);
    }
}
