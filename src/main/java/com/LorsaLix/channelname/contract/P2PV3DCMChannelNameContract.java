package com.LorsaLix.channelname.contract;

import com.LorsaLix.channelname.bean.ChannelNameBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;

/**
 * describe: Channel name modification
 * Viewer, Persenter, Modle Interface Between Layers
 */

public interface P2PV3DCMChannelNameContract {

    /**
     * View Layer Interface
     */
    interface P2PV3DCMChannelNameView extends ImpBaseView {
        /**
         * Receives the whole channel list requested by getChannelNameAll.
         */
        void refreshData(ArrayList<ChannelNameBean> list);
    }

    /**
     * Presenter Layer Interface
     */
    interface P2PV3DCMChannelNamePresenter extends ImpBasePresenter {

        /**
         * The result is delivered through refreshData on the view, not returned.
         */
        void getChannelNameAll(Host host);
    }

    /**
     * Model Layer Interface
     */
    interface P2PV3DCMChannelNameModel {

    }
}
