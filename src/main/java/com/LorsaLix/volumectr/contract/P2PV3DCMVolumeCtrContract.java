package com.LorsaLix.volumectr.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * View and presenter of the volume screen: the device's audio input (microphone) and output
 * (speaker) volume of one channel.
 */
public class P2PV3DCMVolumeCtrContract {

    public interface VolumeCtrView extends ImpBaseView {

        /**
         * progress is the input seek bar position, the device's input volume.
         */
        void refreshInVolumeView(int progress);

        /**
         * progress is the output seek bar position, the device's output volume.
         */
        void refreshOutVolumeView(int progress);

        void showToast(String msg);
    }

    public interface VolumeCtrPresenter extends ImpBasePresenter {

        void initData(String strProductId, int channelNum);

        void getInVolumeValue();

        void getOutVolumeValue();

        void setInputVolumeValue(int value);

        void setOutputVolumeValue(int value);
    }
}
