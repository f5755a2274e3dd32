/*
 * Declares the view, presenter and model roles for the contact-service screen. The presenter loads
 * the online and telephone entries and delivers them through updateContactServiceInfo, calls
 * refreshError on any failure, and also sends feedback. The model role declares no methods.
 */
package com.bravobex.customerservice.contract;

import android.content.Context;

import com.bravobex.customerservice.bean.ContactServiceBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMContactServiceContract {

    interface ContactServiceView extends ImpBaseView {

        /**
         * 更新联系客服信息
         *
         * @param onlineInfo
         * @param telInfo
         */
        void updateContactServiceInfo(ContactServiceBean onlineInfo, ContactServiceBean telInfo);

        /**
         * 刷新数据失败
         */
        void refreshError();
    }

    interface ContactServicePresenter extends ImpBasePresenter {

        /**
         * 获取联系客服信息
         */
        void getContactServiceInfo();

        /**
         * 添加反馈
         *
         * @param context
         * @param content
         * @param feedbackType
         */
        void addFeedback(Context context, String content, int feedbackType);
    }

    interface ContactServiceModel {

    }
}
