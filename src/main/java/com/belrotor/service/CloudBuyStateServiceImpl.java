/*
 * Answers purchase-state questions about a Host by delegating to the static cache in
 * DMDevicePayCloudUtil. Business type 0 makes the judgement update cloudState and type 1 makes it
 * update aiState; the method then reads that field. Each query re-runs the judgement and changes
 * the shared cached HostPayState. Results therefore only reflect data after
 * DMDevicePayCloudUtil.setHostPayState has filled the cache. A null or unknown host yields false,
 * null or StateNot.
 */
package com.belrotor.service;

import android.content.Context;

import com.belrotor.syncdevice.DMDevicePayCloudUtil;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.tddatasdk.bean.Host;

public class CloudBuyStateServiceImpl implements CloudBuyStateProvider {

    /**
     * Nothing to set up here, because all state lives in DMDevicePayCloudUtil's static map.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Near expiry (StateEXPMut) still counts as in use. StateEXP, StateNot and a host missing from
     * the cache all give false.
     */
    @Override
    public boolean isHostBuyCloudAndUsing(Host host) {
        if (null == host){
            return false;
        }
        HostPayState devicePayState = DMDevicePayCloudUtil.getBuyCloudPayState(host, 0);
        if (null != devicePayState){
            boolean flag = devicePayState.cloudState == DMDevicePayCloudUtil.StateUsing
                    || devicePayState.cloudState == DMDevicePayCloudUtil.StateEXPMut;
            return flag;
        }
        return false;
    }

    @Override
    public boolean isHostBuyAIEventAndUsing(Host host) {
        if (null == host){
            return false;
        }
        HostPayState devicePayState = DMDevicePayCloudUtil.getBuyAIPayState(host, 1);
        if (null != devicePayState){
            boolean flag = devicePayState.aiState == DMDevicePayCloudUtil.StateUsing ||
                    devicePayState.aiState == DMDevicePayCloudUtil.StateEXPMut;
            return flag;
        }

        return false;
    }

    @Override
    public boolean isHostBuyCloudAndUsingByChannel(Host host,int iChannelNum) {
        if (null == host){
            return false;
        }
        // Picks the channel whose getiNum equals iChannelNum. For a host with one channel, or a
        // binocular single-pay device, the first channel is judged instead.
        HostPayState state = DMDevicePayCloudUtil.getBuyCloudPayStateByChannel(host, iChannelNum, 0);
        if (state != null){
            boolean flag = state.cloudState == DMDevicePayCloudUtil.StateUsing
                    || state.cloudState == DMDevicePayCloudUtil.StateEXPMut;
            return flag;
        }
        return false;
    }

    @Override
    public boolean isHostBuyAIEventAndUsingByChannel(Host host,int iChannelNum) {
        if (null == host){
            return false;
        }
        HostPayState state = DMDevicePayCloudUtil.getBuyCloudPayStateByChannel(host, iChannelNum, 1);
        if (null != state){
            boolean flag = state.aiState == DMDevicePayCloudUtil.StateUsing
                    || state.aiState == DMDevicePayCloudUtil.StateEXPMut;
            return flag;
        }
        return false;
    }

    @Override
    public HostPayState getHostBuyCloudStateAndUsingByChannel(Host host,int iChannelNum){
        if (null == host){
            return null;
        }
        // Returns the cached HostPayState object itself after its cloud state is recomputed.
        // Returns null for an unknown host or a host with no channels.
        return DMDevicePayCloudUtil.getBuyCloudPayStateByChannel(host, iChannelNum, 0);
    }

    @Override
    public int getHostCloudState(Host host) {
        if (null == host){
            return DMDevicePayCloudUtil.StateNot;
        }
        // Type 0 makes the judgement write cloudState, which is the field returned here, while the
        // display text is stored in aiStateTxt.
        HostPayState devicePayState = DMDevicePayCloudUtil.getBuyAIPayState(host, 0);
        return null == devicePayState ? DMDevicePayCloudUtil.StateNot : devicePayState.cloudState;
    }

    @Override
    public int getHostAIState(Host host) {
        if (null == host){
            return DMDevicePayCloudUtil.StateNot;
        }
        HostPayState devicePayState = DMDevicePayCloudUtil.getBuyAIPayState(host, 1);
        return null == devicePayState ? DMDevicePayCloudUtil.StateNot : devicePayState.aiState;
    }
}
