package com.mobile.tdp2pprosdk.bean;

/**
 * Reply of the P2P Pro web servers to an HTTP request. It has the same fields as
 * {@link BaseP2PProResponse} (ret, message, content, id) and takes them from it.
 */
public class BaseP2PProHttpResponse<T> extends BaseP2PProResponse<T> {
}
