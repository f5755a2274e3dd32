/*
 * Serializable holder of a primary DNS address as text, with a getter only. It is the type of
 * CGINetworkIPAddressBean's primaryDNS.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGINetworkPrimaryDNSBean implements Serializable {

    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

}
