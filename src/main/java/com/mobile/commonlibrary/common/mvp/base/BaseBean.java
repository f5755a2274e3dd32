package com.mobile.commonlibrary.common.mvp.base;

/**
 * The common reply of the user and cloud servers: {"ret": 0, "content": ...}. ret 0 is success;
 * content is read as T by Gson when the bean is parsed with a full TypeToken.
 */
public class BaseBean<T> {
    private int ret;
    private T content;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public T getContent() {
        return content;
    }

    public boolean isSuccess() {
        return ret == 0;
    }
}
