/*
 * Holds the parameters for adding a device: iotId and nickName, plus parentNickName and parentId
 * for a parent. All four are strings with getters and setters, stored as given and null until set.
 * Nothing here checks that parentId and parentNickName are set together.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceAddParams implements Serializable {

    private String iotId;
    private String nickName;
    private String parentNickName;
    private String parentId;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getParentNickName() {
        return parentNickName;
    }

    public void setParentNickName(String parentNickName) {
        this.parentNickName = parentNickName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
