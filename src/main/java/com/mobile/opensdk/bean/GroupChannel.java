/*
 * A serializable group channel entry for Gson. Gson writes the group, host and channel fields
 * under camelCase keys and reads them from either camelCase or snake_case. The index and name
 * fields have no annotation, so their JSON keys are the field names themselves.
 */
package com.mobile.opensdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupChannel implements Serializable{
    /**
     * When both groupId and group_id appear in the JSON, Gson keeps whichever it reads last.
     */
    @SerializedName(value = "groupId",alternate = {"group_id"})
    private String group_id;
    @SerializedName(value = "hostId",alternate = {"host_id"})
    private String host_id;
    /**
     * Stays 0 when neither channelNo nor channel_no is present in the JSON.
     */
    @SerializedName(value = "channelNo",alternate = {"channel_no"})
    private int channel_no;
    private int index;
    private String name;


    public String getGroup_id() {
        return group_id;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public int getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(int channel_no) {
        this.channel_no = channel_no;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
