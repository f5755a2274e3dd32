/*
 * Declares the MVP roles for the feedback screen: the view reports the picked photo and video
 * paths, drives the log switch, hides the keyboard and closes itself, while the presenter loads
 * the switch state, reacts to toggles and runs submission.
 */
package com.bravobex.helpaboutfeedback.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

public interface MMFeedbackContract {
    interface Model {

    }

    interface View extends ImpBaseView {
        void finishActivity();

        void changeSwitchLogStatus(boolean status);

        /**
         * The presenter turns each path into a File for the archive; a null list and an empty list
         * both mean no photos.
         */
        List<String> getPhotoList();

        List<String> getVideoList();

        void hideSoftInput();
    }

    interface Presenter extends ImpBasePresenter {
        void onSwitchLogChange(boolean status);

        void onSubmitClick(String feedbackTitle,
                           String feedbackContent,
                           String mobileModel,
                           String TypeProblem);

        void loadData();
    }
}
