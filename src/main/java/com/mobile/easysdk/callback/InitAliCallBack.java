package com.mobile.easysdk.callback;

/**
 * 初始化阿里云SDK回调
 */
public  interface  InitAliCallBack {
    /**
     * 安全存储异常时回调该方法
     */
    public void onSecureStorageException();


}
