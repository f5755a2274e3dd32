/*
 * Declares the MVP contract for the WeChat share screen; the model side is empty. The view exposes
 * UI updates, such as toasts, thumbnails, playback start and stop, animations and dialogs, and it
 * supplies the current Host, Channel and surface view. The presenter declares loading share info,
 * playback control, saving or cancelling a share, reporting an appeal, and querying device work
 * state and video encoding.
 */
package com.braleria.sharewechat.contract;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.ShareWechatBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

/**
 * @name: ShareModule
 */
public interface SMShareWeChatContract {

    interface SMShareWeChatModel {
    }

    interface SMWeChatShareView extends ImpBaseView {
        void showToast(String content);

        void updateThumbnailImage(String imagePath);

        void setThumbnailVisible(boolean visible);

        void updateShareWechatInfo(ShareWechatBean bean);

        void startPlayVideo();

        void stopPlayVideo();

        void resultShareInfoError();

        /**
         * The presenter can pull the current device and channel from the view through these
         * getters as well as receive them as parameters.
         */
        Channel getChannel();

        Host getHost();

        void stopAnimator();

        void startAnimator();

        void showGoAppealDialog(String tip);

        void reportAppealSuccess();

        void shareCancelSuccess();

        VideoSufaceView getCurrentSufaceView();

        void showDeviceDownDialog();

        void modifySuccess();

        void videoIsEncrypted(boolean encrypted);

        void onGetVideoEncodeState(boolean isEncode);
    }

    /**
     * Several methods return nothing, so their results reach the view through the callbacks above.
     */
    interface SMWeChatSharePresenter extends ImpBasePresenter {
        void getShareInfo(Host host, Channel channel);

        void onClickStartPlay(Host host, int type);

        void saveShareUpdate(Host host, ShareWechatBean bean);

        void shareCancel(Host host, ShareWechatBean bean);

        void shareReportAppeal(ShareWechatBean bean, String reason, String content);

        void stopPlayVideo();

        void getDeviceWorkState(Host host);

        String getPictureName(Host host, Channel channel);

        void initWechatShareSdk();

        boolean getCurrentPlayVideoEncrypt();

        void getVideoEncodeState(Host host);
    }
}
