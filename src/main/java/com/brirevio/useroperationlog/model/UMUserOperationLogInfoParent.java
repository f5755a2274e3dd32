package com.brirevio.useroperationlog.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Date header above the operation log entries of one day. List item type 0.
 */
public class UMUserOperationLogInfoParent implements MultiItemEntity {
    private String date;

    public UMUserOperationLogInfoParent(String date) {
        this.date = date;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
