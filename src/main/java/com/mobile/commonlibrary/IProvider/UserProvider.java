/*
 * ARouter service contract for a username and password login that reports through the nested
 * LoginListener, plus a call that opens a verify screen from a token and id.
 */
package com.mobile.commonlibrary.IProvider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserProvider extends IProvider {
    void loginPT(String username, String password, UserProvider.LoginListener listener);
    void goToVertifyView(String token, String id);
    interface LoginListener {
        void onSuccess(String result);
        void onFailed(String error);
    }
}
