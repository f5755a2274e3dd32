/*
 * The MVP contract for changing a password. The Model sends the old and new passwords and reports
 * a BaseBean through a NetCallback. The View exposes the screen's outcomes: field messages,
 * toasts, broadcasts and navigation. The Presenter receives the confirm click with the three
 * entered strings.
 */
package com.brirevio.modifypwd.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;

/**
 * 修改密码
 */
public interface UMModifyPassWordContract {
    interface Model {
        /**
         * 修改用户密码
         */
        void modifyPwd(String oldPassword, String password, NetCallback<BaseBean> netCallback);
    }

    interface View extends ImpBaseView {

        /**
         * 结束本页面
         */
        void finishAvtivity();

        /**
         * 跳转登录页面
         */
        void gotoMineManager();

        /**
         * 显示二次密码信息
         */
        void showSecondPasswordMsg(String msg);

        /**
         * 显示新密码信息
         */
        void shownewPasswordMsg(String msg);

        /**
         * 显示框
         */
        void showToast(String msg);

        /**
         * 发送广播设备切换消息
         */
        void sendLogoutBroadcast();

        /**
         * 跳转到主页页面
         */
        void goToMainView();
    }

    interface Presenter extends ImpBasePresenter {
        /**
         * 确认点击
         */
        void onClickSure(String before, String newp, String second);

        /**
         * The activity calls this from goToMainView, just before it opens the home screen.
         */
        void addLoginAccount();
    }
}
