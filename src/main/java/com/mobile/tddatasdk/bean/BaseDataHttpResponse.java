package com.mobile.tddatasdk.bean;

import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;

/**
 * 数据接口的通用返回：ret 与 content，与 BaseP2PProResponse 同形，故直接沿用其字段。
 */
public class BaseDataHttpResponse<T> extends BaseP2PProResponse<T> {
}
