/*
 * Response bean for the theme-colour query, carrying the style colour as one string that callers
 * set and read.
 */
package com.dranonix.pluginmodule.bean.response;

/**
 * 获取主题色响应对象
 * getThemeColor
 */

public class PIMThemeColorResponse {

    private String styleColor;

    public String getStyleColor() {
        return styleColor;
    }

    public void setStyleColor(String styleColor) {
        this.styleColor = styleColor;
    }
}
