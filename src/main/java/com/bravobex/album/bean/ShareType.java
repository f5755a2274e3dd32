/*
 * Holds one share entry's two names, its oid and a selection flag; each setter returns this so
 * calls can be chained, as in new ShareType().setName(n).setOid(o).setSelect(true).
 */
package com.bravobex.album.bean;

public class ShareType {

    private String nameCN;
    private String name;
    private String oid;
    private boolean isSelect;

    public String getNameCN() {
        return nameCN;
    }

    public ShareType setNameCN(String nameCN) {
        this.nameCN = nameCN;
        return this;
    }

    public String getName() {
        return name;
    }

    public ShareType setName(String name) {
        this.name = name;
        return this;
    }

    public String getOid() {
        return oid;
    }

    public ShareType setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public ShareType setSelect(boolean select) {
        isSelect = select;
        return this;
    }
}
