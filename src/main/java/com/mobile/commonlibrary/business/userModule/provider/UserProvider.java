/*
 * ARouter service contract that logs in with a PT and app token and reports a phone string or
 * failure code to LoginListener. It also opens a verify view.
 */
package com.mobile.commonlibrary.business.userModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserProvider extends IProvider {
    void loginPT(String pt, String appToken, LoginListener listener);

    void goToVertifyView(String phone, String loginObj);

    interface LoginListener{
        void onSuccess(String phone);

        void onFailed(String code);
    }
}
