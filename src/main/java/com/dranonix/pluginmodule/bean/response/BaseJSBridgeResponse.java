package com.dranonix.pluginmodule.bean.response;

/**
 * 插件回调给H5的通用响应对象
 * <p>
 * Every plug-in answers the page with this object as JSON: a status code ("API-COMMON-INF-OK" on
 * success, an error code otherwise), a status message and, where the call returns data, the
 * content.
 */
public class BaseJSBridgeResponse<T> {

    private String statusCode;

    private String statusMessage;

    private T content;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
