/*
 * Defines the model, view and presenter interfaces for the account login screen. The model covers
 * sub-domain registration, visitor registration and user login, and each answers through a
 * NetCallback carrying a JSONObject or a BaseBean. The view exposes navigation targets, filling of
 * the account and password, and toasts. The presenter holds the saved LoginAccount lists, the
 * auto-fill flag and the login actions that drive the view.
 */
package com.brirevio.login.contract;

import com.mobile.basesdk.bean.LoginAccount;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.brirevio.login.bean.UserDevice;

import java.util.ArrayList;

import org.json.JSONObject;

public interface UMUserLoginContract {
    interface Model {
        /**
         * 注册子域账户
         * @param url
         * @param userName
         * @param password
         * @param areaCode
         * @param phoneLocationCode
         * @param callback
         */
        void registerAliUser(String url, String userName, String password, String areaCode, String phoneLocationCode,
                             final NetCallback<JSONObject> callback);

        /**
         * 用户登陆
         * @param account
         * @param password
         * @param callback
         */
        void userlogin(String account, String password, final NetCallback<BaseBean> callback);

        /**
         * 注册游客账号
         * @param userName
         * @param password
         * @param newPassword
         * @param areaCode
         * @param domainAbbreviation
         * @param softType
         * @param versionName
         * @param callback
         */
        void registerVisitor(String userName, String password, String newPassword, String areaCode,
                             String domainAbbreviation, int softType, String versionName, final NetCallback<JSONObject> callback);
    }
    /**
     * goToVertifyView receives the login name, the password and the UserDevice being verified, so
     * that screen can work with all three.
     */
    interface View extends ImpBaseView {
        void showPhoneNumMessage(String code);
        void goToBefore();
        void fillAccountPassword(String account,String password);
        void goToVerifyBindWechat();
        void goToVertifyView(String loginName,String password,UserDevice loginDevice);
        void goToMainView();
        /**
         * Overload of goToMainView that also tells the view whether the login was automatic.
         */
        void goToMainView(boolean isAutoLogin);
        void bindThirdAuth();
        void goToGestureUnlockMenu();
        void toSelectCountry();

        void setUserName(String userName);
        /**
         * Works with setUserName so the presenter can fill the account field and also lock or
         * unlock it for editing.
         */
        void setUserNameEnable(boolean enable);

        /**
         * 退出登录后是否自动填充密码
         */
        void logOutFillPwd(String password);
        void showToast(String msg);
    }

    interface Presenter extends ImpBasePresenter {
        /**
         * 初始化数据
         * @param usetType
         */
        void initData(int usetType);
        /**
         * Returns the saved accounts that match the given user name; getAllLoginAccount returns
         * every saved account.
         */
        ArrayList<LoginAccount> getMateLoginAccount(String username);
        ArrayList<LoginAccount> getAllLoginAccount();
        void initLoginAccountList(int usetType);
        /**
         * The presenter's logOutFillPwd() pairs with the view's logOutFillPwd(password), and this
         * flag and setAutoFill control that pairing.
         */
        boolean isAutoFill();
        void setAutoFill(boolean autoFill);
        void logOutFillPwd();
        void removeLoginAccount(LoginAccount loginAccount, int userType);
        /**
         * Carries everything a login click needs: whether to check WeChat binding, the user type,
         * a URL, an area code, and the software type and app version.
         */
        void onClicklogin(boolean verifyBindWechat,int usetType,String url,String areaCode,int softType,String version);
        void loginWithWechatCode(String code,int userType);
        void addUserAccount();
        void visitorLogin();
    }
}
