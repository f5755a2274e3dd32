/*
 * Maps a NetworkInterface element whose single IPAddress child XStream fills into a
 * CGINetworkIPAddressBean.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p/>
 * NetworkInterface 网络接口
 */
@XStreamAlias("NetworkInterface")
public class CGINetworkInterfaceBean {

    @XStreamAlias("IPAddress")
    private CGINetworkIPAddressBean iPAddress;

    /**
     * XStream binds the field, so the getiPAddress spelling does not affect the XML.
     */
    public CGINetworkIPAddressBean getiPAddress() {
        return iPAddress;
    }

    public void setiPAddress(CGINetworkIPAddressBean iPAddress) {
        this.iPAddress = iPAddress;
    }


}
