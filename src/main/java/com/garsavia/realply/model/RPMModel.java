/*
 * Fetches the active cloud storage orders for a set of hosts and turns them into per-channel pay
 * states. The storage provider is looked up by route path, and its listener folds the returned
 * orders into a list with one entry per matching state. The shared CloudOrderUtils singleton is
 * then updated with that list, and only after that is the caller's callback given the result.
 * Failures pass the provider's response code straight to the callback.
 */
package com.garsavia.realply.model;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class RPMModel extends BaseModelContract implements RPMRealPlayViewContract.IRPMModel {

    @Override
    public void getCloudOrderInfo(String hostIds, String pkuType, MyHttpCallback<List<HostPayState.ChannelPayState>> myHttpCallback) {
        BCLLog.i("【BCLI-GarsaVia】", "getCloudOrderInfo start params: channelIds=" + hostIds + ", pkuType=" + pkuType + ", myHttpCallback=" + myHttpCallback);
        IVSMProvider iVSMProvider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        // If the route resolves to no provider, the method returns without calling the callback at
        // all.
        if (iVSMProvider != null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCloudOrderInfo->getCloudOrderActiveSimple start params:pkuType=" + pkuType + ",channelIds=" + hostIds);
            iVSMProvider.getCloudOrderActive(pkuType, hostIds, false, new VSMCloudStorageContract.VSMCloudStorageListener() {
                @Override
                public void getActiveSuccess(ResponseActive result) {
                    BCLLog.i("【BCLI-GarsaVia】", "getCloudOrderInfo->getCloudOrderActiveSimple onSuccess result:" + result);
                    List<HostPayState.ChannelPayState> channelPayStateList = new ArrayList<>();
                    // Stays empty when no order carries ext data; otherwise it ends as the host id
                    // of the last such order, which keys the cache update below.
                    String hostId = "";
                    if (result != null) {
                        if (result.getContent() != null) {
                            List<ResponseActive.ContentBean> contentBeanList = result.getContent();
                            for (ResponseActive.ContentBean contentBean : contentBeanList) {
                                // Orders missing their ext block are skipped, since every field of
                                // the pay state comes from it.
                                if (contentBean != null && contentBean.getExt() != null) {
                                    ResponseActive.ContentBean.ExtBean extBean = contentBean.getExt();
                                    hostId = extBean.getHostId();
                                    HostPayState.ChannelPayState channelPayState = new HostPayState.ChannelPayState(
                                            extBean.getDeviceId(),
                                            extBean.getHostId(),
                                            extBean.getStartTime(),
                                            extBean.getEndTime(),
                                            extBean.getBusinessSubType()
                                    );
                                    // Keep one entry per channel, preferring the longer order
                                    int index = channelPayStateList.indexOf(channelPayState);
                                    // indexOf relies on ChannelPayState's equals, so what counts
                                    // as a duplicate is decided there, not here.
                                    if (index == -1) {
                                        channelPayStateList.add(channelPayState);
                                    } else {
                                        HostPayState.ChannelPayState oldChannelPayState = channelPayStateList.get(index);
                                        // Example: an entry with 30 days followed by a match with
                                        // 365 days is replaced by the 365-day one, which takes
                                        // over the old start time; equal or shorter matches leave
                                        // the first entry in place.
                                        if (oldChannelPayState.days < channelPayState.days) {
                                            channelPayState.startTime = oldChannelPayState.startTime;
                                            channelPayStateList.set(index, channelPayState);
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // The shared cache is written before the callback fires; an empty list is
                    // still written when the result or its content is null.
                    CloudOrderUtils.getInstance().updateHostPayState(hostId, channelPayStateList);
                    myHttpCallback.onSuccess(null, channelPayStateList);
                }

                @Override
                public void getActiveFail(int responseCode) {
                    BCLLog.i("【BCLI-GarsaVia】", "getCloudOrderInfo->getCloudOrderActiveSimple onFailure result:");
                    myHttpCallback.onError(null, responseCode);
                }
            });
        }
    }
}
