/*
 * Groups the model, view and presenter interfaces of a simple login flow. The model reports its
 * LoginBean result through a NetCallback, and the view exposes loginSuccess and loginFail for the
 * two outcomes.
 */
package com.brirevio.login.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.brirevio.login.bean.LoginBean;

public interface LoginContract {
        interface Model {
                void login(String name, String pwd, final NetCallback<LoginBean> callback);
        }

        interface View extends ImpBaseView {
                void loginSuccess(LoginBean loginBean);

                void loginFail(String msg);

        }

        interface Presenter extends ImpBasePresenter {
                void login(String name, String pwd);
        }

}
