/*
 * Defines the presenter and view roles for a screen that picks the device time zone used for
 * playback, offering a system zone, a device-reported zone and a custom zone, each with a
 * summer-time setting.
 */
package com.LorsaLix.timezone.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * 设备端回放时区
 */
public interface P2PV3DCMPlaybackTimeZoneContract {
    interface PlayBackTimeZonePresenter extends ImpBasePresenter {
        void loadData(String devId);
        /**
         * Position selects which zone is stored: 3 keeps the text as the custom zone, any other
         * value as the device zone.
         */
        void saveCurrentTime(int position, String currentTimeText, int dayLight,String devId);
    }

    interface PlayBackTimeZoneView extends ImpBaseView {
        void showDeviceTimeZoneView(boolean isShow, String timeZone);

        void showCustomTimeZone(String timeZone);

        void showSystemTimeZoneView(String timeZone);

        void showDeviceSummerTimeDayLight(boolean isShow, String dayLightTime);

        void showCustomSummerTimeDayLight(boolean isShow, String dayLight);

        /**
         * The state is the stored selection type: 1 for the system zone, 2 for the device zone and
         * 3 for the custom zone.
         */
        void updateSelectState(int state);
    }
}
