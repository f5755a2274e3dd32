/*
 * Builds the tree of hosts and their channels that the user picks from when choosing devices.
 * Hosts come from TDDataSDK, are reordered by DeviceManagerUtils and then filtered. Each remaining
 * host becomes a bean that owns one child bean per channel, and the finished list goes to the view
 * in a single callback.
 */
package com.dranonix.favoritegroupmodel.add.presenter;

import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.favoritegroupmodel.add.bean.FGMChooseDeviceBean;
import com.dranonix.favoritegroupmodel.add.constract.FGMChooseDeviceContract;

import java.util.ArrayList;
import java.util.List;

public class FGMChooseDevicePresenter implements FGMChooseDeviceContract.Presenter {
    FGMChooseDeviceContract.View mView;

    public FGMChooseDevicePresenter(FGMChooseDeviceContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        return false;
    }


    @Override
    public void getDeviceList() {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        // Later steps iterate this returned list, not the raw SDK list, so hosts come out in the
        // locally stored sort order.
        List<Host> hosts1 = DeviceManagerUtils.getInstance().syncHostSortToLocal(hosts);
        List<FGMChooseDeviceBean> hostList = new ArrayList<>();
        for (Host host : hosts1) {
            if (null == host) {
                continue;
            }
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            // Hosts with a null or empty channel list are left out, so every host bean has at
            // least one child.
            if (null == channelList || channelList.isEmpty()) {
                continue;
            }
            // Hosts whose sub-connection type is AP are skipped even if they have channels.
            if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                continue;
            }
            // The host object stored in the bean carries the same channel list that the child
            // beans wrap.
            host.setChannels(channelList);
            FGMChooseDeviceBean hostBean = new FGMChooseDeviceBean();
            hostBean.setName(host.getStrCaption());
            // Host and channel beans all start unselected and collapsed.
            hostBean.setSelected(false);
            hostBean.setObj(host);
            hostBean.setOpen(false);
            hostBean.setIsHost(true);

            List<FGMChooseDeviceBean> channelBeans = new ArrayList<>();
            for (Channel channel : channelList) {
                FGMChooseDeviceBean channelBean = new FGMChooseDeviceBean();
                channelBean.setName(channel.getStrCaption());
                channelBean.setSelected(false);
                channelBean.setObj(channel);
                channelBean.setOpen(false);
                channelBean.setIsHost(false);
                // Each channel bean points back to its parent host bean, so a selection can be
                // traced to its host.
                channelBean.setHost(hostBean);
                channelBeans.add(channelBean);
            }
            hostBean.setChannels(channelBeans);
            hostList.add(hostBean);
        }
        // The list is delivered even when it is empty.
        if (null != mView) {
            mView.onGetDeviceListResult(hostList);
        }
    }
}
