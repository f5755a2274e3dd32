/*
 * Serializable wrapper around a list of device entries. Each entry holds product key, device name,
 * iot id and nickname strings plus an int owned flag.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AliDevice implements Serializable {

    /**
     * data has a getter and no setter, so within this class it is filled only by deserialization
     * or reflection; it stays null until then.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean is static and Serializable, so entries can be created on their own and serialized
     * with the outer list.
     */
    public static class DataBean implements Serializable {
        private String productKey;
        private String deviceName;
        private String iotId;
        private String nickName;
        /**
         * owned is a raw int, 0 until set; no allowed values are enforced here.
         */
        private int owned;

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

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

        public int getOwned() {
            return owned;
        }

        public void setOwned(int owned) {
            this.owned = owned;
        }
    }

}
