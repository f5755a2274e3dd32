/*
 * Holds one device's network settings as strings (MAC, mask, DNS, gateway, current IP and a new
 * IP) plus a selection flag. It can write itself to an Android Parcel and be rebuilt from one, so
 * instances can be passed between components. A blank instance is filled through the setters.
 * writeToParcel and the Parcel constructor must handle the seven values in the same order.
 */
package com.zalrevio.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceNetConfig implements Parcelable {
    private String strMac;
    private String strMask;
    private String strDNS;
    private String strGateway;
    private String strIp;
    private String strNewIP;

    public DeviceNetConfig() {
    }

    /**
     * This selection flag is kept apart from the network values, but it still travels through the
     * Parcel as the last byte.
     */
    private boolean isSelect;

    public String getStrMac() {
        return strMac;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    public String getStrMask() {
        return strMask;
    }

    public void setStrMask(String strMask) {
        this.strMask = strMask;
    }

    public String getStrDNS() {
        return strDNS;
    }

    public void setStrDNS(String strDNS) {
        this.strDNS = strDNS;
    }

    public String getStrGateway() {
        return strGateway;
    }

    public void setStrGateway(String strGateway) {
        this.strGateway = strGateway;
    }

    public String getStrNewIP() {
        return strNewIP;
    }

    public void setStrNewIP(String strNewIP) {
        this.strNewIP = strNewIP;
    }

    public String getStrIp() {
        return strIp;
    }

    public void setStrIp(String strIp) {
        this.strIp = strIp;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Reads the six strings and then the flag in exactly the order writeToParcel wrote them;
     * reordering either side would silently swap field values.
     */
    protected DeviceNetConfig(Parcel in) {
        strMac = in.readString();
        strMask = in.readString();
        strDNS = in.readString();
        strGateway = in.readString();
        strIp = in.readString();
        strNewIP = in.readString();
        // Any nonzero byte counts as selected, which matches the 1 or 0 that writeToParcel writes.
        isSelect = in.readByte() != 0;
    }

    /**
     * Used by the Parcel machinery to rebuild single instances and typed arrays; newArray returns
     * an array of null slots, not filled objects.
     */
    public static final Creator<DeviceNetConfig> CREATOR = new Creator<DeviceNetConfig>() {
        @Override
        public DeviceNetConfig createFromParcel(Parcel in) {
            return new DeviceNetConfig(in);
        }

        @Override
        public DeviceNetConfig[] newArray(int size) {
            return new DeviceNetConfig[size];
        }
    };



    @Override
    public int describeContents() {
        // Zero declares that the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string order here is the wire format, so any field added must go into both this
        // method and the Parcel constructor at the same position.
        dest.writeString(strMac);
        dest.writeString(strMask);
        dest.writeString(strDNS);
        dest.writeString(strGateway);
        dest.writeString(strIp);
        dest.writeString(strNewIP);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
