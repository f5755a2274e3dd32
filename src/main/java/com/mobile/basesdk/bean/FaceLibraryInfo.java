/*
 * Holds a face library by its int libId, together with two strings, libText and libName, each with
 * a getter and setter. libId is 0 and both strings are null until set, and nothing here checks
 * that names are unique.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaceLibraryInfo implements Serializable {

    private int libId;
    private String libText;
    private String libName;

    public int getLibId() {
        return libId;
    }

    public void setLibId(int libId) {
        this.libId = libId;
    }

    public String getLibText() {
        return libText;
    }

    public void setLibText(String libText) {
        this.libText = libText;
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

}
