/*
 * Implements AuMAuthProvider as a pass-through: every method except init looks up the
 * AuMAuthManager singleton through getInstance on each call and hands it the arguments unchanged,
 * returning its result where the method has one. The class keeps no fields of its own, and init is
 * empty, so nothing in this class has to run before the other methods.
 */
package com.dranonix.authmodule.service;

import android.content.Context;

import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMAuthParam;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.authmodule.manager.AuMAuthManager;

import java.util.List;
import java.util.Map;

public class AuMAuthServiceImpl implements AuMAuthProvider {

    /**
     * The CheckResult comes straight from the manager; this class adds no checking of its own.
     */
    @Override
    public CheckResult checkAuthWithParam(AuMCheckAuthParam checkAuthParam, Context context) {
        return AuMAuthManager.getInstance().checkAuthWithParam(checkAuthParam, context);
    }

    @Override
    public boolean checkHostHaveRemotePermission(Context context, Host host) {
        return AuMAuthManager.getInstance().checkHostHaveRemotePermission(context,host);
    }

    /**
     * Passes userNo and the int remoteOption through as given; no range check on remoteOption
     * happens here.
     */
    @Override
    public boolean checkChannelHaveRemotePermission(Context context, String userNo, int remoteOption) {
        return AuMAuthManager.getInstance().checkChannelHaveRemotePermission(context, userNo, remoteOption);
    }

    /**
     * The caller's listener goes to the manager as is, so any result reaches it from there, not
     * from this method, which returns void.
     */
    @Override
    public void getShareAuthWithChannelNo(Context context, AuMAuthParam checkAuthParam, DefaultShareAuthListener checkAuthParamListener) {
        AuMAuthManager.getInstance().getShareAuthWithChannelNo(context, checkAuthParam, checkAuthParamListener);
    }

    @Override
    public void getAuthListByModule(AuthListListener authListListener) {
        AuMAuthManager.getInstance().getAuthListByModule(authListListener);
    }

    @Override
    public void deleteShareAuth(Context context, Map<String, List<String>> params, String userNo, DeleteShareAuthLinstener callBack) {
        AuMAuthManager.getInstance().deleteShareAuth(context, params, userNo, callBack);
    }

    @Override
    public void getDefaultShareAuthWithParam(String userNo, DefaultShareAuthListener defaultShareAuthListener) {
        AuMAuthManager.getInstance().getDefaultShareAuthWithParam(userNo, defaultShareAuthListener);
    }

    @Override
    public void setShareAuthWithParam(AuMShareAuth auMSetShareAuth, List<Channel> channelList, ShareAuthLinstener callBack) {
        AuMAuthManager.getInstance().setShareAuthWithParam(auMSetShareAuth, channelList, callBack);
    }

    @Override
    public void setDefaultShareAuthWithParam(AuMShareAuth auMSetShareAuth, SetDefaultShareAuthListener callBack) {
        AuMAuthManager.getInstance().setDefaultShareAuthWithParam(auMSetShareAuth, callBack);
    }

    /**
     * Takes no listener and returns void, so the caller gets nothing back from this call.
     */
    @Override
    public void getLoginUserShareAuth(String userNo) {
        AuMAuthManager.getInstance().getLoginUserShareAuth(userNo);
    }

    /**
     * Left empty: the Context is ignored and calling init has no effect in this class.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void getShareAuthWithParam(AuMAuthParam authParam, GetShareAuthListener getShareAuthLinstener) {
        AuMAuthManager.getInstance().getShareAuthWithParam(authParam, getShareAuthLinstener);
    }

    /**
     * The whole batch parameter is passed in one call; no splitting into per-channel calls happens
     * here.
     */
    @Override
    public void batchSetShareAuth(AuMSetShareAuthParam param, ShareAuthLinstener callBack) {
        AuMAuthManager.getInstance().batchSetShareAuth(param, callBack);
    }

    /**
     * Returns whatever string the manager gives for the int code, with no fallback added here.
     */
    @Override
    public String getAuthMsgByType(int code) {
        return AuMAuthManager.getInstance().getAuthMsgByType(code);
    }

}
