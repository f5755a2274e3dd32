package com.belrotor.search.bean;

import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;

/**
 * What the search screen is about to play: a favourite group (or none, for a single device) and
 * the hosts still waiting to log in before the play starts.
 */
public class DMSearchPlayDevice {
    private GroupInfo groupInfo;
    private ArrayList<Host> hosts;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public ArrayList<Host> getHosts() {
        return hosts;
    }

    public void setHosts(ArrayList<Host> hosts) {
        this.hosts = hosts;
    }
}
