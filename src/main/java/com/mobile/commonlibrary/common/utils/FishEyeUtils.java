package com.mobile.commonlibrary.common.utils;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * Fisheye settings kept on the phone.
 */
public class FishEyeUtils {

    /**
     * Forgets the mount place and display mode chosen for each channel of a device (kept by the
     * live view as "Fish_Eye_Place" + device id + channel id), e.g. when the device is deleted.
     */
    public static void deleteExistPlacel(Host host) {
        if (host == null) {
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            return;
        }
        TDLocalSandboxManage sandbox = TDLocalSandboxManage.getInstance("spUtils");
        for (Channel channel : channels) {
            if (channel != null) {
                sandbox.remove("Fish_Eye_Place" + host.getStrId() + channel.getStrId());
            }
        }
    }
}
