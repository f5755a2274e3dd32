/*
 * Implements the registration contract's Model role with one method per request: phone code, email
 * code and code check, each given a packet type or account details and a NetCallback for a
 * BaseBean result.
 */
package com.brirevio.register.model;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.network.NetCallback;
import com.brirevio.register.contract.UMUserRegisterContract;

/**
 * 用户注册
 */
public class UMUserRegisterModel implements UMUserRegisterContract.Model{
    @Override
    public void getIdentifycodeByPhone(int packetType, String account, NetCallback<BaseBean> callback) {

    }

    @Override
    public void getCloudSynIdentifycodeByEmail(int packetType, String account, NetCallback<BaseBean> callback) {

    }

    @Override
    public void checkIdentityCode(String account, String identify, String pwd, NetCallback<BaseBean> callback) {

    }
}
