/*
 * Pairs a presenter for WeChat binding, unbinding and bind-info queries, each keyed by a softType,
 * with the view callbacks it reports to. The view has one success callback per request plus a
 * shared showMessage for every failure text.
 */
package com.brirevio.thirdaccountmanager.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.brirevio.thirdaccountmanager.model.WeChatBindInfoBean;

public class UMThirdAccountManagerContract {

    public interface presenter extends ImpBasePresenter {

        void bindWithWechatCode(String wechatCode, int softType, String securityKey);

        void unbindWechat(int softType);

        void getWeChatBindInfo(int softType);

    }

    public interface view extends ImpBaseView {

        void bindSuccess();

        void unbindWechatSuccess();

        void getWeChatBindInfoSuccess(WeChatBindInfoBean bean);

        void showMessage(String message);

    }

}
