/*
 * Holds one guidance entry: a numeric id, a display name, a phone brand and its list of
 * operations. mergeData compares ids by list position, and getPhoneBrandNames uses id and name for
 * picker items.
 */
package com.ixmedex.alarmsetting.model.bean;

import java.util.ArrayList;

public class MsgProtectBean {
    int id;
    String name;
    String phoneBrand;
    ArrayList<AMMsgProtectOperation> operations;

    /**
     * Leaves name null, so a bean built here gives a picker item with a null label in
     * getPhoneBrandNames.
     */
    public MsgProtectBean(int id, String phoneBrand, ArrayList<AMMsgProtectOperation> operations) {
        this.id = id;
        this.phoneBrand = phoneBrand;
        this.operations = operations;
    }

    public MsgProtectBean(int id, String name, String phoneBrand, ArrayList<AMMsgProtectOperation> operations) {
        this.id = id;
        this.name = name;
        this.phoneBrand = phoneBrand;
        this.operations = operations;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public ArrayList<AMMsgProtectOperation> getOperations() {
        return operations;
    }

    public void setOperations(ArrayList<AMMsgProtectOperation> operations) {
        this.operations = operations;
    }
}
