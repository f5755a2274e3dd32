/*
 * A field-less marker event; only its type carries meaning.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:设备修改密码成功
 */

public class RefreshChangePassMessage {
    public RefreshChangePassMessage(){
    }
}
