/*
 * Defines one relative REST endpoint path as a shared constant.
 */
package com.brirevio.login.net;

public class MainMarco {

    /**
     * 查询违规次数
     */
    public static final String GET_VIOLATION_COUNT = "/Easy7/rest/appService/queryCheckInfo";
}
