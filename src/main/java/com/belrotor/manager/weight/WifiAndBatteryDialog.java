/*
 * Builds a device status dialog once in the constructor, then refreshes its battery and Wi-Fi or
 * 4G rows from device data. initView must run first: it stores the TDEasyDevice that
 * updateBatteryInfo needs at all and that update4GSignal needs for the carrier name. It also shows
 * or hides each row by the device's capabilities and by a locally stored panel-tool flag. Clicks
 * on the battery, signal and panel rows report the device id to the DialogListener and dismiss;
 * the cancel row only dismisses.
 */
package com.belrotor.manager.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.belrotor.R;
import com.belrotor.widget.BatteryView;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.stringmodule.StringUtils;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;

public class WifiAndBatteryDialog
{
    private Dialog dialog;
    private Context context;
    private LinearLayout llPanelInstall;
    private LinearLayout llBtns;
    private ConstraintLayout batteryStateLl; //电量外部控件
    private LinearLayout wifiLevelLl;//信号强度外部的控件
    private ImageView ivBtteryPowerCharging;
    private RelativeLayout rlDialogCancel;
    private StringTextView tvBatteryState;
    private StringTextView tvWifiName;
    private StringTextView tvBatteryLevel;
    private StringTextView tvDialogOfflineState;
    private ImageView ivWifiOr4GSignal;
    private StringTextView tvWifi4GTitle;
    private BatteryView batteryView;
    private DialogListener listener;
    /**
     * Set by initView and read by the update methods and the click handler; it stays null until
     * then.
     */
    private TDEasyDevice easyDevice;
    /**
     * Codes returned by setOperatorName and matched in update4GSignal.
     */
    private static final int UNKNOW = 0;//未知
    private static final int CHINA_MOBILE = 1;//中国移动
    private static final int CHINA_TELECOM = 2;//中国电信
    private static final int CHINA_UNICOM = 3;//中国联通
    private static final int CHINA_RADIO_TELEVISION = 4;//中国广电
    public WifiAndBatteryDialog(Context context, DialogListener listener)
    {
        this.context = context;
        this.listener = listener;
        init();
    }
    public void show()
    {
        if (null != dialog)
            dialog.show();
    }

    public boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Checks isShowing first, so a second call after the dialog has closed does nothing.
     */
    public void dismiss()
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
    private void init()
    {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own layout_ attributes are dropped and the
        // window width set in setDialogWidth governs the size.
        View v = inflater.inflate(R.layout.dm_dialog_wifi_battery, null);
        tvDialogOfflineState = v.findViewById(R.id.tv_dialog_state);
        llBtns = v.findViewById(R.id.ll_btns);
        wifiLevelLl = v.findViewById(R.id.ll_wifi_level);
        batteryStateLl = v.findViewById(R.id.cl_battery_level_state);
        batteryView = v.findViewById(R.id.battery_view);
        ivBtteryPowerCharging = v.findViewById(R.id.iv_battery_power_charging);
        ivWifiOr4GSignal = v.findViewById(R.id.iv_wifi_signal_level);
        tvWifiName = v.findViewById(R.id.tv_wifi_name);
        tvBatteryLevel = v.findViewById(R.id.tv_battery_level);
        rlDialogCancel = v.findViewById(R.id.rl_dialog_cancel);
        tvBatteryState = v.findViewById(R.id.tv_battery_state);
        tvWifi4GTitle = v.findViewById(R.id.tv_wifi_4g_title);
        llPanelInstall = v.findViewById(R.id.ll_panel_install);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        setDialogWidth(dialog);
        wifiLevelLl.setOnClickListener(onClickListener);
        batteryStateLl.setOnClickListener(onClickListener);
        rlDialogCancel.setOnClickListener(onClickListener);
        llPanelInstall.setOnClickListener(onClickListener);
    }

    /**
     * Copies the current window attributes so that only the width changes.
     */
    private void setDialogWidth(Dialog loadingDialog)
    {
        if(loadingDialog == null)
            return;

        Window window = loadingDialog.getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            // Screen width less 80dp of margin; for example, a 1080 px screen at density 3 gives
            // 1080 - 240 = 840 px.
            lp.width = ScreenUtils.getScreenWidth(InitApplication.getInstance().getContext()) - SizeUtils.dp2px(80);
            window.setAttributes(lp);
        }
    }
    public void initView(TDEasyDevice easyDevice)
    {
        this.easyDevice = easyDevice;
        if (easyDevice == null)
        {
            return;
        }

        if (easyDevice.isSupportBatteryLevel())//电池电量信息
        {
            batteryStateLl.setVisibility(View.VISIBLE);
        } else
        {
            batteryStateLl.setVisibility(View.GONE);
        }

        if (easyDevice.isSupportNetWifi() || easyDevice.isSupportNet4g())//wifi/4g状态（wifi特指wifi 4G特指4G）
        {
            wifiLevelLl.setVisibility(View.VISIBLE);
        } else
        {
            wifiLevelLl.setVisibility(View.GONE);
        }

        // Any logon status other than online, not only an explicit offline one, shows the offline
        // label.
        if (this.easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())//显示离线状态
        {
            tvDialogOfflineState.setVisibility(View.VISIBLE);
        }
        else
        {
            tvDialogOfflineState.setVisibility(View.GONE);
        }

        // All four conditions must hold. The panel flag comes from local storage, not from the
        // device.
        if (easyDevice.isSupportNet4g()  //支持4G
                && easyDevice.isSupportBattery()  //支持电池
                && easyDevice.isSupportBatteryLevel() //支持电池电量
                && isSupportSolarPanelTool())  //支持光伏板工具
        {
            llPanelInstall.setVisibility(View.VISIBLE);
            // The cast requires llBtns to sit in a RelativeLayout. The side margins are 20dp when
            // the panel row is shown and 50dp when it is hidden.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBtns.getLayoutParams();
            layoutParams.leftMargin = SizeUtils.dp2px(20);
            layoutParams.rightMargin = SizeUtils.dp2px(20);
            llBtns.setLayoutParams(layoutParams);
        } else
        {
            llPanelInstall.setVisibility(View.GONE);
            RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) llBtns.getLayoutParams();
            layoutParams.leftMargin = SizeUtils.dp2px(50);
            layoutParams.rightMargin = SizeUtils.dp2px(50);
            llBtns.setLayoutParams(layoutParams);
        }
    }


    /**
     * 电池状态  0: 不在充电  1: 正在充电
     */
    public void updateBatteryInfo(int status, int powerValue)
    {
        // Before initView, or after initView was given null, the call does nothing.
        if (easyDevice == null)
            return;

        // The charging text and icon need both status 1 and an online device; an offline device
        // always shows the remaining-battery text.
        if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()
                && status == 1)
        {
            tvBatteryState.setText(BCLStringUtils.getString(R.string.dm_battery_charging));
            ivBtteryPowerCharging.setVisibility(View.VISIBLE);
        }
        else
        {
            tvBatteryState.setText(BCLStringUtils.getString(R.string.dm_residue_battery));
            ivBtteryPowerCharging.setVisibility(View.GONE);
        }
        // The value is passed on unclamped, so 65 sets a power of 65 and the text 65%.
        batteryView.setPower(powerValue);
        tvBatteryLevel.setText(powerValue + "%");
    }

    /**
     * 更新wifi信号强度
     */
    public void updateWifiSignal(int rssi, String ssid)
    {
        // Bands run from weak below -80, through middle2 at -80 to -71 and middle1 at -70 to -46,
        // to good at -45 to -1. For example, -75 gives middle2, -50 gives middle1 and -30 gives
        // good; zero or a positive value falls to the weak icon.
        if (rssi < -80)//信号弱
        {
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_wifi_weak);
        }
        else if (rssi < -70 && rssi >= -80)//信号中
        {
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_wifi_middle2);
        }
        else if (rssi < -45 && rssi >= -70)//信号良
        {
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_wifi_middle1);
        }
        else if (rssi < 0 && rssi >= -45)//信号优
        {
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_wifi_good);
        }
        else
        {
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_wifi_weak);
        }
        // Needs no initView; the title and SSID are replaced on every call.
        tvWifi4GTitle.setText(BCLStringUtils.getString(R.string.dm_wifi_name));
        tvWifiName.setText(ssid);
    }

    /**
     * 更新4G信号强度
     */
    public void update4GSignal(int rssi)
    {
        // 0-29 shows bad, 30-59 ok, 60-79 good and 80-100 very good. A negative value or one above
        // 100, such as 120, also shows very good.
        if (rssi >= 0 && rssi < 30)
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_4g_bad);
        else if (rssi >= 30 && rssi < 60)
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_4g_ok);
        else if (rssi >= 60 && rssi < 80)
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_4g_good);
        else if (rssi >= 80 && rssi <= 100)
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_4g_verygood);
        else
            ivWifiOr4GSignal.setImageResource(R.mipmap.dm_4g_verygood);
        // The icon and title are set even with no device; the carrier name needs the device stored
        // by initView.
        tvWifi4GTitle.setText(BCLStringUtils.getString(R.string.dm_operator));
        if (easyDevice == null)
            return;
        ArrayList<DeviceSIMCardInfo> simInfoList = easyDevice.getDeviceSimList();
        if (simInfoList == null || simInfoList.size() == 0)
        {
            return;
        }

        DeviceSIMCardInfo deviceSIMCardInfo;
        int operatorType;
        // Only the first SIM with cardEnable 1 decides the name, since every branch returns. If no
        // card is enabled, or the list is null or empty, the name text keeps whatever it last
        // showed.
        for (int i = 0; i < simInfoList.size(); i++)
        {
            deviceSIMCardInfo = simInfoList.get(i);

            if (deviceSIMCardInfo == null || deviceSIMCardInfo.getCardEnable() != 1)
                continue;

            operatorType = setOperatorName(deviceSIMCardInfo.getOperatorID());
            if (operatorType == CHINA_MOBILE)//中国移动
            {
                tvWifiName.setText(BCLStringUtils.getString(R.string.cs_China_Mobile));
                return;
            }else if (operatorType == CHINA_TELECOM)//中国电信
            {
                tvWifiName.setText(BCLStringUtils.getString(R.string.cs_China_Telecom));
                return;
            }else if (operatorType == CHINA_UNICOM)//中国联通
            {
                tvWifiName.setText(BCLStringUtils.getString(R.string.cs_China_Unicom));
                return;
            }else if (operatorType == CHINA_RADIO_TELEVISION)//中国广电
            {
                tvWifiName.setText(BCLStringUtils.getString(R.string.cs_china_radio_television));
                return;
            }
            else
            {
                tvWifiName.setText(BCLStringUtils.getString(R.string.dcm_bind_share_unknow));
                return;
            }
        }
    }

    /**
     * 根据运营商ID判断运营商
     *
     * @param operatorId:运营商ID号
     */
    private int setOperatorName(String operatorId)
    {
        // Matching uses exact string comparison with no trimming, so an ID with surrounding spaces
        // maps to UNKNOW; an empty ID is also logged.
        if (StringUtils.isEmpty(operatorId))
        {
            BCLLog.e("TextUtil.isEmpty(operatorID)");
            return UNKNOW;
        } else if (operatorId.equals("46000") || operatorId.equals("46002") || operatorId.equals("46007"))
        {
            return CHINA_MOBILE;
        } else if (operatorId.equals("46003") || operatorId.equals("46005") || operatorId.equals("46011"))
        {
            return CHINA_TELECOM;
        } else if (operatorId.equals("46001") || operatorId.equals("46006") || operatorId.equals("46009"))
        {
            return CHINA_UNICOM;

        } else if (operatorId.equals("46015"))
        {
            return CHINA_RADIO_TELEVISION;
        } else
        {
            return UNKNOW;
        }
    }
    /**
     * One handler serves all four clickable rows, told apart by view id. With no listener it
     * returns at once, so even the cancel row then leaves the dialog open. The navigation rows
     * dismiss even when no device is set, skipping only the callback.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (listener == null) return;
            if (dialog == null) return;
            if (R.id.cl_battery_level_state == v.getId())//跳转到电池设置页
            {
                if (easyDevice != null)
                    listener.onClickToBattery(easyDevice.getDeviceId());
                dismiss();
            } else if (R.id.ll_wifi_level == v.getId())//跳到wifi详情页
            {
                if (easyDevice != null)
                    listener.onClickToWifi(easyDevice.getDeviceId());
                dismiss();
            } else if (v.getId() == R.id.rl_dialog_cancel)//关闭dialog
            {
                dismiss();
            } else if (v.getId() == R.id.ll_panel_install) {
                if (easyDevice != null)
                    listener.onClickToPanelInstall(easyDevice.getDeviceId());
                dismiss();
            }
        }
    };

    /**
     * Each callback receives the id of the device given to initView and runs just before the
     * dialog dismisses.
     */
    public interface DialogListener
    {
        void onClickToBattery(String deviceId);
        void onClickToWifi(String deviceId);
        void onClickToPanelInstall(String deviceId);
    }

    /// 判断是否支持太阳灯灯板服务
    /// @return true：支持，其他：不支持
    public boolean isSupportSolarPanelTool() {
        // Reads the int stored under pannelTool in the spUtils sandbox; only the value 1 counts as
        // support.
        TDLocalSandboxManage spUtils = TDLocalSandboxManage.getInstance("spUtils");

        int pannelTool = spUtils.getInt("pannelTool");
        if (pannelTool == 1) {
            return true;
        } else {
            return false;
        }
    }
}
