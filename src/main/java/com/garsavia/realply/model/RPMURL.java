/*
 * Holds the relative endpoint path for fetching active cloud order info.
 */
package com.garsavia.realply.model;

public interface RPMURL {

    /**
     * 获取云订单信息
     */
    String CLOUD_ORDER = "/pangu/app/order/app/activeSimple/";

}
