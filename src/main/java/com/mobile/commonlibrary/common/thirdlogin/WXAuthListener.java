package com.mobile.commonlibrary.common.thirdlogin;

public interface WXAuthListener {

    /**
     * 授权成功
     * @param wxCode {@link String} 微信授权后用于获取access_token以及openid的code
     */
    void onAuthSuccess(String wxCode);

    /**
     * 微信授权失败
     * @param errCode {@link Integer}
     * {@link com.tencent.mm.opensdk.modelmsg.SendAuth.Resp#errCode}
     */
    void onAuthFailure(int errCode);
}
