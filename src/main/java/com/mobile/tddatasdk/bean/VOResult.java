package com.mobile.tddatasdk.bean;

import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;

/**
 * Web 接口返回值：ret 与 content，与 BaseP2PProResponse 同形，故直接沿用其字段。
 */
public class VOResult<T> extends BaseP2PProResponse<T> {
}
