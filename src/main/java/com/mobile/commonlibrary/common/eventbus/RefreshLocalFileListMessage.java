/*
 * No fields are carried, so subscribers act on arrival alone.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:  刷新本地文件列表
 */

public class RefreshLocalFileListMessage {
    public RefreshLocalFileListMessage(){
    }
}
