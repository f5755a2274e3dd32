/*
 * Maps an hddList XML element for XStream into a list of DiskInfo records, one for each repeated
 * hdd child. Each record keeps id and writeSpeed as ints but keeps capacity as raw text, so
 * whatever unit or number format capacity uses reaches callers unparsed. Both types implement
 * Serializable.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("hddList")
public class CGIDiskManageInfoBean implements Serializable {
    /**
     * Implicit list: hdd elements sit directly under hddList with no extra wrapper, and each one
     * becomes a DiskInfo.
     */
    @XStreamImplicit(itemFieldName = "hdd")
    private List<DiskInfo> hddList;

    public List<DiskInfo> getHddList() {
        return hddList;
    }

    public void setHddList(List<DiskInfo> hddList) {
        this.hddList = hddList;
    }

    @XStreamAlias(value = "hdd")
    public static class DiskInfo implements Serializable {
        private int id;
        private String hddName;
        private String hddType;
        private String capacity;
        private int writeSpeed;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHddName() {
            return hddName;
        }

        public void setHddName(String hddName) {
            this.hddName = hddName;
        }

        public String getHddType() {
            return hddType;
        }

        public void setHddType(String hddType) {
            this.hddType = hddType;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public int getWriteSpeed() {
            return writeSpeed;
        }

        public void setWriteSpeed(int writeSpeed) {
            this.writeSpeed = writeSpeed;
        }
    }
}
