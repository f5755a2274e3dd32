/*
 * A settings view for a remote device's system configuration. It shows the system time and time
 * zone, lets the user pick a zone, sync time, run a self test, restart or restore factory
 * settings, and edit an automatic maintenance schedule. Clicks are sorted by view id in
 * onClickListener, and most actions are passed to the delegate only when it implements the nested
 * interface. The schedule lives in commonDataParam and maintenanceType: setMaintainData loads it,
 * the dialogs and onClickSelectSure change it, and the save click sends it back. The views must be
 * looked up in initViews before any setter runs, since the setters use those fields directly.
 */
package com.LorsaLix.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.LorsaLix.remotesetting.util.P2PV3DCMCommonUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.LorsaLix.remotesetting.util.P2PV3DCMTimeSelectorByFileManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomSelectDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Depiction:系统配置view
 */
public class P2PV3DCMRemoteSettingSystemConfigurationView extends P2PV3DCMBaseView implements P2PV3DCMTimeSelectorByFileManager.TimeSelectDelegate {

    private RelativeLayout rlRemoteSettingTimeZone;
    private TextView txtRemoteSettingSystemTime;
    private TextView txtRemoteSettingTimeZone;
    private ImageButton imgbtnRemoteSettingTimeZone;
    private RelativeLayout rlRemoteSettingSynchronizeTime;
    private RelativeLayout rlPlayBackZoneSelect;
    private RelativeLayout rlRemoteSettingRestoreFactory;
    private RelativeLayout rlRemoteSettingSelfTest;
    private RelativeLayout rlRemoteSettingRestart;
    private RelativeLayout rlChannelAdjust;
    private ImageView imgRemoteSettingSystemConfigurationBack;
    /**
     * Kept as a field so that a zone dialog still on screen can be dismissed before a new one is
     * built.
     */
    private AssButtomSelectDialog zoneDialog;
    private LinearLayoutCompat llAutoMaintenance;
    private RelativeLayout rlMainenType;
    private TextView txtSaveSettings;
    private AssButtomDialog csButtomMaintenTypeDialog;
    private RelativeLayout mRootView;
    private RelativeLayout rlRestartTime;
    private TextView txtAutoMaintenance;
    private TextView txtMaintenanceType;
    private TextView txtRestartTime;
    private TextView txtHintMaintenanceType;
    private AssButtomDialog csButtomWeekDialog;
    private RelativeLayout rlRemoteSettingSynchronizeTimeZone;
    /**
     * Weekday labels from a resource array; a stored weekday N is shown from index N - 1.
     */
    private List<String> weekList;
    /**
     * Rebuilt on every time-related click, so each picker gets fresh bounds that end at the
     * current time.
     */
    private P2PV3DCMTimeSelectorByFileManager rsTimeSelectorByFileManager;
    private LinearLayout llScheduledMaintenance;
    /**
     * Schedule code, as set in changeAutoMaintanceView and read in setMaintainData: 0 never, 1
     * yearly, 2 monthly, 3 weekly, 4 daily.
     */
    private int maintenanceType;
    /**
     * Holds the schedule fields. It stays null until setMaintainData supplies one or
     * onClickSelectSure creates one.
     */
    private TDCommonDataParam commonDataParam;
    private RelativeLayout rlSummerTime;
    private List<String> maintenanceList;
    /**
     * Tick state of the restore-factory agreement box; reset to false each time that dialog opens.
     */
    private boolean agreementSelect = false;
    /**
     * Chooses which warning text the restore-factory dialog shows.
     */
    private boolean isWifiDevice = false;
    /**
     * Zone labels; listNumber holds the value for each label at the same index, and that value is
     * what goes to the delegate.
     */
    private List<String> list;
    private List<String> listNumber;
    private ViewGroup ntpConfigView;

    public P2PV3DCMRemoteSettingSystemConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read only when the restore dialog is built, so a change affects the next dialog opened, not
     * one already shown.
     */
    public void setWifiDevice(boolean wifiDevice) {
        isWifiDevice = wifiDevice;
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_remote_setting_system_configuration_view, this);
    }


    @Override
    public void initData(Object... args) {
        // args[0] must be a Host: an empty args array throws ArrayIndexOutOfBoundsException, and
        // any other type throws ClassCastException.
        Host dcmHost = (Host) args[0];
        if (dcmHost == null) {
            // A null host leaves the time zone row as it is.
            return;
        }
        // Smart cameras hide the time zone row; every other device type shows it.
        if (dcmHost.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            isShowTimeZone(false);
        } else {
            isShowTimeZone(true);
        }
    }

    @Override
    protected void initViews() {
        txtRemoteSettingSystemTime = (TextView) findViewById(R.id.txt_remote_setting_system_time);
        rlRemoteSettingTimeZone = (RelativeLayout) findViewById(R.id.rl_remote_setting_time_zone);
        txtRemoteSettingTimeZone = (TextView) findViewById(R.id.txt_remote_setting_time_zone);
        imgbtnRemoteSettingTimeZone = (ImageButton) findViewById(R.id.imgbtn_remote_setting_time_zone);
        rlRemoteSettingSynchronizeTime = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time);
        rlPlayBackZoneSelect = (RelativeLayout) findViewById(R.id.rl_play_back_zone_select);
        rlRemoteSettingRestoreFactory = (RelativeLayout) findViewById(R.id.rl_remote_setting_restore_factory);
        rlRemoteSettingSelfTest = (RelativeLayout) findViewById(R.id.rl_remote_setting_self_test);
        rlRemoteSettingRestart = (RelativeLayout) findViewById(R.id.rl_remote_setting_restart);
        rlChannelAdjust = (RelativeLayout) findViewById(R.id.rl_channel_adjust);
        ntpConfigView = (ViewGroup) findViewById(R.id.rl_remote_setting_time_ntp);
        imgRemoteSettingSystemConfigurationBack = (ImageView) findViewById(R.id.img_remote_setting_system_configuration_back);
        llAutoMaintenance = (LinearLayoutCompat) findViewById(R.id.ll_auto_maintenance);
        rlMainenType = (RelativeLayout) findViewById(R.id.rl_maintenance_type);
        rlRestartTime = (RelativeLayout) findViewById(R.id.rl_restart_time);
        txtSaveSettings = (TextView) findViewById(R.id.txt_save_setting);
        txtHintMaintenanceType = (TextView) findViewById(R.id.txt_hint_maintenance_type);
        llScheduledMaintenance = (LinearLayout) findViewById(R.id.ll_scheduled_maintenance);
        mRootView = (RelativeLayout) findViewById(R.id.rootView);
        txtAutoMaintenance = (TextView) findViewById(R.id.txt_auto_maintenance);
        txtMaintenanceType = (TextView) findViewById(R.id.txt_maintenance_type);
        txtRestartTime = (TextView) findViewById(R.id.txt_restart_time);

        // Order sets the rows of the maintenance dialog: never, yearly, monthly, weekly, daily.
        // The code is picked later by matching the label text, not by this position.
        maintenanceList = new ArrayList<>();
        maintenanceList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_never));
        maintenanceList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_year));
        maintenanceList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_month));
        maintenanceList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_weekday));
        maintenanceList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_day));
        rlSummerTime = (RelativeLayout) findViewById(R.id.rl_remote_setting_summertime);

        String[] strings = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        // Arrays.asList gives fixed-size lists backed by the arrays; adding or removing items
        // would throw.
        weekList = Arrays.asList(strings);

        String[] zones = BCLStringUtils.getStringArray(R.array.p2pv3_dcm_remote_setting_time_zone_list);
        list = Arrays.asList(zones);
        String[] zonesValues = BCLStringUtils.getStringArray(R.array.p2pv3_dcm_remote_setting_time_zone_list_number);
        // Must keep the same length and order as the zone label array, because onOk reads both
        // lists at one index.
        listNumber = Arrays.asList(zonesValues);
    }

    @Override
    protected void addListener() {
        // Every clickable row registers this view as its listener; the handling for each id is in
        // onClickListener.
        rlRemoteSettingTimeZone.setOnClickListener(this);
        rlRemoteSettingSynchronizeTime.setOnClickListener(this);
        rlPlayBackZoneSelect.setOnClickListener(this);
        rlRemoteSettingRestoreFactory.setOnClickListener(this);
        rlRemoteSettingSelfTest.setOnClickListener(this);
        rlRemoteSettingRestart.setOnClickListener(this);
        rlChannelAdjust.setOnClickListener(this);
        imgbtnRemoteSettingTimeZone.setOnClickListener(this);
        imgRemoteSettingSystemConfigurationBack.setOnClickListener(this);
        llAutoMaintenance.setOnClickListener(this);
        rlMainenType.setOnClickListener(this);
        rlRestartTime.setOnClickListener(this);
        txtSaveSettings.setOnClickListener(this);
        rlSummerTime.setOnClickListener(this);
        ntpConfigView.setOnClickListener(this);
    }

    public void showNTPSetView() {
        // Only shows the NTP row; nothing in this view hides it again.
        ntpConfigView.setVisibility(VISIBLE);
    }

    public void setPlayBackZoneVisibility(boolean isVisibility) {
        if (isVisibility) {
            rlPlayBackZoneSelect.setVisibility(VISIBLE);
        } else {
            rlPlayBackZoneSelect.setVisibility(GONE);
        }
    }

    public void setChannelAdjustVisibility(boolean isVisibility) {
        if (isVisibility) {
            rlChannelAdjust.setVisibility(VISIBLE);
        } else {
            rlChannelAdjust.setVisibility(GONE);
        }
    }

    /**
     * True shows the self-test and restore rows. False makes them invisible and sets their height
     * to zero so they take no space.
     */
    public void iSHideByiCoonType(boolean isHideByiCoonType) {
        if (isHideByiCoonType) {
            rlRemoteSettingSelfTest.setVisibility(VISIBLE);
            rlRemoteSettingRestoreFactory.setVisibility(VISIBLE);
        } else {
            rlRemoteSettingRestoreFactory.setVisibility(INVISIBLE);
            // A new LayoutParams replaces the row's params entirely, so margins or weights from
            // the layout are not kept.
            rlRemoteSettingRestoreFactory.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
            rlRemoteSettingSelfTest.setVisibility(INVISIBLE);
            rlRemoteSettingSelfTest.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
        }
    }

    /**
     * Same as the method above, but only for the restore-factory row.
     */
    public void isShowRestoreFactoryBtn(boolean isHideByiCoonType) {
        if (isHideByiCoonType) {
            rlRemoteSettingRestoreFactory.setVisibility(VISIBLE);
        } else {
            rlRemoteSettingRestoreFactory.setVisibility(INVISIBLE);
            rlRemoteSettingRestoreFactory.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // The time zone arrow button and its whole row both open the zone dialog.
        if (id == R.id.imgbtn_remote_setting_time_zone || id == R.id.rl_remote_setting_time_zone) {
            showZoneDialog();
        } else if (id == R.id.img_remote_setting_system_configuration_back) {
            // Each delegate call is guarded by instanceof, so with a delegate of another type
            // these clicks do nothing.
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_remote_setting_restore_factory) {//恢复出厂设置
            showRestoreFactoryNoticeDialog();
        } else if (id == R.id.rl_remote_setting_self_test) {//启动自检
            // Self test needs confirmation; the delegate is told only on OK, and cancel just
            // closes the dialog.
            AssAlertDialog customDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSelfTest();
                    }
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_notice_title), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_readyto_selftest));
            customDialog.show();
        } else if (id == R.id.rl_remote_setting_restart) {//重启
            // Restart confirmation with no title; the delegate is told only on OK.
            AssAlertDialog customDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickRestart();
                    }
                }

                @Override
                public void onCancel() {

                }
            }, null, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_readyto_restart));
            customDialog.show();
        } else if (id == R.id.rl_remote_setting_synchronize_time) {//同步时间
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSynchronize(TDConstants.SynchronizeTimeAndZone.TIME);
            }
        } else if (id == R.id.ll_auto_maintenance) {//自动维护
            // A new dialog is built on each click. The chosen label is shown at once, then mapped
            // to a maintenance code by changeAutoMaintanceView.
            csButtomMaintenTypeDialog = new AssButtomDialog(context, maintenanceList, new AssButtomDialog.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Rejects a position past the end of the list before it is used as an index.
                    if (maintenanceList == null || maintenanceList.size() <= position) {
                        return;
                    }
                    txtAutoMaintenance.setText(maintenanceList.get(position));
                    changeAutoMaintanceView(maintenanceList.get(position));
                }
            }
            );
            csButtomMaintenTypeDialog.showBottom(mRootView);
        } else if (id == R.id.txt_save_setting) {//保存设置
            // Sends the current commonDataParam and code as they are; commonDataParam is null if
            // nothing was loaded or picked before.
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSetMaintain(commonDataParam, maintenanceType);
            }
        } else if (id == R.id.rl_maintenance_type) {
            // The picker allows dates from 1900-01-01 00:00 up to the current minute, formatted as
            // yyyy-MM-dd HH:mm.
            Calendar instance = Calendar.getInstance();
            P2PV3DCMCommonUtil.format(instance.getTimeInMillis(), "yyyy-MM-dd HH:mm");
            String endTime = P2PV3DCMCommonUtil.format(instance.getTimeInMillis(), "yyyy-MM-dd HH:mm");//用 当前时间作为结束时间
            rsTimeSelectorByFileManager = new P2PV3DCMTimeSelectorByFileManager(context, null, "1900-01-01 00:00", endTime);
            rsTimeSelectorByFileManager.setTimeSelectDelegate(this);
            // Yearly picks month and day, monthly picks the day, and weekly uses a list. For codes
            // 0 and 4 this row is hidden, and a click does nothing.
            if (maintenanceType == 1) {
                rsTimeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.MD);
                // The picker is anchored to the hint text view; onClickSelectSure later parses
                // that view's text.
                rsTimeSelectorByFileManager.show(txtHintMaintenanceType);
            } else if (maintenanceType == 2) {   // 每个月
                rsTimeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.D);
                rsTimeSelectorByFileManager.show(txtHintMaintenanceType);
            } else if (maintenanceType == 3) {  // 每周
                csButtomWeekDialog = new AssButtomDialog(context, weekList, new AssButtomDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                if (weekList == null || weekList.size() <= position) {
                                    return;
                                }
                                txtHintMaintenanceType.setText(weekList.get(position));
                                // Weekdays are stored 1-based: the first list entry (position 0)
                                // is stored as weekday 1.
                                commonDataParam.setSysWeekDay(position + 1);
                            }
                        }
                );
                csButtomWeekDialog.showBottom(mRootView);
            }
        } else if (id == R.id.rl_restart_time) {
            Calendar instance = Calendar.getInstance();
            // Same bounds as the maintenance-type picker, but in hour-minute mode.
            String endTime = P2PV3DCMCommonUtil.format(instance.getTimeInMillis(), "yyyy-MM-dd HH:mm");//用 当前时间作为结束时间
            rsTimeSelectorByFileManager = new P2PV3DCMTimeSelectorByFileManager(context, null, "1900-01-01 00:00", endTime);
            rsTimeSelectorByFileManager.setTimeSelectDelegate(this);
            rsTimeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.HM);
            // onClickSelectSure reads the chosen time back from txtRestartTime's text as "HH:mm".
            rsTimeSelectorByFileManager.show(txtRestartTime);
        } else if (id == R.id.rl_channel_adjust) {//通道调整
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickChannelAdjust();
            }
        } else if (id == R.id.rl_remote_setting_summertime) {//夏令时
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickToSummerTimeView();
            }
        } else if (id == R.id.rl_play_back_zone_select) {//回放时间区域
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickPlayBackZoneSelect();
            }
        } else if (id == R.id.rl_remote_setting_time_ntp) {
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSetDeviceNTP();
            }
        }
    }

    /**
     * 恢复出厂的提示框
     */
    private void showRestoreFactoryNoticeDialog() {
        // The dialog is built anew each time from its own layout, and its views are found inside
        // it.
        final AssCustomDialog restoreFactoryDialog = new AssCustomDialog(context, R.layout.p2pv3_dcm_dialog_restore_factory_notice);
        // Reset so that the stored state matches the unticked box a new dialog starts with.
        agreementSelect = false;
        RelativeLayout rl_checkbox_select = (RelativeLayout) restoreFactoryDialog.findViewById(R.id.rl_checkbox_select);
        final TextView title = (TextView) restoreFactoryDialog.findViewById(R.id.title);
        // Wi-Fi devices get one warning text; all others get a different one.
        if (isWifiDevice) {
            title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_restore_factory_tips));
        } else {
            title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_restore_factory_tips_no_offline));
        }
        LinearLayout llNormalAgree = (LinearLayout) restoreFactoryDialog.findViewById(R.id.ll_normal_agree);
        final ImageView ivCheckBox = (ImageView) restoreFactoryDialog.findViewById(R.id.iv_checkbox);
        final TextView txtCancel = (TextView) restoreFactoryDialog.findViewById(R.id.cancel);
        final TextView tvOk = (TextView) restoreFactoryDialog.findViewById(R.id.dialog_ok);

        llNormalAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the tick and restyles OK: cancel styling when unticked, primary
                // styling with white text when ticked.
                if (agreementSelect) {
                    ivCheckBox.setImageResource(R.drawable.p2pv3_dcm_checkbox_no_accept);
                    agreementSelect = false;
                    tvOk.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_common_dialog_cancel));
                    tvOk.setTextColor(ContextCompat.getColor(context, R.color.common_dialog_btn_cancel));
                } else {
                    ivCheckBox.setImageResource(R.drawable.p2pv3_dcm_checkbox_accept);
                    agreementSelect = true;
                    tvOk.setBackground(ContextCompat.getDrawable(context, R.drawable.common_dialog_ok_btn));
                    tvOk.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                }
            }
        });
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreFactoryDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick, OK is ignored and the dialog stays open.
                if (!agreementSelect) {
                    return;
                }
                // Dismissed before the delegate is told, so the dialog is closed whatever the
                // delegate does next.
                restoreFactoryDialog.dismiss();
                if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                    ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickRestoreFactory();
                }
            }
        });
        // Only Cancel or a ticked OK can close it; touching outside does not.
        restoreFactoryDialog.setCanceledOnTouchOutside(false);
        restoreFactoryDialog.show();
    }

    private void showZoneDialog() {
        // A zone dialog still on screen is closed first, so only one is ever on screen.
        if (zoneDialog != null && zoneDialog.isShow()) {
            zoneDialog.dismiss();
        }
        zoneDialog = (AssButtomSelectDialog)
                new XPopup.Builder(getContext()).setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        if (zoneDialog != null) {
                            // Fills the list and marks the current selection by matching the
                            // trimmed text of the zone label.
                            zoneDialog.setDate(list, txtRemoteSettingTimeZone.getText().toString().trim());
                            zoneDialog.setOkClick(BCLStringUtils.getString(R.string.p2pv3_dcm_syn_device));
                        }
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).asCustom(new AssButtomSelectDialog(getContext()));
        // Set after the builder returns but before show, so it is in place before the user can
        // pick.
        zoneDialog.setSelectCallBack(new AssButtomSelectDialog.SelectCallBack() {
            @Override
            public void onOk(int position) {
                // Both lists are bounds-checked; a bad position is logged and nothing is sent.
                if (list == null || list.size() <= position) {
                    BCLLog.e("list == null || list.size() <= position");
                    return;
                }
                if (listNumber == null || listNumber.size() <= position) {
                    BCLLog.e("listNumber == null || listNumber.size() <= position");
                    return;
                }
                // For example, position 3 shows list entry 3 and sends listNumber entry 3 as the
                // zone value.
                String zone = list.get(position);
                txtRemoteSettingTimeZone.setText(zone);
                String zoneNumber = listNumber.get(position);
                // The zone value is sent first, then a zone sync request, in that order.
                if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                    ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickTimeZone(zoneNumber);
                }
                if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                    ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSynchronize(TDConstants.SynchronizeTimeAndZone.ZONE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        zoneDialog.show();
    }

    /**
     * Maps a chosen label to a code by comparing it with the same string resources that filled
     * maintenanceList; a label matching none of them leaves the code unchanged.
     */
    private void changeAutoMaintanceView(String maintanceString) {
        // Without loaded data nothing changes here, though the caller has already shown the new
        // label.
        if (commonDataParam == null) {
            return;
        }
        // The restart time is refreshed from the stored hour and minute for every type, for
        // example 7 and 5 give "07:05".
        txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));
        txtMaintenanceType.setVisibility(View.VISIBLE);
        if (maintanceString.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_weekday))) {//每周
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_restart_time_weekday));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            // Weekday is 1-based against a 0-based list. It is shown only when it is at least 1
            // and does not exceed the list size. For example, weekday 7 with seven entries reads
            // index 6.
            if (commonDataParam.getSysWeekDay() >= 1 && weekList.size() >= commonDataParam.getSysWeekDay()) {
                txtHintMaintenanceType.setText(weekList.get(commonDataParam.getSysWeekDay() - 1));
            }
            // Weekly is code 3; the weekday picker opened from the type row depends on it.
            maintenanceType = 3;
        } else if (maintanceString.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_month))) {//每个月
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_restart_time_month));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            // The month day is not padded here, so day 5 shows "5" followed by the day suffix.
            txtHintMaintenanceType.setText(commonDataParam.getSysDay() + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_day));
            maintenanceType = 2;
        } else if (maintanceString.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_year))) {//每年
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_restart_time_year));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            // For example, month 3 and day 7 give "03", the month suffix, "07", then the day
            // suffix.
            txtHintMaintenanceType.setText(getDateStr(commonDataParam.getSysMonth()) + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_month) + getDateStr(commonDataParam.getSysDay()) + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_day));
            maintenanceType = 1;
        } else if (maintanceString.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_never))) {//从不
            // Never (code 0) hides both the type row and the restart time row.
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.GONE);
            maintenanceType = 0;
        } else if (maintanceString.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_day))) {//每天
            // Daily (code 4) needs only a restart time, so the type row is hidden.
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.VISIBLE);
            maintenanceType = 4;
        }
    }

    /**
     * Pads to two digits only for values under 10: 7 gives "07" and 12 gives "12". Negative values
     * also get the prefix, so -3 gives "0-3".
     */
    private String getDateStr(int paramInt) {
        String str;
        if (paramInt < 10) {
            str = "0" + paramInt;
        } else {
            str = String.valueOf(paramInt);
        }
        return str;
    }

    private void isShowTimeZone(boolean isShow) {
        if (isShow) {
            rlRemoteSettingTimeZone.setVisibility(VISIBLE);
        } else {
            rlRemoteSettingTimeZone.setVisibility(GONE);
        }
    }

    /**
     * This text also marks the current selection when the zone dialog opens.
     */
    public void setTimeZone(String timeForShow) {
        txtRemoteSettingTimeZone.setText(timeForShow);
    }

    public void setSummerTimeView(boolean isSupportSummerTime) {
    }

    public void setSystemTime(String systemTime) {
        // The raw string is reformatted by AppUtils for the current context before display.
        txtRemoteSettingSystemTime.setText(AppUtils.formatSpecialDate(systemTime, getContext()));
    }

    /**
     * Shows or hides the whole scheduled-maintenance block.
     */
    public void setMaintainView(boolean isEnableAutoMaintain) {
        if (isEnableAutoMaintain) {
            llScheduledMaintenance.setVisibility(VISIBLE);
        } else {
            llScheduledMaintenance.setVisibility(GONE);
        }
    }

    /**
     * A null param is ignored completely, so the earlier data and code are kept. Otherwise both
     * are stored and the rows are filled for the code. A code outside 0 to 4 is stored, but no
     * view changes.
     */
    public void setMaintainData(TDCommonDataParam commonDataParam, int maintenanceType) {
        if (commonDataParam == null) {
            return;
        }
        this.maintenanceType = maintenanceType;
        this.commonDataParam = commonDataParam;
        // Daily shows only the restart time, with the type row hidden.
        if (maintenanceType == 4) {
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.VISIBLE);
            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_day));
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));
        } else if (maintenanceType == 3) {
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_restart_time_weekday));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_weekday));
            // Weekday is 1-based, so weekday N reads entry N - 1.
            if (weekList.size() >= commonDataParam.getSysWeekDay()) {
                txtHintMaintenanceType.setText(weekList.get(commonDataParam.getSysWeekDay() - 1));
            }
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));
        } else if (maintenanceType == 2) {
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_restart_time_month));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_month));
            // As in changeAutoMaintanceView, the monthly day is shown unpadded with the day
            // suffix.
            txtHintMaintenanceType.setText(commonDataParam.getSysDay() + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_day));
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));
        } else if (maintenanceType == 1) {
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_restart_time_year));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_year));
            // Yearly hint pads both parts, for example month 11 and day 2 give "11", the month
            // suffix, "02", then the day suffix.
            txtHintMaintenanceType.setText(getDateStr(commonDataParam.getSysMonth()) + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_month) + getDateStr(commonDataParam.getSysDay()) + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_day));
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));
        } else if (maintenanceType == 0) {
            // Never hides both rows and sets only the label.
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.GONE);
            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_never));
        }
    }

    /**
     * Called by the picker after the user confirms. The mode tells which text view now holds the
     * result, and that text is parsed into commonDataParam.
     */
    @Override
    public void onClickSelectSure(int mode) {
        if (commonDataParam == null) {
            // Created here so that a pick made before any data was loaded still has somewhere to
            // be stored.
            commonDataParam = new TDCommonDataParam();
        }
        if (mode == P2PV3DCMTimeSelectorByFileManager.MODE.HM.value) {
            String time = txtRestartTime.getText().toString();
            // For example "08:30" gives hour 8 and minute 30. Text without a colon is ignored.
            // parseInt throws NumberFormatException on any part that is not a plain integer.
            String[] split = time.split(":");
            if (split.length < 2) {
                return;
            }
            commonDataParam.setSysHour(Integer.parseInt(split[0]));
            commonDataParam.setSysMinute(Integer.parseInt(split[1]));
        } else if (mode == P2PV3DCMTimeSelectorByFileManager.MODE.MD.value) {
            String time = txtHintMaintenanceType.getText().toString();
            // For example "03-15" gives month 3 and day 15, and the hint is then rewritten as
            // "03", the month suffix, "15", then the day suffix.
            String[] split = time.split("-");
            if (split.length < 2) {
                return;
            }
            commonDataParam.setSysMonth(Integer.parseInt(split[0]));
            commonDataParam.setSysDay(Integer.parseInt(split[1]));
            txtHintMaintenanceType.setText(getDateStr(commonDataParam.getSysMonth()) + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_month) + getDateStr(commonDataParam.getSysDay()) + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_select_day));
        } else if (mode == P2PV3DCMTimeSelectorByFileManager.MODE.D.value) {
            // The whole hint text must be a plain integer, or parseInt throws
            // NumberFormatException.
            commonDataParam.setSysDay(Integer.parseInt(txtHintMaintenanceType.getText().toString()));
        }
    }

    /**
     * Every action this view passes upward; the delegate must implement this interface for any of
     * them to reach it.
     */
    public interface MfrmRemoteSettingSystemConfigurationViewDelegate {
        void onClickToSummerTimeView();

        void onClickPlayBackZoneSelect();

        /**
         * Receives the value from the zone value array, not the label shown to the user.
         */
        void onClickTimeZone(String zone);

        void onClickSynchronize(TDConstants.SynchronizeTimeAndZone type);

        void onClickRestoreFactory();

        void onClickSelfTest();

        void onClickBack();

        void onClickRestart();

        void onClickChannelAdjust();

        void onClickSetDeviceNTP();

        /**
         * Receives the schedule data and code as held at the moment of the save click.
         */
        void onClickSetMaintain(TDCommonDataParam commonDataParam, int maintenanceType);
    }

}
