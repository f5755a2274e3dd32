/*
 * Fills a time-zone selection view for one device and stores the user's choice. loadData reads the
 * stored PlayBackTimeZoomInfo through TimeZomeUtil and shows cached or locally derived values at
 * once. When both the app config and the device's CGI ability allow it, loadData also asks the
 * device for its time string; parseSummerTimeInfo then updates the view and writes the parsed
 * device zone back into the same stored record. saveCurrentTime overwrites the stored type and the
 * zone field that type selects. The record kept per devId is the state shared between loading,
 * parsing and saving.
 */
package com.torreZa.timezone.presenter;

import android.app.Activity;

import com.alibaba.android.arouter.utils.TextUtils;
import com.torreZa.timezone.contract.DCMPlaybackTimeZoneContract;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.SummerTimeParamBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

public class DCMPlayBackTimeZonePresenter implements DCMPlaybackTimeZoneContract.PlayBackTimeZonePresenter {
    private DCMPlaybackTimeZoneContract.PlayBackTimeZoneView view;
    private Activity mContext;
    /**
     * Set on the first loadData call and reused afterwards, so later calls with another devId
     * still query the first device.
     */
    private TDEasyDevice tdEasyDevice;

    /**
     * Leaves view and context null, so loadData stops before showing anything.
     */
    public DCMPlayBackTimeZonePresenter() {
    }

    public DCMPlayBackTimeZonePresenter(Activity mContext, DCMPlaybackTimeZoneContract.PlayBackTimeZoneView view) {
        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void loadData(String devId) {
        if (tdEasyDevice == null) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        }
        if (view == null) {
            return;
        }

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // With no stored record, the default type is 1 unless both the app config and the device
        // support a device zone, in which case it is 2.
        PlayBackTimeZoomInfo currentTimeZone = TimeZomeUtil.getCurrentTimeZone(mContext, devId);
        if (currentTimeZone == null) {
            currentTimeZone = new PlayBackTimeZoomInfo();
            if (!isSupportTimeZone() || !tdEasyDevice.getSupportCGIAbility()) {
                currentTimeZone.setType(1);
            } else {
                currentTimeZone.setType(2);
            }
        }

        // Device queries happen only in this branch; otherwise only local values are shown.
        if (tdEasyDevice.getSupportCGIAbility() && isSupportTimeZone()) {
            SummerTimeParamBean deviceSummerTimeInfo = currentTimeZone.getDeviceSummerTimeInfo();
            if (deviceSummerTimeInfo != null) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // The offset is passed only while the stored summer-time flag is checked;
                // otherwise the view gets an empty string.
                String offSetTime = currentTimeZone.isDeviceSummerTimeChecked() ? formatOffSetTime(deviceSummerTimeInfo.getOffSetTime()) : "";
                view.showDeviceSummerTimeDayLight(currentTimeZone.isDeviceSummerTimeChecked(), offSetTime);
                String zone = deviceSummerTimeInfo.getTimeZone();
                // With no stored zone, the device zone stays hidden until the device answers.
                if (TextUtils.isEmpty(zone)) {
                    view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
                } else {
                    String replace = zone.replace("CST", "GMT");
                    view.showDeviceTimeZoneView(true, replace);
                    view.updateSelectState(currentTimeZone.getType());
                }
                // A separate final copy is needed because currentTimeZone is reassigned above, and
                // the anonymous callback may capture only effectively final locals.
                PlayBackTimeZoomInfo finalTimeZoneInfo = currentTimeZone;
                tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                    @Override
                    public void onSuccess(CGITimeRequestBean summerTimeInfo) {
                        view.hiddenProgressDialog();
                        parseSummerTimeInfo(summerTimeInfo, finalTimeZoneInfo, devId);
                    }

                    @Override
                    public void onError(int code) {
                        view.hiddenProgressDialog();
                    }
                });
            } else {
                // Each callback below hides this dialog again on both success and error.
                view.showMyProgressDialog();
                PlayBackTimeZoomInfo finalTimeZoneInfo = currentTimeZone;
                // No cached device zone yet, so nothing is shown for it until the device answers;
                // on error the local zone is shown hidden.
                if (TextUtils.isEmpty(currentTimeZone.getDeviceTimeZone())) {
                    tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                        @Override
                        public void onSuccess(CGITimeRequestBean summerTimeInfo) {
                            if (view == null) {
                                BCLLog.e("view == null");
                                return;
                            }
                            view.hiddenProgressDialog();
                            parseSummerTimeInfo(summerTimeInfo, finalTimeZoneInfo, devId);
                        }

                        @Override
                        public void onError(int code) {
                            if (view == null) {
                                BCLLog.e("view == null");
                                return;
                            }
                            view.hiddenProgressDialog();
                            view.updateSelectState(finalTimeZoneInfo.getType());
                            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
                        }
                    });
                } else {
                    // A zone cached by an earlier parseSummerTimeInfo is shown at once while a
                    // fresh query runs.
                    view.showDeviceTimeZoneView(true, currentTimeZone.getDeviceTimeZone());
                    view.updateSelectState(currentTimeZone.getType());

                    tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                        @Override
                        public void onSuccess(CGITimeRequestBean summerTimeInfo) {
                            view.hiddenProgressDialog();
                            parseSummerTimeInfo(summerTimeInfo, finalTimeZoneInfo, devId);
                        }

                        @Override
                        public void onError(int code) {
                            view.hiddenProgressDialog();
                        }
                    });
                }

            }
        } else {
            // The local zone is shown with the device option hidden, and type 1 is selected.
            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
            view.updateSelectState(1);
        }
        // These calls run right away, before any device callback, so a later callback can still
        // change the device zone and selection.
        view.showSystemTimeZoneView(TimeZomeUtil.getTimeZone());
        // An empty stored custom zone falls back to the local zone.
        if (TextUtils.isEmpty(currentTimeZone.getCustomTimeZone())) {
            view.showCustomTimeZone(TimeZomeUtil.getTimeZone());
        } else {
            view.showCustomTimeZone(currentTimeZone.getCustomTimeZone());
        }

        // Custom summer time comes from a separate stored record, and its offset is converted from
        // "hh:mm:ss" to minutes.
        SummerTimeParamBean customTimeZone = TimeZomeUtil.getCustomTimeZone(mContext, devId);
        if (customTimeZone != null) {
            boolean isOpen = customTimeZone.getChecked();
            String offSetTime = customTimeZone.getOffSetTime();
            view.showCustomSummerTimeDayLight(isOpen, CGITime2OffSetTime(offSetTime));
        }
        // Type 0 leaves the selection made by the branches above; a fresh default is always 1 or
        // 2.
        if (currentTimeZone.getType() != 0) {
            view.updateSelectState(currentTimeZone.getType());
        }
    }

    /**
     * Takes a zone string such as "CST-08:00:00DST01:00:00,M3.2.0/02:00:00,M11.1.0/02:00:00",
     * shows its summer-time state and base zone, and saves the zone into finalTimeZoneInfo. An
     * empty or null answer shows the local zone with the device option hidden.
     */
    private void parseSummerTimeInfo(CGITimeRequestBean summerTimeInfo, PlayBackTimeZoomInfo finalTimeZoneInfo, String devId) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (summerTimeInfo == null) {
            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
            return;
        }
        String zone = summerTimeInfo.getTimeZone();
        if (TextUtils.isEmpty(zone)) {
            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
            return;
        }
        // Cleared first so a string without DST, or with nothing after it, leaves summer time off.
        view.showDeviceSummerTimeDayLight(false, "");
        // String.split drops trailing empty strings, so "...DST" with nothing after it yields
        // length 1 and skips this block.
        if (zone.contains("DST") && zone.split("DST").length >= 2) {
            view.showDeviceSummerTimeDayLight(true, "");
            String[] params = zone.split("DST");
            if (params.length < 2) {
                BCLLog.e("zone.length < 2");
                return;
            }
            // The DST part must have offset, start and end fields; with fewer, summer time is
            // shown off and nothing is saved.
            String[] offSetTime = params[1].split(",");
            if (offSetTime.length < 3) {
                view.showDeviceSummerTimeDayLight(false, "");
                return;
            }
            // For the example, "01:00:00" becomes "60".
            String time = CGITime2OffSetTime(offSetTime[0]);
            view.showDeviceSummerTimeDayLight(true, time);
            // Start and end must each contain a "/" ("M3.2.0/02:00:00"), or summer time is turned
            // off and the method returns without showing or saving the zone.
            String[] startTime = offSetTime[1].split("/");
            if (startTime.length < 2) {
                view.showDeviceSummerTimeDayLight(false, "");
                return;
            }
            String[] endTime = offSetTime[2].split("/");
            if (endTime.length < 2) {
                view.showDeviceSummerTimeDayLight(false, "");
                return;
            }
        }

        // Cuts at the first 'D', so the example becomes "CST-08:00:00".
        String zoneList = zone.contains("DST") ? zone.substring(0, zone.indexOf("D")) : zone;
        String replace = zoneList.replace("CST", "GMT");
        // Drops the last ':' and the seconds after it: "GMT-08:00:00" becomes "GMT-08:00".
        replace = replace.substring(0, replace.lastIndexOf(":"));
        view.showDeviceTimeZoneView(true, replace);
        view.updateSelectState(finalTimeZoneInfo.getType());
        // Saving the zone lets the next loadData take the branch that shows the cached zone right
        // away.
        finalTimeZoneInfo.setDeviceTimeZone(replace);
        TimeZomeUtil.setCurrentTimeZone(mContext, finalTimeZoneInfo, devId);
    }

    /**
     * 系统是否支持时区
     */
    private boolean isSupportTimeZone() {
        // Returns true only when supportDeviceZone is 1; a missing config or function status gives
        // false.
        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus functionStatus = info.getFunctionStatus();
            if (functionStatus != null) {
                int supportDeviceZone = functionStatus.getSupportDeviceZone();
                return supportDeviceZone == 1;
            }
        }
        return false;
    }

    @Override
    public boolean isViewAttach() {
        // Returns false in every case.
        return false;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void saveCurrentTime(int type, String timeZone, int dayLightMinute, String devId) {
        // Fields not set here keep their stored values, or defaults when no record exists yet.
        PlayBackTimeZoomInfo currentTimeZone = TimeZomeUtil.getCurrentTimeZone(mContext, devId);
        if (currentTimeZone == null) {
            currentTimeZone = new PlayBackTimeZoomInfo();
        }
        currentTimeZone.setType(type);
        // Type 3 writes only the custom zone, and any other type writes only the device zone, so
        // the other zone stays as stored.
        if (type == 3) {
            currentTimeZone.setCustomTimeZone(timeZone);
        } else {
            currentTimeZone.setDeviceTimeZone(timeZone);
        }
        currentTimeZone.setDayLightMinute(dayLightMinute);
        TimeZomeUtil.setCurrentTimeZone(mContext, currentTimeZone, devId);
    }


    /**
     * 将CGI返回的时间转换成分钟数
     */
    private String CGITime2OffSetTime(String s) {
        // Only four exact strings map to other values; null, empty or anything else, such as
        // "00:45:00", gives "30". For example "01:30:00" gives "90".
        if (TextUtils.isEmpty(s)) {
            return "30";
        }
        if (s.equals("00:30:00")) {
            return "30";
        } else if (s.equals("01:00:00")) {
            return "60";
        } else if (s.equals("01:30:00")) {
            return "90";
        } else if (s.equals("02:00:00")) {
            return "120";
        }
        return "30";
    }

    /**
     * 展示偏移时间
     */
    public String formatOffSetTime(String offSetTime) {
        if (TextUtils.isEmpty(offSetTime)) {
            return "30";
        }
        // Substrings are tested in order and the first match wins, so "130" gives "30", while
        // "120" contains neither "30", "60" nor "90" and gives "120".
        if (offSetTime.contains("30")) {
            return "30";
        } else if (offSetTime.contains("60")) {
            return "60";
        } else if (offSetTime.contains("90")) {
            return "90";
        } else if (offSetTime.contains("120")) {
            return "120";
        }
        return "30";
    }
}
