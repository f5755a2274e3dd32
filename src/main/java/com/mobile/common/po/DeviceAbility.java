/*
 * Serializable ability record with a channel number, a count, two int arrays and an int result.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceAbility implements Serializable {

    private int chnNum;
    private int count;
    /**
     * Nothing here checks that value_list, id_list and count agree in length, so readers should
     * bound each loop by the array it indexes.
     */
    private int[] value_list;
    private int[] id_list;
    private int result;

    public int getChnNum() {
        return chnNum;
    }

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int[] getValue_list() {
        return value_list;
    }

    public void setValue_list(int[] value_list) {
        this.value_list = value_list;
    }

    public int[] getId_list() {
        return id_list;
    }

    public void setId_list(int[] id_list) {
        this.id_list = id_list;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
