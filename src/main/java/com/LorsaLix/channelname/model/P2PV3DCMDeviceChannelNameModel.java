/*
 * Empty model for the channel-name contract; it holds no state and its constructor does nothing.
 */
package com.LorsaLix.channelname.model;

import com.LorsaLix.channelname.contract.P2PV3DCMChannelNameContract;

public class P2PV3DCMDeviceChannelNameModel implements P2PV3DCMChannelNameContract.P2PV3DCMChannelNameModel {
    public P2PV3DCMDeviceChannelNameModel() {

    }
}
