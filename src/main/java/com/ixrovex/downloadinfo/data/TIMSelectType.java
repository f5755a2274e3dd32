package com.ixrovex.downloadinfo.data;

/**
 * One choice of the download list filters (record type or download state): the value the list is
 * filtered by and the name shown in the filter popup.
 */
public class TIMSelectType {
    private final int type;
    private final String typeName;

    public TIMSelectType(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
