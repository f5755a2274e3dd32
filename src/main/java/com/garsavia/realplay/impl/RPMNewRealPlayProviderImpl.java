package com.garsavia.realplay.impl;

/**
 * description ：新实时监控的对外接口回调
 */
public class RPMNewRealPlayProviderImpl {
}
