/*
 * Holds a bar code and its alisn value; Gson maps the fields to the JSON keys "barcode" and
 * "alisn", so renaming the Java fields leaves the JSON format unchanged.
 */
package com.mobile.common.po;

import com.google.gson.annotations.SerializedName;

public class BarCode {
    @SerializedName("barcode")
    private String cBarCode;
    @SerializedName("alisn")
    private String cAliSn;

    public String getcBarCode() {
        return cBarCode;
    }

    public void setcBarCode(String cBarCode) {
        this.cBarCode = cBarCode;
    }

    public String getcAliSn() {
        return cAliSn;
    }

    public void setcAliSn(String cAliSn) {
        this.cAliSn = cAliSn;
    }
}
