package com.mobile.commonlibrary.business.authModule.bean;

/**
 * One entry of the server's reply to a batch share-permission request: the shared user and the identity the server gave them.
 */
public class AuMSetShareAuthRet {
    private String userId;
    private String identityId;

    public String getUserId() {
        return userId;
    }

    public String getIdentityId() {
        return identityId;
    }
}
