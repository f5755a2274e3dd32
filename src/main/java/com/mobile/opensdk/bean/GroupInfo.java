/*
 * A plain Serializable bean whose getters and setters keep the snake_case field names while its
 * JSON uses camelCase keys. Gson builds it through the default constructor, so a key missing from
 * the JSON leaves its field null or 0; a missing channel list stays null rather than empty.
 */
package com.mobile.opensdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A favourite group: its id, name and owner, the channels it holds, how often it was used and
 * when it was added. Like GroupChannel, Gson writes camelCase keys and also reads the snake_case
 * forms.
 */
public class GroupInfo implements Serializable {
    /**
     * Gson writes only the value name but reads the alternate name too; if both names appear in
     * one object, the one read last is kept.
     */
    @SerializedName(value = "groupChannels", alternate = {"group_channels"})
    private ArrayList<GroupChannel> group_channels;
    @SerializedName(value = "groupName", alternate = {"group_name"})
    private String group_name;
    @SerializedName(value = "useCount", alternate = {"use_count"})
    private int use_count;
    @SerializedName(value = "userId", alternate = {"user_id"})
    private String user_id;
    @SerializedName(value = "groupId", alternate = {"group_id"})
    private String group_id;
    @SerializedName(value = "addTime", alternate = {"add_time"})
    private long add_time;

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this group.
     */
    public ArrayList<GroupChannel> getGroup_channels() {
        return group_channels;
    }

    public void setGroup_channels(ArrayList<GroupChannel> group_channels) {
        this.group_channels = group_channels;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }
}
