/*
 * Declares the two interfaces of a presenter–view pair for one device's time-zone setting: the
 * presenter loads and saves the choice, and the view receives the zones, daylight-saving states
 * and selected type to display.
 */
package com.torreZa.timezone.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface DCMPlaybackTimeZoneContract {

    interface PlayBackTimeZonePresenter extends ImpBasePresenter {
        void loadData(String devId);

        /**
         * The presenter stores timeZone as the custom zone when type is 3 and as the device zone
         * for any other type.
         */
        void saveCurrentTime(int type, String timeZone,int dayLightMinute, String devId);
    }

    interface PlayBackTimeZoneView extends ImpBaseView {

        /**
         * Takes the same type numbers that saveCurrentTime stores.
         */
        void updateSelectState(int type);

        void showCustomTimeZone(String customTimeZone);

        void showSystemTimeZoneView(String systemTimeZone);

        void showCustomSummerTimeDayLight(boolean isOpen, String OffSetTime);

        void showDeviceSummerTimeDayLight(boolean isOpen, String OffSetTime);

        void showDeviceTimeZoneView(boolean isOpen, String deviceTimeZone);
    }

}
