/*
 * An empty event; any instance carries the same meaning.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 共享给APP用户成功通知更新共享列表
 */
public class ShareToUserSuccessMessage {
    public ShareToUserSuccessMessage(){

    }

}
