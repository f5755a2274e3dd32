/*
 * Holds the record-search capabilities a device reports: a bitmask of searchable record types, and
 * whether person/vehicle search is supported.
 */
package com.mobile.basesdk.bean;

/**
 * 录像检索设备支持的能力
 */

public class PlayBackStateBean {
    /**
     * Test bits with masks, e.g. (searchType & (1 << 3)) != 0 for motion detection; 0x0C means
     * both bit2 and bit3 are set.
     */
    int searchType;//录像类型位掩码: bit2: mode_type_inteliigence_id  bit3: motion_detection
    boolean supportPersonCar;//是否支持人，车检索

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public boolean isSupportPersonCar() {
        return supportPersonCar;
    }

    public void setSupportPersonCar(boolean supportPersonCar) {
        this.supportPersonCar = supportPersonCar;
    }

    /**
     * The log output labels the class PBMPlayStateBean, so search logs for that name.
     */
    @Override
    public String toString() {
        return "PBMPlayStateBean{" +
                "searchType=" + searchType +
                ", supportPersonCar=" + supportPersonCar +
                '}';
    }
}
