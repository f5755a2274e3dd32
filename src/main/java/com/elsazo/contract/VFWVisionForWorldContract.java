/*
 * Declares the interfaces that connect a screen to its presenter. The model interface is empty.
 * The view interface extends ImpBaseView with callbacks for playback, orientation, thumbnails,
 * list updates and animation. The presenter interface extends ImpBasePresenter and loads pages of
 * entries and starts or stops playback. VisionHostInfo objects carry each entry between the two
 * sides.
 */
package com.elsazo.contract;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.elsazo.bean.VisionHostInfo;

import java.util.List;

public interface VFWVisionForWorldContract {

    /**
     * Declares no methods, so implementers have nothing to provide.
     */
    interface VisionForWorldModel {

    }

    interface VisionForWorldView extends ImpBaseView {

        void orientationToPortrait();

        void setScreenNum();

        void showToast(String msg);

        void updateCount(final VisionHostInfo hostInfo);

        void stopPlayVideo();

        void startPlayVideo();

        VideoSufaceView getCurrentSufaceView();

        void updateThumbnailImage(String url);

        void updateVisionList(boolean isUpdate,List<VisionHostInfo> visionHostInfoList);

        void setReDeviceLogin(boolean isReDeviceLogin);

        void startAnimator();

        void stopAnimator();

        void cancelVisionDialog();
    }

    interface VisionForWorldPresenter extends ImpBasePresenter {

        void getVisionList(int type,int pageNo);

        void OnClickStartPlay(VisionHostInfo hostInfo);

        void registerDeviceReceiver();

        void stopPlayVideo();

        void stopPlayVideoPortrait();

        VisionHostInfo getHostInfo();
    }
}
