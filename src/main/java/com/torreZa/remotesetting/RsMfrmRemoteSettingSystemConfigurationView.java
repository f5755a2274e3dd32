/*
 * Builds the system-configuration screen for a remote device: time zone, time sync, NTP, summer
 * time, playback zone, channel check, self-test, restart, factory reset and scheduled
 * auto-maintenance. Taps registered in addListener all arrive at onClickListener, which either
 * opens a dialog or picker or forwards the action to the delegate, but only when the delegate
 * implements MfrmRemoteSettingSystemConfigurationViewDelegate. Maintenance state lives in two
 * shared fields, maintenanceType (code 0 to 4) and commonDataParam. setMaintainData loads them,
 * the type dialog and the pickers edit them, and the save button sends both through
 * onClickSetMaintain. The view fields are filled in initViews, so initViews must run before any
 * other method here uses them.
 */
package com.torreZa.remotesetting;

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

import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;
import com.LorsaLix.remotesetting.util.P2PV3DCMCommonUtil;
import com.LorsaLix.remotesetting.util.P2PV3DCMTimeSelectorByFileManager;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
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
 * Implements TimeSelectDelegate so that each time picker created in onClickListener reports its
 * confirmation back through onClickSelectSure.
 */
public class RsMfrmRemoteSettingSystemConfigurationView extends BaseView implements P2PV3DCMTimeSelectorByFileManager.TimeSelectDelegate {

    private TextView txtRemoteSettingTimeZone;
    private ImageButton imgbtnRemoteSettingTimeZone;

    private RelativeLayout rlChannelAdjust;
    private TextView txtRemoteSettingSystemTime;
    private RelativeLayout rlRemoteSettingSynchronizeTime;

    private RelativeLayout rlRemoteSettingRestoreFactory;
    private RelativeLayout rlRemoteSettingSelfTest;
    private RelativeLayout rlRemoteSettingRestart;

    private RelativeLayout mRootView;
    //自动维护
    private LinearLayoutCompat llAutoMaintenance;
    private TextView txtAutoMaintenance;
    /**
     * Holds the five maintenance labels in the order never, year, month, week, day. The type
     * dialog lists them in this order, and changeAutoMaintanceView turns a chosen label back into
     * a maintenanceType code by comparing text, not by position.
     */
    private List<String> maintenanceList;
    private AssButtomDialog csButtomMaintenTypeDialog;
    private RelativeLayout rlMainenType;
    private RelativeLayout rlRestartTime;
    private TextView txtMaintenanceType;
    private TextView txtRestartTime;
    private TextView txtSaveSettings;

    private TextView txtHintMaintenanceType;
    private AssButtomDialog csButtomWeekDialog;
    /**
     * Replaced with a new picker on every tap of the maintenance-type or restart-time row, so only
     * the most recently opened picker is kept.
     */
    private P2PV3DCMTimeSelectorByFileManager rsTimeSelectorByFileManager;
    private LinearLayout llScheduledMaintenance;

    private RelativeLayout rlRemoteSettingSynchronizeTimeZone;

    private ImageView imgRemoteSettingSystemConfigurationBack;

    private RelativeLayout rlRemoteSettingTimeZone;
    private RelativeLayout rlSummerTime;
    private RelativeLayout rlPlayBackZoneSelect;

    private ViewGroup ntpConfigView;

    /**
     * Holds the week-day labels for the weekly dialog. A dialog position p is stored as sysWeekDay
     * p + 1, so the first entry becomes 1.
     */
    private List<String> weekList;

    /**
     * Holds the maintenance configuration that is shown and edited here. It is assigned in
     * setMaintainData or created in onClickSelectSure, and it is never reset to null afterwards.
     * Save passes this same object to the delegate, so it can still be null if neither of those
     * has run.
     */
    private TDCommonDataParam commonDataParam;
    //维护类型，0不维护 1年2月3周4天
    private int maintenanceType;
    /**
     * Parallel arrays from resources: list holds the time-zone labels shown to the user, and
     * listNumber holds the value at the same index that is sent to onClickTimeZone.
     */
    private List<String> list;
    private List<String> listNumber;
    /**
     * Only one time-zone popup is kept; showZoneDialog dismisses a visible one before it builds
     * the next.
     */
    private AssButtomSelectDialog zoneDialog;
    /**
     * Tracks the restore-factory checkbox. It is reset to false each time that dialog opens, so
     * the OK button starts inert.
     */
    private boolean agreementSelect = false;

    /**
     * Used only to choose the title of the restore-factory dialog. It is separate from the
     * parameter of iSHideByiCoonType.
     */
    private boolean isWifiDevice = false;

    public RsMfrmRemoteSettingSystemConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before the restore-factory dialog opens, because the dialog reads the flag once
     * when it is built.
     */
    public void setWifiDevice(boolean wifiOrRsWifiDevice){
        this.isWifiDevice = wifiOrRsWifiDevice;
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as its root, so the findViewById calls in initViews
        // search this view's children.
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remote_setting_system_configuration_view, this);

    }

    @Override
    public void initData(Object... objs) {
        // objs[0] must be a Host. An empty array or another type throws before the null check is
        // reached.
        Host host = (Host) objs[0];
        if (host == null) {
            return;
        }
        // Hides the time-zone row for SmartCamera devices and shows it for every other device
        // type.
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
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
        ntpConfigView = findViewById(R.id.rl_remote_setting_time_ntp);
        rlRemoteSettingSynchronizeTime = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time);
        rlPlayBackZoneSelect = (RelativeLayout) findViewById(R.id.rl_play_back_zone_select);
        rlRemoteSettingRestoreFactory = (RelativeLayout) findViewById(R.id.rl_remote_setting_restore_factory);
        rlRemoteSettingSelfTest = (RelativeLayout) findViewById(R.id.rl_remote_setting_self_test);
        rlRemoteSettingRestart = (RelativeLayout) findViewById(R.id.rl_remote_setting_restart);
        rlChannelAdjust = (RelativeLayout) findViewById(R.id.rl_channel_adjust);
        imgRemoteSettingSystemConfigurationBack = (ImageView) findViewById(R.id.img_remote_setting_system_configuration_back);
        llAutoMaintenance = findViewById(R.id.ll_auto_maintenance);
        rlMainenType = findViewById(R.id.rl_maintenance_type);
        rlRestartTime = findViewById(R.id.rl_restart_time);
        txtSaveSettings = findViewById(R.id.txt_save_setting);
        txtHintMaintenanceType = findViewById(R.id.txt_hint_maintenance_type);
        llScheduledMaintenance = findViewById(R.id.ll_scheduled_maintenance);
        mRootView = findViewById(R.id.rootView);
        txtAutoMaintenance = findViewById(R.id.txt_auto_maintenance);
        txtMaintenanceType = findViewById(R.id.txt_maintenance_type);
        txtRestartTime = findViewById(R.id.txt_restart_time);

        // The list is built here rather than in the field declaration because the labels come from
        // string resources. The same resource strings are compared against later in
        // changeAutoMaintanceView.
        maintenanceList = new ArrayList<>();
        maintenanceList.add(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_never));
        maintenanceList.add(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_year));
        maintenanceList.add(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_month));
        maintenanceList.add(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_weekday));
        maintenanceList.add(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_day));

        rlSummerTime = findViewById(R.id.rl_remote_setting_summertime);
        //周选择数据源
        weekList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array));
        list = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_remote_setting_time_zone_list));
        listNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_remote_setting_time_zone_list_number));
    }

    @Override
    protected void addListener() {
        // Every row uses this view as its click listener, so all taps are dispatched by view id in
        // onClickListener.
        rlRemoteSettingTimeZone.setOnClickListener(this);//时区
        rlRemoteSettingSynchronizeTime.setOnClickListener(this);//同步时间
        rlPlayBackZoneSelect.setOnClickListener(this);
        rlRemoteSettingRestoreFactory.setOnClickListener(this);//恢复出厂
        rlRemoteSettingSelfTest.setOnClickListener(this);//设备自检
        rlRemoteSettingRestart.setOnClickListener(this);//重启设备
        rlChannelAdjust.setOnClickListener(this);//通道校验
        // The image button and the time-zone row share the same handler branch, so either one
        // opens the time-zone dialog.
        imgbtnRemoteSettingTimeZone.setOnClickListener(this);
        imgRemoteSettingSystemConfigurationBack.setOnClickListener(this);//返回
        llAutoMaintenance.setOnClickListener(this);
        rlMainenType.setOnClickListener(this);
        rlRestartTime.setOnClickListener(this);
        txtSaveSettings.setOnClickListener(this);
        rlSummerTime.setOnClickListener(this);//夏令时
        ntpConfigView.setOnClickListener(this);
    }

    /**
     * Only shows the NTP row; no method here hides it again.
     */
    public void showNTPSetView() {
        ntpConfigView.setVisibility(View.VISIBLE);
    }

    public void setPlayBackZoneVisibility(boolean show) {
        if (show) {
            rlPlayBackZoneSelect.setVisibility(View.VISIBLE);
        } else {
            rlPlayBackZoneSelect.setVisibility(View.GONE);
        }
    }

    public void setChannelAdjustVisibility(boolean show) {
        if (show) {
            rlChannelAdjust.setVisibility(View.VISIBLE);
        } else {
            rlChannelAdjust.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses INVISIBLE together with new LinearLayout params of zero height and screen width.
     * The rows stop taking vertical space while they are still in the layout.
     */
    public void iSHideByiCoonType(boolean isWifiDevice) {
        if (isWifiDevice) {
            rlRemoteSettingSelfTest.setVisibility(VISIBLE);
            rlRemoteSettingRestoreFactory.setVisibility(VISIBLE);
        } else {
            rlRemoteSettingRestoreFactory.setVisibility(INVISIBLE);
            rlRemoteSettingRestoreFactory.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
            rlRemoteSettingSelfTest.setVisibility(INVISIBLE);
            rlRemoteSettingSelfTest.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
        }
    }

    /**
     * Hides the restore-factory row the same way as iSHideByiCoonType: it becomes INVISIBLE and is
     * given zero height.
     */
    public void isShowRestoreFactoryBtn(boolean isShow) {
        if (isShow) {
            rlRemoteSettingRestoreFactory.setVisibility(VISIBLE);
        } else {
            rlRemoteSettingRestoreFactory.setVisibility(INVISIBLE);
            rlRemoteSettingRestoreFactory.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Dispatches by view id. Each delegate call is guarded by instanceof, so when the delegate
        // does not implement the interface the tap has no effect beyond any dialog it opens.
        int id = v.getId();
        if (id == R.id.rl_remote_setting_time_zone//弹出时区对话框
                || id == R.id.imgbtn_remote_setting_time_zone) {
            showZoneDialog();
        } else if (id == R.id.img_remote_setting_system_configuration_back) {
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_remote_setting_restore_factory) {
            showRestoreFactoryNoticeDialog();
        } else if (id == R.id.rl_remote_setting_self_test) {
            // Self-test is confirmed first. Only onOk reaches the delegate, and cancelling does
            // nothing.
            new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSelfTest();
                    }
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.dcm_notice_title), BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_readyto_selftest)).show();

        } else if (id == R.id.rl_remote_setting_restart) {
            // The restart confirmation is built with a null title and only the message text.
            new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickRestart();
                    }
                }

                @Override
                public void onCancel() {

                }
            }, null, BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_readyto_restart)).show();

        } else if (id == R.id.rl_remote_setting_synchronize_time) {
            // This row synchronizes time with TIME. The time-zone popup sends ZONE through the
            // same delegate method after a zone is chosen.
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSynchronize(TDConstants.SynchronizeTimeAndZone.TIME);
            }
        } else if (id == R.id.ll_auto_maintenance) {
            //自动维护类型选择
            csButtomMaintenTypeDialog = new AssButtomDialog(context, maintenanceList, new AssButtomDialog.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (maintenanceList != null && maintenanceList.size() > position) {
                        txtAutoMaintenance.setText(maintenanceList.get(position));
                        changeAutoMaintanceView(maintenanceList.get(position));
                    }
                }
            });
            csButtomMaintenTypeDialog.showBottom(mRootView);
        } else if (id == R.id.txt_save_setting) {
            // Sends the current commonDataParam object and maintenanceType as they are. Nothing
            // here checks the values before sending.
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSetMaintain(commonDataParam, maintenanceType);
            }
        } else if (id == R.id.rl_maintenance_type) {
            // The picker range runs from 1900-01-01 00:00 to the current time. Which picker opens
            // depends on maintenanceType. For 0 and 4 no branch matches and nothing opens, and
            // those types also hide this row.
            Calendar calendar = Calendar.getInstance();
            P2PV3DCMCommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");
            String timeMax = P2PV3DCMCommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");//选择器最大时间

            rsTimeSelectorByFileManager = new P2PV3DCMTimeSelectorByFileManager(context, null, "1900-01-01 00:00", timeMax);
            rsTimeSelectorByFileManager.setTimeSelectDelegate(this);
            // Year maintenance uses MD mode and monthly maintenance uses D mode. Both show into
            // txtHintMaintenanceType, whose text onClickSelectSure later parses.
            if (maintenanceType == 1) {//年
                rsTimeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.MD);
                rsTimeSelectorByFileManager.show(txtHintMaintenanceType);
            } else if (maintenanceType == 2) {//月
                rsTimeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.D);
                rsTimeSelectorByFileManager.show(txtHintMaintenanceType);
            } else if (maintenanceType == 3) {//周
                // maintenanceType is 3 only after setMaintainData or changeAutoMaintanceView has
                // run with a non-null commonDataParam, so the write to sysWeekDay has a target.
                // For example, position 2 is stored as week day 3.
                csButtomWeekDialog = new AssButtomDialog(context, weekList, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (weekList != null && weekList.size() > position) {
                            txtHintMaintenanceType.setText(weekList.get(position));
                            commonDataParam.setSysWeekDay(position + 1);
                        }
                    }
                });

                csButtomWeekDialog.showBottom(mRootView);
            }
        } else if (id == R.id.rl_restart_time) {
            // The restart-time picker uses HM mode and shows into txtRestartTime.
            // onClickSelectSure then splits that text on a colon to get the hour and minute.
            Calendar calendar = Calendar.getInstance();
            rsTimeSelectorByFileManager = new P2PV3DCMTimeSelectorByFileManager(context, null, "1900-01-01 00:00", P2PV3DCMCommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
            rsTimeSelectorByFileManager.setTimeSelectDelegate(this);
            rsTimeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.HM);
            rsTimeSelectorByFileManager.show(txtRestartTime);
        } else if (id == R.id.rl_channel_adjust) {//通道校验
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickChannelAdjust();
            }
        } else if (id == R.id.rl_remote_setting_summertime) {
            if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickToSummerTimeView();
            }
        } else if (id == R.id.rl_play_back_zone_select) {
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
     * Factory reset takes two steps: the user must tick the agreement checkbox before OK does
     * anything, and then OK forwards to the delegate.
     */
    private void showRestoreFactoryNoticeDialog() {
        final AssCustomDialog restoreFactoryDialog = new AssCustomDialog(context, R.layout.dcm_dialog_restore_factory_notice);
        agreementSelect = false;
        RelativeLayout rlCheckboxSelect = restoreFactoryDialog.findViewById(R.id.rl_checkbox_select);
        TextView title = restoreFactoryDialog.findViewById(R.id.title);
        // The dialog title depends on isWifiDevice, as set through setWifiDevice.
        if (isWifiDevice) {
            title.setText(BCLStringUtils.getString(R.string.dcm_restore_factory_tips));
        } else {
            title.setText(BCLStringUtils.getString(R.string.dcm_restore_factory_tips_no_offline));
        }
        LinearLayout llNormalAgree = restoreFactoryDialog.findViewById(R.id.ll_normal_agree);
        ImageView ivCheckBox = restoreFactoryDialog.findViewById(R.id.iv_checkbox);
        TextView tvCancel = restoreFactoryDialog.findViewById(R.id.cancel);
        TextView tvOk = restoreFactoryDialog.findViewById(R.id.dialog_ok);
        // Tapping the agreement row toggles agreementSelect. It also swaps the checkbox image and
        // restyles OK to look either disabled (cancel background and colour) or enabled (OK
        // background, white text).
        llNormalAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementSelect) {
                    ivCheckBox.setImageResource(R.drawable.dcm_checkbox_no_accept);
                    agreementSelect = false;
                    //按钮不可用
                    tvOk.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_common_dialog_cancel));
                    tvOk.setTextColor(ContextCompat.getColor(context, R.color.common_dialog_btn_cancel));
                } else {
                    ivCheckBox.setImageResource(R.drawable.dcm_checkbox_accept);
                    agreementSelect = true;
                    //按钮可用
                    tvOk.setBackground(ContextCompat.getDrawable(context, R.drawable.common_dialog_ok_btn));
                    tvOk.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                }
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreFactoryDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement flag is cleared each time this dialog opens.
                if (!agreementSelect) {
                    //不可操作
                } else {
                    // The dialog is dismissed before the delegate is called, so it is already gone
                    // when the reset request goes out.
                    restoreFactoryDialog.dismiss();
                    if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickRestoreFactory();
                    }
                }
            }
        });
        // Touching outside does not close this dialog. The cancel button dismisses it directly.
        restoreFactoryDialog.setCanceledOnTouchOutside(false);
        restoreFactoryDialog.show();
    }

    private void showZoneDialog() {
        // Closes a popup that is still showing so that two time-zone popups are never open at
        // once.
        if (zoneDialog != null && zoneDialog.isShow()) {
            zoneDialog.dismiss();
        }
        // The popup is created through the builder. Its onCreated callback then sets the
        // confirm-button text and loads the zone list, and it passes the trimmed label currently
        // shown so that the list can match the current zone.
        zoneDialog = (AssButtomSelectDialog) new XPopup.Builder(getContext()).setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        if(zoneDialog !=null) {
                            zoneDialog.setOkClick(BCLStringUtils.getString(R.string.dcm_syn_device));
                            zoneDialog.setDate(list, txtRemoteSettingTimeZone.getText().toString().trim());
                        }
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).
                asCustom(new AssButtomSelectDialog(getContext()));

        // On confirm, the position must be valid in both parallel lists; for example, position 5
        // needs both lists to hold at least six entries. The label is then updated,
        // onClickTimeZone gets the number at that index, and onClickSynchronize is called with
        // ZONE, in that order.
        zoneDialog.setSelectCallBack(new AssButtomSelectDialog.SelectCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk(int position) {

                if (list != null && list.size() > position) {
                    if (listNumber != null && listNumber.size() > position) {
                        txtRemoteSettingTimeZone.setText(list.get(position));
                        String number = listNumber.get(position);

                        if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                            ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickTimeZone(number);
                        }
                        if (delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                            ((MfrmRemoteSettingSystemConfigurationViewDelegate) delegate).onClickSynchronize(TDConstants.SynchronizeTimeAndZone.ZONE);
                        }
                    } else {
                        // An out-of-range position is only logged: the label stays the same and
                        // the delegate is not called.
                        BCLLog.e("listNumber == null || listNumber.size() <= position");
                    }
                } else {
                    BCLLog.e("list == null || list.size() <= position");
                }
            }

        });
        zoneDialog.show();
    }

    /**
     * Maps a maintenance label to a maintenanceType code and shows the matching rows. If no
     * configuration has been loaded, nothing below runs and maintenanceType keeps its previous
     * value.
     */
    private void changeAutoMaintanceView(String status) {
        if (commonDataParam == null) {
            return;
        }
        // The restart time is rebuilt from the stored hour and minute; hour 7 and minute 5 become
        // "07:05".
        txtRestartTime.setText(getDateStr( commonDataParam.getSysHour()) + ":" +  getDateStr(commonDataParam.getSysMinute()));
        // The type caption is made visible for every label, including never and day, which then
        // hide its row.
        txtMaintenanceType.setVisibility(View.VISIBLE);
        if (status.equals(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_weekday))) {//周维护
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_restart_time_weekday));

            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            // sysWeekDay is 1-based and checked against both bounds, so 3 shows weekList.get(2).
            if(commonDataParam.getSysWeekDay() >= 1 && weekList.size() >= commonDataParam.getSysWeekDay()){
                txtHintMaintenanceType.setText(weekList.get(commonDataParam.getSysWeekDay() - 1));
            }
            maintenanceType = 3;
        } else if (status.equals(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_month))) {//月维护
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_restart_time_month));

            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            txtHintMaintenanceType.setText(commonDataParam.getSysDay() + BCLStringUtils.getString(R.string.dcm_alarm_select_day));
            maintenanceType = 2;
        } else if (status.equals(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_year))) {//年维护
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_restart_time_year));

            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            txtHintMaintenanceType.setText(getDateStr(commonDataParam.getSysMonth()) + BCLStringUtils.getString(R.string.dcm_alarm_select_month) + getDateStr(commonDataParam.getSysDay()) + BCLStringUtils.getString(R.string.dcm_alarm_select_day));
            maintenanceType = 1;
        } else if (status.equals(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_never))) {//无
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.GONE);
            maintenanceType = 0;
        } else if (status.equals(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_day))) {//天
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.VISIBLE);
            maintenanceType = 4;
        }
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String getDateStr(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Unlike the rows hidden in iSHideByiCoonType, this row is hidden with GONE and keeps its
     * layout params.
     */
    private void isShowTimeZone(boolean isShow) {
        if (isShow) {
            rlRemoteSettingTimeZone.setVisibility(View.VISIBLE);
        } else {
            rlRemoteSettingTimeZone.setVisibility(View.GONE);
        }
    }

    public void setTimeZone(String timeZone) {
        txtRemoteSettingTimeZone.setText(timeZone);
    }

    public void setSystemTime(String currentTime) {
        // Shows the device time after it is formatted by AppUtils.formatSpecialDate with this
        // view's context.
        txtRemoteSettingSystemTime.setText(AppUtils.formatSpecialDate(currentTime, getContext()));
    }

    /**
     * Shows or hides the whole scheduled-maintenance section with VISIBLE or GONE.
     */
    public void setMaintainView(boolean isSupport) {
        llScheduledMaintenance.setVisibility(isSupport ? VISIBLE : GONE);
    }

    /**
     * Loads the device's maintenance configuration and code into the shared fields, then sets the
     * main label, the rows and the captions for that code. A null configuration is ignored and the
     * previous state stays. A code outside 0 to 4 is stored but changes no views.
     */
    public void setMaintainData(TDCommonDataParam mainCfg, int type) {
        if (mainCfg == null) {
            return;
        }
        maintenanceType = type;
        commonDataParam = mainCfg;
        //日
        if (maintenanceType == 4) {
            // Day maintenance needs only the restart time, so the type row is hidden and
            // txtMaintenanceType is left unchanged.
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.VISIBLE);

            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_day));
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));

        } else if (maintenanceType == 3) {//周
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_restart_time_weekday));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);

            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_weekday));

            if(weekList.size() >=  this.commonDataParam.getSysWeekDay()){
                txtHintMaintenanceType.setText(weekList.get(commonDataParam.getSysWeekDay() - 1));
            }
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));
        } else if (maintenanceType == 2) {//月
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_restart_time_month));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);

            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_month));

            txtHintMaintenanceType.setText(commonDataParam.getSysDay() + BCLStringUtils.getString(R.string.dcm_alarm_select_day));
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));

        } else if (maintenanceType == 1) {//年
            txtMaintenanceType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_restart_time_year));
            rlMainenType.setVisibility(View.VISIBLE);
            rlRestartTime.setVisibility(View.VISIBLE);
            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_year));
            txtHintMaintenanceType.setText(getDateStr(commonDataParam.getSysMonth()) + BCLStringUtils.getString(R.string.dcm_alarm_select_month) + getDateStr(commonDataParam.getSysDay()) + BCLStringUtils.getString(R.string.dcm_alarm_select_day));
            txtRestartTime.setText(getDateStr(commonDataParam.getSysHour()) + ":" + getDateStr(commonDataParam.getSysMinute()));

        } else if (maintenanceType == 0) {//无
            rlMainenType.setVisibility(View.GONE);
            rlRestartTime.setVisibility(View.GONE);

            txtAutoMaintenance.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_maintaininfo_never));
        }
    }

    /**
     * Implemented by the delegate to carry out the actions chosen on this screen. Every call from
     * this view is guarded by an instanceof check.
     */
    public interface MfrmRemoteSettingSystemConfigurationViewDelegate {

        void onClickBack();

        /**
         * Receives TIME from the synchronize-time row and ZONE right after a time zone is
         * confirmed.
         */
        void onClickSynchronize(TDConstants.SynchronizeTimeAndZone timeAndZone);

        void onClickRestoreFactory();

        void onClickSelfTest();

        void onClickRestart();

        /**
         * Receives the same configuration object that this view keeps editing, not a copy made
         * here.
         */
        void onClickSetMaintain(TDCommonDataParam mainCfg, int type);

        void onClickChannelAdjust();

        void onClickToSummerTimeView();

        /**
         * Receives the entry from listNumber that matches the chosen label, not the label itself.
         */
        void onClickTimeZone(String string);

        void onClickPlayBackZoneSelect();

        void onClickSetDeviceNTP();

    }

    /**
     * Runs after a picker is confirmed. It reads the text of the TextView that was passed to that
     * picker's show() and parses it into commonDataParam according to the mode.
     */
    @Override
    public void onClickSelectSure(int mode) {
        // Creates an empty configuration when none has been loaded, so that picker results have
        // somewhere to go. Save later sends this object.
        if (commonDataParam == null) {
            commonDataParam = new TDCommonDataParam();
        }
        // HM mode expects "hour:minute"; "08:30" stores hour 8 and minute 30. With fewer than two
        // parts the method returns without changing anything.
        if (mode == P2PV3DCMTimeSelectorByFileManager.MODE.HM.value) {
            String hm = txtRestartTime.getText().toString();
            String[] temp = hm.split(":");
            if (temp.length < 2) {
                return;
            }
            commonDataParam.setSysHour(Integer.parseInt(temp[0]));
            commonDataParam.setSysMinute(Integer.parseInt(temp[1]));
        } else if (mode == P2PV3DCMTimeSelectorByFileManager.MODE.MD.value) {
            String md = txtHintMaintenanceType.getText().toString();
            String[] temp = md.split("-");
            if (temp.length < 2) {
                return;
            }
            commonDataParam.setSysMonth(Integer.parseInt(temp[0]));
            commonDataParam.setSysDay(Integer.parseInt(temp[1]));
            txtHintMaintenanceType.setText(getDateStr(commonDataParam.getSysMonth()) + BCLStringUtils.getString(R.string.dcm_alarm_select_month) + getDateStr(commonDataParam.getSysDay()) + BCLStringUtils.getString(R.string.dcm_alarm_select_day));

        } else if (mode == P2PV3DCMTimeSelectorByFileManager.MODE.D.value) {
            String d = txtHintMaintenanceType.getText().toString();
            commonDataParam.setSysDay(Integer.parseInt(d));
        }
    }


    public void setSummerTimeView(boolean isSupport) {

    }
}
