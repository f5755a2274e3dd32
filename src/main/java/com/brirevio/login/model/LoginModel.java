/*
 * Completes login synchronously. It builds a parameter map and then calls onSuccessed with a new
 * LoginBean whose fields are unset, and it never inspects name or pwd.
 */
package com.brirevio.login.model;

import com.mobile.network.NetCallback;
import com.brirevio.login.bean.LoginBean;
import com.brirevio.login.contract.LoginContract;

import java.util.HashMap;
import java.util.Map;

public class LoginModel implements LoginContract.Model {
    @Override
    public void login(String name, String pwd, NetCallback<LoginBean> callback) {
        Map<String,String> param = new HashMap<>();
        param.put("roomId","dbf464c1-b43c-4966-bd11-67eb3e5bca27");
        param.put("sortId","3");
        param.put("functionId","5");
        param.put("currentTime","2019-09-29+14%3A43%3A30");
        param.put("functionType","1");
        param.put("type","1");
        param.put("currentUUid","78988e14-2cba-4b69-a0f0-c89b31e3db1d");
        LoginBean loginBean = new LoginBean();
        // The callback runs on the caller's thread before login returns, and a null callback
        // throws a NullPointerException here.
        callback.onSuccessed(loginBean);
    }
}
