/*
 * Builds the channel-name list for one host and, on binocular devices, relabels the channels by
 * pan-tilt ability. getChannelNameAll reads every channel from the data SDK, gives each one a
 * default label and hands the finished list to the view. It then asks the device, channel by
 * channel, whether it can report all PTZ abilities. Each ability that arrives goes into
 * channelAbilityMap under the channel's string id, and setChannelName recounts the map after every
 * arrival. channelNameList, channelAbilityMap and channelTotal are shared between the loading pass
 * and these callbacks, and the failing branches hide the progress dialog.
 */
package com.LorsaLix.channelname.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.channelname.bean.ChannelNameBean;
import com.LorsaLix.channelname.contract.P2PV3DCMChannelNameContract;
import com.LorsaLix.channelname.model.P2PV3DCMDeviceChannelNameModel;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class P2PV3DCMDeviceChannelNamePresenter implements P2PV3DCMChannelNameContract.P2PV3DCMChannelNamePresenter {
    private Context mContext;
    private P2PV3DCMChannelNameContract.P2PV3DCMChannelNameView mView;
    private P2PV3DCMChannelNameContract.P2PV3DCMChannelNameModel model;
    /**
     * Beans sent to the view; the list is cleared and reused on each load, so the view receives
     * the same list instance every time.
     */
    private ArrayList<ChannelNameBean> channelNameList;
    /**
     * PTZ abilities keyed by channel string id; a repeated id overwrites the earlier entry, so
     * each channel counts once.
     */
    private HashMap<String, TDPtzAbilityInfo> channelAbilityMap;
    /**
     * Number of channels the SDK returned, null entries included; the list must reach this size
     * before labels are refreshed or rewritten.
     */
    private int channelTotal;

    public P2PV3DCMDeviceChannelNamePresenter(Context mContext, P2PV3DCMChannelNameContract.P2PV3DCMChannelNameView view) {
        mView = view;
        this.mContext = mContext;
        model = new P2PV3DCMDeviceChannelNameModel();
    }

    @Override
    public void onDetach() {
        // Every callback tests mView before touching the view, so clearing it here makes results
        // that arrive after detach be dropped.
        mView = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void getChannelNameAll(Host host) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        mView.showMyProgressDialog();
        if (channelNameList == null) {
            channelNameList = new ArrayList<>();
        }
        // The collections are reused, not replaced, and cleared so that a reload from the refresh
        // button starts from nothing.
        channelNameList.clear();
        if (channelAbilityMap == null) {
            channelAbilityMap = new HashMap<>();
        }
        channelAbilityMap.clear();
        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        // A null or empty channel list ends the load without any call to refreshData.
        if (channelList != null && !channelList.isEmpty()) {
            channelTotal = channelList.size();
        } else {
            mView.hiddenProgressDialog();
            return;
        }
        for (Channel channel : channelList) {
            if (channel == null) {
                continue;
            }
            ChannelNameBean channelNameBean = new ChannelNameBean();
            // The default label is a prefix string, the channel number and a suffix string; for
            // channel 3 that is the prefix text, then 3, then the suffix text.
            channelNameBean.setChannelName(BCLStringUtils.format("%s%s%s", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_channel), channel.getiNum(), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_name)));
            channelNameBean.setChannel(channel);
            channelNameList.add(channelNameBean);
            // Passes only once the last channel has been added; a null channel is skipped but
            // still counted in channelTotal, and in that case this check never passes.
            if (channelNameList.size() == channelTotal) {
                mView.refreshData(channelNameList);
            }
            // One ability query is started for each non-null channel.
            isSupportGetAllPTZAbility(host, channel);
        }
    }

    /**
     * Non-binocular hosts are turned away first, so those devices keep the default labels and only
     * have the dialog hidden.
     */
    private void isSupportGetAllPTZAbility(Host host, Channel channel) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        //判断是否为双目设备
        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        if (!isBinocularDevice) {
            mView.hiddenProgressDialog();
            return;
        }
        if (channel == null) {
            mView.hiddenProgressDialog();
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            mView.hiddenProgressDialog();
            return;
        }
        // Asynchronous check; only a true answer leads on to fetching the abilities, while false
        // or an error just hides the dialog.
        easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(boolean data) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (data) {
                    getAllPTZAbility(easyDevice, channel);
                } else {
                    mView.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });
    }

    private void getAllPTZAbility(TDEasyDevice easyDevice, Channel channel) {
        if (mView == null) {
            return;
        }
        if (channel == null) {
            mView.hiddenProgressDialog();
            return;
        }
        if (easyDevice == null || channel.getiNum() < 0) {
            mView.hiddenProgressDialog();
            return;
        }
        easyDevice.getAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(TDPtzAbilityInfo ptzAbilityInfo) {
                setChannelPtzAbility(channel, ptzAbilityInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * Stores one channel's ability and reruns the labelling over all abilities received so far,
     * because the answers can arrive in any order.
     */
    private void setChannelPtzAbility(Channel channel, TDPtzAbilityInfo ptzAbilityInfo) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (ptzAbilityInfo == null) {
            mView.hiddenProgressDialog();
            return;
        }
        if (channel == null) {
            mView.hiddenProgressDialog();
            return;
        }
        if (channelAbilityMap == null) {
            mView.hiddenProgressDialog();
            return;
        }
        if (channelNameList == null) {
            mView.hiddenProgressDialog();
            return;
        }
        channelAbilityMap.put(channel.getStrId(), ptzAbilityInfo);
        setChannelName();
    }

    private void setChannelName() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (channelNameList == null) {
            mView.hiddenProgressDialog();
            return;
        }
        if (channelAbilityMap == null) {
            mView.hiddenProgressDialog();
            return;
        }
        // Hides the dialog and counts abilities by whether the head can move; with two channels
        // where one moves and one is still, the counts come to 1 and 1 and the rename happens.
        if (channelNameList.size() == channelTotal) {
            mView.hiddenProgressDialog();
            int countPtzDirection = 0;
            int countPtzStillness = 0;
            for (String strChannelId : channelAbilityMap.keySet()) {
                TDPtzAbilityInfo info = channelAbilityMap.get(strChannelId);
                if (info == null) {
                    continue;
                }
                if (info.isDirection()) {
                    //云台是否支持移动
                    countPtzDirection++;
                } else {
                    //云台是否支持静止
                    countPtzStillness++;
                }
            }
            // Any other mix, such as two moving channels and one still, or only one ability
            // received so far, keeps the default labels; a later callback may still complete the
            // pair.
            if (countPtzDirection == 1 && countPtzStillness == 1) {
                for (ChannelNameBean channelNameBean : channelNameList) {
                    if (channelNameBean == null) {
                        continue;
                    }
                    Channel channel = channelNameBean.getChannel();
                    if (channel == null) {
                        continue;
                    }
                    // Beans are matched to abilities by the channel string id used as the map key.
                    TDPtzAbilityInfo info = channelAbilityMap.get(channel.getStrId());
                    if (info == null) {
                        continue;
                    }
                    if (info.isDirection()) {
                        channelNameBean.setChannelName(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_name_movement));
                    } else {
                        channelNameBean.setChannelName(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_name_stillness));
                    }
                }
                // Sends the same list again so the view picks up the renamed entries.
                mView.refreshData(channelNameList);
            }
        }
    }
}
