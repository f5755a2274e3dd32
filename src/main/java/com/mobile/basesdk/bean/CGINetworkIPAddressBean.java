/*
 * Serializable network settings: an address and subnet mask as strings, plus nested gateway and
 * primary DNS beans. All have getters only, and any part not filled stays null.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGINetworkIPAddressBean implements Serializable {

    private String ipAddress;
    private String subnetMask;
    private CGINetworkDefaultGatewayBeam defaultGateway;
    private CGINetworkPrimaryDNSBean primaryDNS;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public CGINetworkDefaultGatewayBeam getDefaultGateway() {
        return defaultGateway;
    }

    public CGINetworkPrimaryDNSBean getPrimaryDNS() {
        return primaryDNS;
    }

}
