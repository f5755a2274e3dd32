/*
 * Holds lists of supported and unsupported countries, supported app ids and review accounts,
 * exposed through plain getters and setters.
 */
package com.mobile.commonlibrary.common.bean;

import java.util.ArrayList;

public class AppSupportVisionInfo {

    /**
     * Null until setSupportCountry runs, with no default empty list, and the same holds for the
     * other three lists.
     */
    private ArrayList<String> supportCountry;//支持的国家

    private ArrayList<String> notSupportCountry;//不支持的国家

    /**
     * Holds Integers, unlike the three String lists beside it.
     */
    private ArrayList<Integer> supportAPP;//支持的应用

    private ArrayList<String> reviewAccount;//审核账号

    /**
     * Returns the stored list itself, not a copy, and each setter stores the list it is given. A
     * caller's edits therefore change this object.
     */
    public ArrayList<String> getSupportCountry() {
        return supportCountry;
    }

    public void setSupportCountry(ArrayList<String> supportCountry) {
        this.supportCountry = supportCountry;
    }

    public ArrayList<String> getNotSupportCountry() {
        return notSupportCountry;
    }

    public void setNotSupportCountry(ArrayList<String> notSupportCountry) {
        this.notSupportCountry = notSupportCountry;
    }

    public ArrayList<Integer> getSupportAPP() {
        return supportAPP;
    }

    public void setSupportAPP(ArrayList<Integer> supportAPP) {
        this.supportAPP = supportAPP;
    }

    public ArrayList<String> getReviewAccount() {
        return reviewAccount;
    }

    public void setReviewAccount(ArrayList<String> reviewAccount) {
        this.reviewAccount = reviewAccount;
    }
}
