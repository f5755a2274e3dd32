/*
 * Plain holder for one package's share upper limit, same-screen value, end time and expiry status.
 */
package com.braleria.common.bean;

public class SharePackageInfo {
    /**
     * The first three fields are package-private, so classes in com.braleria.common.bean can read
     * and write them without the accessors.
     */
    int shareUpperLimit;
    int sameSee;
    String endTime;
    //过期状态
    private int expired;

    public int getShareUpperLimit() {
        return shareUpperLimit;
    }

    public void setShareUpperLimit(int shareUpperLimit) {
        this.shareUpperLimit = shareUpperLimit;
    }

    public int getSameSee() {
        return sameSee;
    }

    public void setSameSee(int sameSee) {
        this.sameSee = sameSee;
    }


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }
}
