/*
 * Holds one cloud-storage transfer record as Gson parses it from the server list, and also serves
 * as a row for the BaseRecyclerViewAdapterHelper expandable list through AbstractExpandableItem
 * and MultiItemEntity. Most fields are plain data with getter and setter pairs. itemType, position
 * and subItemSize are list-layout state set through their own setters. isLastItem compares
 * position with subItemSize, so setPosition and setTotalSubItem must both run before it is read.
 */
package com.renvoro.transferrecord.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * describe : 云存转移记录通用公共bean
 */
public class CloudTransferInfo extends AbstractExpandableItem implements MultiItemEntity {


    //子项所有记录类型
    public static final int TRANSFER_CHILD_TYPE = 2;
    /**
     * Candidate values for itemType; the class stores whatever setItemType receives and never
     * checks it against these constants.
     */
    public static final int CHANGE_CHILD_TYPE = 3;

    /**
     * Returned by getItemType, so it picks the row layout in a multi-type adapter; it stays 0
     * unless setItemType or a JSON key named itemType sets it.
     */
    private int itemType;
    //父组子组的游标
    private int position;
    //父组子组的总游标
    private int subItemSize;

    //阿里订单号
    private String aliOrderId;
    //录像id返回码
    private int code;
    //商品类型
    private int commodityType;
    //授权份数
    private int copies;
    //购买时间
    private String createTime;
    //购买用户ID
    private String createUser;
    //更新购买时间
    private String updateTime;
    //是否已经删除
    private int delFlg;
    //目标设备iot_id
    private String dstId;
    /**
     * Gson fills each field here by its exact Java name, so renaming one, including spellings such
     * as errorMssage, stops the matching JSON key from reaching it and the field keeps its
     * default.
     */
    private int enableDefaultPlan;
    //到期时间
    private String endTime;
    //录像id返回信息
    private String errorMssage;
    //回放可以往前拖动时间
    private int eventRecordProlong;
    //返回的设备id
    private String hostId;
    //是否可以立即使用
    private int immediateUse;
    //订单id
    private long orderId;
    //录像保存时间
    private int prerecordDuration;
    //服务费用
    private int price;
    //录像时间
    private int recordDuration;
    //商品名称
    private String specification;
    //此时间段人形检测
    private int recordType;
    //开始时间
    private String startTime;
    //是使用延期停售
    private int lifeCycle;


    //商品编码
    private String commodityCode;
    //设备iot id 属性和dstId一样
    private String iotId;
    //更新用户名称
    private String updateUser;
    //购买用户名称
    private String userName;

    private String manuType;
    //闲置状态和停售状态用
    private int listType;
    //设备停售时的时间
    private String oldEndTime;
    //设备到期后时间
    private float days;

    public String getManuType() {
        return manuType;
    }

    public void setManuType(String manuType) {
        this.manuType = manuType;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getOldEndTime() {
        return oldEndTime;
    }

    public void setOldEndTime(String oldEndTime) {
        this.oldEndTime = oldEndTime;
    }

    /**
     * days is a float, so fractional day counts survive parsing; JSON integers also parse into it.
     */
    public float getDays() {
        return days;
    }

    public void setDays(float days) {
        this.days = days;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * No setter named setSubItemSize exists; setTotalSubItem near the end of the class writes this
     * field, and setPosition there pairs with getPosition.
     */
    public int getSubItemSize() {
        return subItemSize;
    }

    public int getPosition() {
        return position;
    }

    public String getAliOrderId() {
        return aliOrderId;
    }

    public void setAliOrderId(String aliOrderId) {
        this.aliOrderId = aliOrderId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(int delFlg) {
        this.delFlg = delFlg;
    }

    public String getDstId() {
        return dstId;
    }

    public void setDstId(String dstId) {
        this.dstId = dstId;
    }

    public int getEnableDefaultPlan() {
        return enableDefaultPlan;
    }

    public void setEnableDefaultPlan(int enableDefaultPlan) {
        this.enableDefaultPlan = enableDefaultPlan;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getErrorMssage() {
        return errorMssage;
    }

    public void setErrorMssage(String errorMssage) {
        this.errorMssage = errorMssage;
    }

    public int getEventRecordProlong() {
        return eventRecordProlong;
    }

    public void setEventRecordProlong(int eventRecordProlong) {
        this.eventRecordProlong = eventRecordProlong;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getImmediateUse() {
        return immediateUse;
    }

    public void setImmediateUse(int immediateUse) {
        this.immediateUse = immediateUse;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    /**
     * orderId is a long while aliOrderId is a String, so a JSON orderId above int range still fits
     * here.
     */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getPrerecordDuration() {
        return prerecordDuration;
    }

    public void setPrerecordDuration(int prerecordDuration) {
        this.prerecordDuration = prerecordDuration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * The adapter calls this for each row to choose which registered layout to inflate, and it
     * returns itemType unchanged.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the child count of the group this record sits in; positions 0 to totalSubItem - 1 are
     * then the valid values for setPosition.
     */
    public void setTotalSubItem(int totalSubItem) {
        subItemSize = totalSubItem;
    }

    /**
     * True only for the last child: after setTotalSubItem(5), setPosition(4) gives 4 == 5 - 1,
     * which is true, and setPosition(3) gives false. With both left at 0 the test is 0 == -1, so a
     * record that was never configured is never last.
     */
    public boolean isLastItem() {
        return position == (subItemSize - 1);
    }


    /**
     * Every instance reports level 1 whatever its itemType, so the expandable adapter treats all
     * CloudTransferInfo rows as the same depth.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
