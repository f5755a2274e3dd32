package com.mobile.common.base;

import java.io.Serializable;

/**
 * Reply of a device service in JSON: ret (0 is success), its message and the content.
 */
public class BaseBean<T> implements Serializable {

    private int ret = -1;
    private String message;
    private T content;

    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
