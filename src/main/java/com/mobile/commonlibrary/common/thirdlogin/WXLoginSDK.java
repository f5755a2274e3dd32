/*
 * Lazily created singleton that wraps the WeChat open SDK for authorization. initSdk must run
 * first: it stores the LoginItemModel and registers the app key. Until then isWxAppInstalled is
 * false and no request is sent. loginAuthWithListener and bindAuthWithListener keep the listener
 * and send a SendAuth request whose state tells login from bind. The reply arrives through
 * handleWXCallback, which reports it to the listener stored last.
 */
package com.mobile.commonlibrary.common.thirdlogin;

import android.content.Context;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dranonix.bclloglibrary.core.BCLLog;

public class WXLoginSDK {

    private static final String TAG = "WXLoginSDK";

    private static WXLoginSDK instance;

    private IWXAPI api;

    // 授权监听器
    private WXAuthListener authListener;

    //微信登录信息Model
    public LoginItemModel loginItemModel;

    private WXLoginSDK() {
    }

    public static WXLoginSDK getInstance() {
        if (instance == null) {
            synchronized (WXLoginSDK.class) {
                if (instance == null) {
                    instance = new WXLoginSDK();
                }
            }
        }
        return instance;
    }

    /**
     * @param initContext 上下文
     * @function 初始化微信SDK
     */
    public void initSdk(Context initContext, LoginItemModel tloginItemModel) {
        // A null context returns before the model is stored, so any earlier model and api stay in
        // place.
        if (initContext == null)
            return;
        loginItemModel = tloginItemModel;
        // The api is created only on the first call. Later calls reuse it and only pass the new
        // model's app key to registerApp.
        if (api == null)
            api = WXAPIFactory.createWXAPI(initContext, loginItemModel.getAppKey(), true);
        api.registerApp(loginItemModel.getAppKey());
    }

    // 授权启动
    public void startAuthWithType(boolean isLogin, WXAuthListener listener) {
        // The listener is replaced on every request, so only the latest caller hears the result.
        // It is stored even when api is null and nothing is sent.
        this.authListener = listener;

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo"; // 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo)
        req.state = isLogin ? "login_auth" : "bind_auth"; // 用于保持请求和回调的状态，授权请求后原样带回给第三方。该参数可用于防止csrf攻击（跨站请求伪造攻击）
        if (null != api) {
            api.sendReq(req);
        }
    }

    /**
     * 登陆授权认证
     *
     * @param listener 授权监听
     */
    public void loginAuthWithListener(WXAuthListener listener) {
       // Before initSdk, api is null and this check fails, so the listener gets code 1
       // (WX_AUTH_ERROR_NOT_INSTALL) instead of a request being sent.
       if (isWxAppInstalled()) {
           startAuthWithType(true, listener);
       } else {
           if (listener != null) {
               listener.onAuthFailure(WXAuthErrorCode.WX_AUTH_ERROR_NOT_INSTALL.getCode());
           }
       }
    }

    /**
     * 绑定授权认证
     *
     * @param listener 授权监听
     */
    public void bindAuthWithListener(WXAuthListener listener) {
        if (isWxAppInstalled()) {
            startAuthWithType(false, listener);
        } else {
            if (listener != null) {
                listener.onAuthFailure(WXAuthErrorCode.WX_AUTH_ERROR_NOT_INSTALL.getCode());
            }
        }
    }

    /**
     * 微信回调处理
     *
     * @param baseReq  BaseReq
     * @param baseResp BaseResp
     */
    public void handleWXCallback(BaseReq baseReq, BaseResp baseResp) {
        // baseResp must not be null, because it is dereferenced here before any check.
        BCLLog.d(TAG, "handleWXCallback, errCode = " + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast relies on COMMAND_SENDAUTH replies being SendAuth.Resp. Replies of any
            // other type are dropped without calling the listener.
            final SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (authListener != null) {
                    // Failures below pass the SDK's own errCode unchanged, so they are not mapped
                    // to WXAuthErrorCode values.
                    authListener.onAuthSuccess(authResp.code);
                }
            } else {
                if (authListener != null) {
                    authListener.onAuthFailure(authResp.errCode);
                }
            }
        }
    }

    /**
     * 微信客户端是否安装
     *
     * @return true：已安装  false：未安装
     */
    public boolean isWxAppInstalled() {
        if (api == null) {
            return false;
        }
        return api.isWXAppInstalled();
    }
}
