package com.renvoro.transferrecord.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of one order in the transfer record list: the order id and a description of its
 * package, with that order's transfer or change records as sub items. itemType is 0 for a
 * transfer group (records of type 2) and 1 for a change group (records of type 3); createTime and
 * updateTime (epoch ms) sort the groups newest first.
 */
public class FatherItem extends AbstractExpandableItem<CloudTransferInfo> implements MultiItemEntity {
    private String orderId;
    private String desc;
    private Long createTime;
    private Long updateTime;
    private String hostId;
    private String iotId;
    private int itemType;

    public FatherItem(String orderId, String desc) {
        this.orderId = orderId;
        this.desc = desc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDesc() {
        return desc;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Headers sit above their records (level 1).
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
