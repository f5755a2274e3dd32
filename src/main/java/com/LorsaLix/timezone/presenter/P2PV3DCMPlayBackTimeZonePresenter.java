/*
 * Builds the playback time-zone screen from a per-device record kept by TimeZomeUtil, then
 * refreshes it with the device's own time-zone string. loadData draws the stored state right away
 * and starts an asynchronous getSummerTimeInfo request. That request's callbacks hand the answer
 * to parseSummerTimeInfo, which updates the view and writes the device zone back into the same
 * record. saveCurrentTime writes the user's choice into that record, so the next loadData reads
 * it. The presenter needs the two-argument constructor: without a context and view, loadData
 * returns before drawing anything.
 */
package com.LorsaLix.timezone.presenter;

import android.app.Activity;

import com.LorsaLix.timezone.contract.P2PV3DCMPlaybackTimeZoneContract;
import com.alibaba.android.arouter.utils.TextUtils;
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

/**
 * 设备端回放时区/夏令时
 */
public class P2PV3DCMPlayBackTimeZonePresenter implements P2PV3DCMPlaybackTimeZoneContract.PlayBackTimeZonePresenter {
    private P2PV3DCMPlaybackTimeZoneContract.PlayBackTimeZoneView view;
    private Activity mContext;
    /**
     * Resolved from the first devId passed to loadData and reused by every later call.
     */
    private TDEasyDevice tdEasyDevice;

    public P2PV3DCMPlayBackTimeZonePresenter() {
    }

    public P2PV3DCMPlayBackTimeZonePresenter(Activity mContext, P2PV3DCMPlaybackTimeZoneContract.PlayBackTimeZoneView view) {
        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void loadData(String devId) {

        // The device is looked up only once, so a later call with another devId still talks to the
        // first device.
        if (tdEasyDevice == null) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        }

        if (view == null) {
            return;
        } else if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        } else if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        PlayBackTimeZoomInfo localTimeZoneInfo = TimeZomeUtil.getCurrentTimeZone(mContext, devId);
        // With no stored record, the default is the device zone (type 2) only when the app config
        // enables device zones and the device supports CGI; otherwise it is the system zone (type
        // 1).
        if (localTimeZoneInfo == null) {
            localTimeZoneInfo = new PlayBackTimeZoomInfo();
            if (isSupportTimeZone() && tdEasyDevice.getSupportCGIAbility()) {
                localTimeZoneInfo.setType(2);//默认是设备时区/夏令时
            } else {
                localTimeZoneInfo.setType(1);//默认是系统时区
            }
        }
        if (tdEasyDevice.getSupportCGIAbility() && isSupportTimeZone()) {

            //本地存有数据
            SummerTimeParamBean summerTimeParamBean = localTimeZoneInfo.getDeviceSummerTimeInfo();
            // Stored summer-time info means the screen can be drawn from the cache first, while
            // the device request below still refreshes it.
            if (summerTimeParamBean != null) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                String offSetTime = "";
                // The offset is shown only when summer time was checked; otherwise an empty string
                // is passed.
                if (localTimeZoneInfo.isDeviceSummerTimeChecked()) {
                    offSetTime = formatOffSetTime(summerTimeParamBean.getOffSetTime());
                }
                view.showDeviceSummerTimeDayLight(localTimeZoneInfo.isDeviceSummerTimeChecked(), offSetTime);


                String timeZone = summerTimeParamBean.getTimeZone();
                // With no stored zone, the device zone stays hidden until the device answers.
                if (TextUtils.isEmpty(timeZone)) {
                    view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
                } else {
                    timeZone = timeZone.replace("CST", "GMT");
                    view.showDeviceTimeZoneView(true, timeZone);
                    view.updateSelectState(localTimeZoneInfo.getType());
                }
                final PlayBackTimeZoomInfo timeZoneInfo = localTimeZoneInfo;
                tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                    @Override
                    public void onSuccess(CGITimeRequestBean cgiTimeRequestBean) {
                        view.hiddenProgressDialog();
                        parseSummerTimeInfo(cgiTimeRequestBean, timeZoneInfo, devId);
                    }

                    @Override
                    public void onError(int CGI_ERROR_CODE) {
                        view.hiddenProgressDialog();
                    }
                });

            } else {
                // The dialog opened here is closed by whichever device callback runs.
                view.showMyProgressDialog();
                // The device zone is not drawn yet; onSuccess draws it through
                // parseSummerTimeInfo, while onError shows the system zone and the stored
                // selection instead.
                if (TextUtils.isEmpty(localTimeZoneInfo.getDeviceTimeZone())) {//这种情况是本地没有存过设备的时区，此时需要去接口请求一下
                    final PlayBackTimeZoomInfo timeZoneInfo = localTimeZoneInfo;
                    tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {

                        @Override
                        public void onSuccess(CGITimeRequestBean cgiTimeRequestBean) {
                            if (view == null) {
                                BCLLog.e("view == null");
                                return;
                            }
                            view.hiddenProgressDialog();
                            parseSummerTimeInfo(cgiTimeRequestBean, timeZoneInfo, devId);
                        }

                        @Override
                        public void onError(int CGI_ERROR_CODE) {
                            if (view == null) {
                                BCLLog.e("view == null");
                                return;
                            }
                            view.hiddenProgressDialog();
                            view.updateSelectState(timeZoneInfo.getType());
                            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
                        }
                    });
                } else {
                    view.showDeviceTimeZoneView(true, localTimeZoneInfo.getDeviceTimeZone());
                    view.updateSelectState(localTimeZoneInfo.getType());
                    final PlayBackTimeZoomInfo timeZoneInfo = localTimeZoneInfo;
                    tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                        @Override
                        public void onSuccess(CGITimeRequestBean cgiTimeRequestBean) {
                            view.hiddenProgressDialog();
                            parseSummerTimeInfo(cgiTimeRequestBean, timeZoneInfo, devId);
                        }

                        @Override
                        public void onError(int CGI_ERROR_CODE) {
                            view.hiddenProgressDialog();
                        }
                    });
                }


            }
        } else {
            // Without device-zone support, the device row is hidden and the system zone is forced
            // as the selection.
            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
            view.updateSelectState(1);
        }

        // These lines run synchronously, before any device callback answers, so a late callback
        // can still change the device row and the selection afterwards.
        view.showSystemTimeZoneView(TimeZomeUtil.getTimeZone());
        if (TextUtils.isEmpty(localTimeZoneInfo.getCustomTimeZone())) {
            // An empty stored custom zone falls back to the phone's current zone.
            view.showCustomTimeZone(TimeZomeUtil.getTimeZone());
        } else {
            view.showCustomTimeZone(localTimeZoneInfo.getCustomTimeZone());
        }

        SummerTimeParamBean bean = TimeZomeUtil.getCustomTimeZone(mContext, devId);
        if (bean != null) {
            boolean checked = bean.getChecked();
            String offSetTime = bean.getOffSetTime();
            view.showCustomSummerTimeDayLight(checked, CGITime2OffSetTime(offSetTime));
        }

        // Type 0 means no selection was stored, so the state already set above is kept.
        if (localTimeZoneInfo.getType() != 0) {
            view.updateSelectState(localTimeZoneInfo.getType());
        }


    }

    /**
     * Parses the device time-zone string and, when it is valid, shows the zone and saves it into
     * the shared record. Worked case: "CST-8:00:00DST01:00:00,M3.2.0/02:00:00,M11.1.0/02:00:00"
     * splits at DST into the zone and the rule. The rule splits on commas into an offset of
     * "01:00:00" (shown as 60), a start and an end, and each of the two dates has a "/". The zone
     * is then "GMT-8:00:00", trimmed to "GMT-8:00".
     */
    private void parseSummerTimeInfo(CGITimeRequestBean cgiTimeRequestBean, PlayBackTimeZoomInfo timeZoneInfo, String devId) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }

        //如果夏令时/时区信息为空，则默认选系统时区
        if (cgiTimeRequestBean == null) {
            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
            return;
        }
        String timeZone = cgiTimeRequestBean.getTimeZone();

        if (TextUtils.isEmpty(timeZone)) {
            view.showDeviceTimeZoneView(false, TimeZomeUtil.getTimeZone());
            return;
        }
        // Summer time starts as off and is switched on only once the DST part is found. A
        // malformed DST part returns before the zone is shown or saved; an empty one means no
        // summer time.
        view.showDeviceSummerTimeDayLight(false, "");
        //判断有没夏令时存在吧
        if (timeZone.contains("DST") && timeZone.split("DST").length >= 2) {
            view.showDeviceSummerTimeDayLight(true, "");
            String[] zone = timeZone.split("DST");
            if (zone.length < 2) {
                BCLLog.e("zone.length < 2");
                return;
            }
            String[] zone1 = zone[1].split(",");
            // The DST part needs at least an offset, a start and an end, separated by commas.
            if (zone1.length < 3) {
                view.showDeviceSummerTimeDayLight(false, "");
                return;
            }
            String offSetTime = zone1[0];
            String offSetText = CGITime2OffSetTime(offSetTime);
            view.showDeviceSummerTimeDayLight(true, offSetText);
            String startTime = zone1[1];
            // The start and the end must each contain a "/" to be accepted.
            String[] splitStartTime = startTime.split("/");
            if (splitStartTime.length < 2) {
                view.showDeviceSummerTimeDayLight(false, "");
                return;
            }
            String endTime = zone1[2];
            String[] splitEndTime = endTime.split("/");
            if (splitEndTime.length < 2) {
                view.showDeviceSummerTimeDayLight(false, "");
                return;
            }
        }

        if (timeZone.contains("DST")) {
            // The string is cut at the first "D" it contains, dropping the DST rule.
            timeZone = timeZone.substring(0, timeZone.indexOf("D"));
        }
        timeZone = timeZone.replace("CST", "GMT");

        // The text from the last colon onward, the seconds field, is dropped, and the string must
        // contain a colon for this step to work. Example: "GMT-8:00:00" becomes "GMT-8:00".
        String deviceTimeZone = timeZone.substring(0, timeZone.lastIndexOf(":"));
        view.showDeviceTimeZoneView(true, deviceTimeZone);
        // The selection is set from the record captured when loadData started, not re-read from
        // storage.
        view.updateSelectState(timeZoneInfo.getType());
        timeZoneInfo.setDeviceTimeZone(deviceTimeZone);
        // The saved device zone is reused by the next loadData when no summer-time info was
        // stored.
        TimeZomeUtil.setCurrentTimeZone(mContext, timeZoneInfo, devId);
    }

    /**
     * Reads the app-wide config and returns true only when supportDeviceZone is 1; a missing
     * config or function status counts as unsupported.
     */
    private boolean isSupportTimeZone() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportDeviceZone() == 1;
            }
        }
        return false;
    }

    @Override
    public void saveCurrentTime(int position, String currentTimeText, int dayLight,String devId) {
        // The existing record is read first so that fields this call does not set stay as they
        // were.
        PlayBackTimeZoomInfo localTimeZoneInfo = TimeZomeUtil.getCurrentTimeZone(mContext,devId);
        if (localTimeZoneInfo == null) {
            localTimeZoneInfo = new PlayBackTimeZoomInfo();
        }
        localTimeZoneInfo.setType(position);
        if (position == 3) {
            localTimeZoneInfo.setCustomTimeZone(currentTimeText);
        } else {
            localTimeZoneInfo.setDeviceTimeZone(currentTimeText);
        }
        // dayLight is stored as minutes, the same unit that CGITime2OffSetTime and
        // formatOffSetTime produce.
        localTimeZoneInfo.setDayLightMinute(dayLight);
        TimeZomeUtil.setCurrentTimeZone(mContext, localTimeZoneInfo,devId);
    }

    /**
     * Maps an exact "HH:MM:SS" device offset to minutes as text, for example "01:30:00" to "90".
     * Empty or unrecognised input gives "30".
     */
    private String CGITime2OffSetTime(String offset) {
        if (TextUtils.isEmpty(offset)) {
            return "30";
        } else if (offset.equals("00:30:00")) {
            return "30";
        } else if (offset.equals("01:00:00")) {
            return "60";
        } else if (offset.equals("01:30:00")) {
            return "90";
        } else if (offset.equals("02:00:00")) {
            return "120";
        } else {
            return "30";
        }
    }

    /**
     * Checks containment in the order 30, 60, 90, 120 and returns the first match, for example
     * "90" gives "90". Empty or unmatched input gives "30".
     */
    public String formatOffSetTime(String offset) {
        if (TextUtils.isEmpty(offset)) {
            return "30";
        } else if (offset.contains("30")) {
            return "30";
        } else if (offset.contains("60")) {
            return "60";
        } else if (offset.contains("90")) {
            return "90";
        } else if (offset.contains("120")) {
            return "120";
        } else {
            return "30";
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }
}
