/*
 * Holds one link entry made of the ints enable, type and id and a string name, each with a getter
 * and setter. The ints start at 0 and name at null. id is stored as given, and nothing here keeps
 * it unique.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkInfo implements Serializable {

    private int enable;
    private String name;
    private int type;
    private int id;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
