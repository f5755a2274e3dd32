package com.dranonix.favoritegroupmodel.list.bean;

import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;

/**
 * What the group list is about to play: a favourite group and
 * the hosts still waiting to log in before the play starts.
 */
public class FGMSearchPlayDevice {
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
