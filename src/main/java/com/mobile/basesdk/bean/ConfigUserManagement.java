/*
 * Pairs a deal code with an array of UserManagementParam entries; the two-argument constructor and
 * the setter store the given array itself without copying.
 */
package com.mobile.basesdk.bean;

public class ConfigUserManagement {
    public int deal;    //处理类型
    public UserManagementParam[] userManagementParamArray;    //用户配置

    public ConfigUserManagement() {
        // Starting at -1 instead of the int default 0 keeps an unassigned deal distinct from an
        // explicit 0, while the array stays null.
        this.deal = -1;
    }

    public ConfigUserManagement(int deal, UserManagementParam[] userManagementParamArray) {
        this.deal = deal;
        this.userManagementParamArray = userManagementParamArray;
    }

    public int getDeal() {
        return deal;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }

    public UserManagementParam[] getUserManagementParamArray() {
        return userManagementParamArray;
    }

    public void setUserManagementParamArray(UserManagementParam[] userManagementParamArray) {
        this.userManagementParamArray = userManagementParamArray;
    }
}
