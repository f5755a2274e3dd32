/*
 * Groups the interfaces of the channel-sharing screen. The presenter looks up a host by id and
 * hands it to the view through getHostChannelsSuccess; the model declares no methods.
 */
package com.belrotor.sharedevicetdlogined.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public interface DMShareDeviceTdLoginedContract {

    interface DMShareDeviceLoginedPresenter extends ImpBasePresenter {
        void getHostChannels(String hostId);
    }

    interface DMShareDeviceLoginedModel {

    }

    interface DMShareDeviceLoginedView extends ImpBaseView {
        void getHostChannelsSuccess(Host host);
    }

}
