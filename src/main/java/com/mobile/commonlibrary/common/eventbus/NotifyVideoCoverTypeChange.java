/*
 * Holds a groupId fixed by the constructor; there is no setter, so it cannot change afterwards.
 */
package com.mobile.commonlibrary.common.eventbus;

public class NotifyVideoCoverTypeChange {
    private String groupId;

    public NotifyVideoCoverTypeChange(String groupId){
        this.groupId=groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
