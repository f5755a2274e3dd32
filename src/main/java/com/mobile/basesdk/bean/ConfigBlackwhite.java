/*
 * Filter-list setting made of a type, a stated count and an array of address strings, exposed both
 * as public fields and through accessors.
 */
package com.mobile.basesdk.bean;

public class ConfigBlackwhite {    //黑白名单
    public int filter_type;                //黑白名单类型
    /**
     * ip_num is not tied to filter_ip.length; neither setter updates the other, so the two can
     * disagree.
     */
    public int ip_num;                    //IP的数目
    public String[] filter_ip;          //ip地址

    public int getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public int getIp_num() {
        return ip_num;
    }

    public void setIp_num(int ip_num) {
        this.ip_num = ip_num;
    }

    public String[] getFilter_ip() {
        return filter_ip;
    }

    public void setFilter_ip(String[] filter_ip) {
        this.filter_ip = filter_ip;
    }
}
