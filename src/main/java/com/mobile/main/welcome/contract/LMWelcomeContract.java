/*
 * Groups the welcome screen's MVP roles: the presenter actions, the view callbacks the presenter
 * drives, the model query for server settings, and two result callbacks. The model method returns
 * nothing; its outcome arrives through a GetServerSysConfigCallBack instead.
 */
package com.mobile.main.welcome.contract;

import com.mobile.basesdk.bean.TDCountry;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface LMWelcomeContract {


    interface LMWelcomePresenter extends ImpBasePresenter {

        void getServerSysConfigWithResourcesType();

        void getAreaConfigListByCode(TDCountry country, boolean isVerify, String url);

        void saveDefaultAreaConfig(TDCountry country, boolean isVerify, String url);

        void checkAreaConfigList();

        void onResume();

        void isLogin();


        void initHostList();


        void initSDK();

    }

    interface LMWelcomeView extends ImpBaseView {
        /**
         * 完成活动
         */
        void finishView();

        /**
         * 初始化第三方sdk
         */
        void initThirdSDK();

        /**
         * 初始化sdk成功
         */
        void initSDKSuccess();


        /**
         * 是否登录
         *
         */
        void isLogin(boolean isLogin);


        /**
         * 本地数据库可能被损坏
         */
        void showSqliteCorruptDialog();

        void showLongToast(String message);
        void isNoLogin();
    }

    interface LMWelcomeModel {

        /**
         * 查询服务器设置
         */
        void getServerSysConfigWithResourcesType(boolean isNewHttpServer, String httpIp, String httpPort, String appName, String sessionId, String account, String domainName, int resourceType, String language, GetServerSysConfigCallBack configCallBack);
    }

    /**
     * onSuccess carries the response as a string, and onError's flag tells whether the connection
     * was lost; onSkip carries no data.
     */
    public interface GetServerSysConfigCallBack {
        void onSuccess(String response);

        void onError(boolean disConnect);

        void onSkip();
    }

    /**
     * Signals only that the work has finished, with no result value.
     */
    public interface GetAreaConfigListCallback {
        void onFinish();
    }
}
