/*
 * support stays false until set, so an unset response means the points centre is not supported.
 */
package com.dranonix.pluginmodule.bean.response;

/**
 * 是否支持积分中心响应对象
 * <p>
 * getPointsCenterSupport
 */
public class PointsCenterSupportResponse {

    private boolean support;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
