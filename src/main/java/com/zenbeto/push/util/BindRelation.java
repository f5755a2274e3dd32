/*
 * Holds one stored push-binding record: when the pushId was last bound and whether it must be
 * bound to the server again.
 */
package com.zenbeto.push.util;

public class BindRelation {

    /**
     * 最后被绑定的时间
     */
    private long bindTime;

    /**
     * 是否需要重新绑定云端的pushid 关系
     * */
    private boolean isNeedReBind;

    public boolean isNeedReBind() {
        return isNeedReBind;
    }

    public void setNeedReBind(boolean needReBind) {
        isNeedReBind = needReBind;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }
}
