/*
 * Screen where the user picks how to add a scanned Wi-Fi camera: through the camera's own hotspot,
 * over wireless, or by cable. Intent extras read in initVariables fill the fields that every later
 * step reads. The hotspot choice routes straight on to the setup screens. The wireless and cable
 * choices first run a chain for ALI and P2PPRO connection types: queryAliBindInfo, then
 * getDevStatusByPK (which may retry other product keys), then getOwnerInfo, then getDeviceStatus.
 * A device that is online gets bound at once and the success page opens, and a device owned by
 * someone else opens the bind screen. Any other outcome falls back to addWifiDeviceByType.
 */
package com.zalrevio.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.AddWifiIPCResultController;
import com.zalrevio.wificonnect.util.ADMWifiCheckUpgradeUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Among the intent-derived fields, productKey and moreAddTypeFold are the ones changed after
 * start-up: productKey by the query chain, moreAddTypeFold by the fold row.
 */
public class ADMNewWifiIPCAddTypeSelectController extends BaseActivity implements View.OnClickListener {

    /**
     * Value that both online checks compare against, the ALI "status" field and the P2PPRO "stat"
     * field; any other value counts as offline.
     */
    private static final int DEVICE_STATUS_ONLINE = 1;

    private LinearLayout llBack;
    private RelativeLayout rlTitleBack;
    private AssCardView directConnectionView;
    private AssCardView wirelessConnectionView;
    private AssCardView connectCableView;

    private AssAlertDialog mAlertDialog;
    /**
     * These three flags are passed on to the product-key lookup and to the next setup screens.
     */
    private boolean isBluetoothDevice;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;

    /**
     * Set by queryAliBindInfo and overwritten on each alternate-key retry in getDevStatusByPK;
     * getOwnerInfo, getDeviceStatus and addHostById all read whatever value was set last.
     */
    private String productKey;
    private String strAPPwd;
    private String strAPSSID;
    /**
     * Suffix appended to the serial number to build device ids; the string "00000" is treated as
     * no suffix in each comparison below.
     */
    private String random;
    private String qrcode;
    private String deviceType;

    private ImageView ivMoreAddTypeFold;
    /**
     * True while the cable and hotspot cards are collapsed; each tap on the fold row flips it.
     */
    private boolean moreAddTypeFold = true;
    private ConstraintLayout llMoreAddTypeFold;
    private TextView tvMoreAddType;
    private TextView notWifiHintTxt;
    private ImageView ivWirelessConnection;
    private ImageView ivWirelessCable;
    private ImageView ivWirelessDirect;

    /**
     * Both ints default to -1 when the extra is absent; connType decides which query path and host
     * setup are used.
     */
    private int from;
    private int connType;


    @Override
    protected void onDetach() {
    }

    @Override
    protected void initVariables() {
        // Missing string extras stay null, and the boolean extras default to false.
        qrcode = getIntent().getStringExtra("qrcode");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        random = getIntent().getStringExtra("random");
        from = getIntent().getIntExtra("from", -1);
        connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        isBluetoothDevice = getIntent().getBooleanExtra("isBluetoothDevice", false);
    }

    @Override
    protected void addListener() {
        // Six views route to onClick; rlTitleBack is found but gets no listener here.
        llBack.setOnClickListener(this);
        directConnectionView.setOnClickListener(this);
        wirelessConnectionView.setOnClickListener(this);
        connectCableView.setOnClickListener(this);
        notWifiHintTxt.setOnClickListener(this);
        llMoreAddTypeFold.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_new_add_wifi_device_glide;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle saveIn ) {
        // These views must be found before initRichEditor and initDeviceIcon run, because both
        // write to them.
        llBack = this.findViewById(R.id.ll_back);
        rlTitleBack = this.findViewById(R.id.rl_title_back);

        directConnectionView =  this.findViewById(R.id.rl_direct_connection);
        wirelessConnectionView =  this.findViewById(R.id.rl_wireless_connection);
        connectCableView =  this.findViewById(R.id.rl_connect_by_cable);
        ivMoreAddTypeFold = this.findViewById(R.id.iv_more_add_type_fold);
        tvMoreAddType = this.findViewById(R.id.tv_more_add_type_fold);
        notWifiHintTxt = this.findViewById(R.id.tv_not_wifi_hint);

        ivWirelessConnection = this.findViewById(R.id.img_wireless_connection);
        ivWirelessCable=this.findViewById(R.id.img_wireless_cable);
        ivWirelessDirect=this.findViewById(R.id.img_direct_connection);
        llMoreAddTypeFold = this.findViewById(R.id.ll_more_add_type_fold);

        // The not-Wi-Fi hint starts visible only for ALI devices, but initDeviceIcon may hide it
        // again right after.
        if (connType == ConnType.ALI.getValue()) {//仅阿里设备显示
            notWifiHintTxt.setVisibility(View.VISIBLE);
        } else {
            notWifiHintTxt.setVisibility(View.GONE);
        }

        initRichEditor();
        initDeviceIcon();
    }

    /**
     * 加载设备图标
     */
    private void initDeviceIcon() {
        // Each image gets the configured path for its slot, with the matching mipmap passed to
        // GlideUtils as the default image.
        String deviceIconPath = ADModelIconManager.getInstance().getDeviceIconPath(5);
        GlideUtils.loadImage(this, deviceIconPath, R.mipmap.dm_router_wifi, ivWirelessConnection);

        // A configured wireless icon hides the not-Wi-Fi hint even for ALI devices, which
        // overrides the choice made in initView.
        if (!TextUtils.isEmpty(deviceIconPath)){
            notWifiHintTxt.setVisibility(View.GONE);
        }


        GlideUtils.loadImage(this, ADModelIconManager.getInstance().getDeviceIconPath(6), R.mipmap.dm_connect_cable, ivWirelessCable);
        GlideUtils.loadImage(this, ADModelIconManager.getInstance().getDeviceIconPath(7), R.mipmap.dm_add_wifi_ap, ivWirelessDirect);
    }

    @Override
    protected void loadData() {
        // Label choice: both options supported gives fold_tip, wireless only gives tip2, direct
        // only gives tip3, and neither falls back to fold_tip.
        if (isShowWirelessConnectionView() && isShowDirectConnectionView()) {
            tvMoreAddType.setText(BCLStringUtils.getString(R.string.adm_wifi_connection_type_fold_tip));
        } else if (isShowWirelessConnectionView()) {
            tvMoreAddType.setText(BCLStringUtils.getString(R.string.adm_wifi_connection_type_fold_tip2));
        } else if (isShowDirectConnectionView()) {
            tvMoreAddType.setText(BCLStringUtils.getString(R.string.adm_wifi_connection_type_fold_tip3));
        } else {
            tvMoreAddType.setText(BCLStringUtils.getString(R.string.adm_wifi_connection_type_fold_tip));
        }

        // The fold row shows only if at least one extra option can be unfolded; with neither, the
        // cable and hotspot cards can't be reached from here.
        if (isShowWirelessConnectionView() || isShowDirectConnectionView()) {
            llMoreAddTypeFold.setVisibility(View.VISIBLE);
        } else {
            llMoreAddTypeFold.setVisibility(View.GONE);
        }
    }

    private void initRichEditor() {
        // Underlines the whole hint text, span 0 to length, so it reads as a link.
        String hint = BCLStringUtils.getString(R.string.adm_not_wifi_device);
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(new UnderlineSpan(), 0, hint.length(), 0);
        notWifiHintTxt.setText(ss);
    }

    @Override
    public void onClick(View v) {
        // The hotspot card skips all server queries, while the wireless (2) and cable (3) cards go
        // through queryAliBindInfo before routing.
        int id = v.getId();
        if (id == R.id.rl_direct_connection) {//直连摄像机
            mob("DM_add_device_type", "Direct camera hotspot");
            BCLLog.a("Wifi camera add", "Directly connected camera hotspot==================Directly connected camera hotspot start==================");
            BCLLog.a("Wifi camera add", "The user clicks on the direct camera hotspot");

            addWifiDeviceByType(1);
            BCLLog.a("Wifi camera add", "Click the direct camera hotspot");
        } else if (id == R.id.rl_wireless_connection) {//通过无线连接
            mob("DM_add_device_type", "Via wireless connection");
            BCLLog.a("Wifi camera add", "Click to connect wirelessly");

            queryAliBindInfo(2);
        } else if (id == R.id.rl_connect_by_cable) {//通过有线连接
            mob("DM_add_device_type", "Via wired connection");
            BCLLog.a("Wifi camera add", "Click to connect via cable");

            queryAliBindInfo(3);
        } else if (id == R.id.ll_back) {
            finish();
            BCLLog.a("Wifi camera add", "Click the return key");
        } else if (id == R.id.ll_more_add_type_fold) {
            // On unfold, wireless support controls the cable card and hotspot support controls the
            // direct card; on fold both are hidden again.
            if (moreAddTypeFold) {
                moreAddTypeFold = false;
                if (isShowWirelessConnectionView()) {
                    connectCableView.setVisibility(View.VISIBLE);
                } else {
                    connectCableView.setVisibility(View.GONE);
                }

                if (isShowDirectConnectionView()) {
                    directConnectionView.setVisibility(View.VISIBLE);
                } else {
                    directConnectionView.setVisibility(View.GONE);
                }

                ivMoreAddTypeFold.setImageResource(R.drawable.adm_wifi_more_add_type_fold);
            } else {
                moreAddTypeFold = true;
                connectCableView.setVisibility(View.GONE);
                directConnectionView.setVisibility(View.GONE);

                ivMoreAddTypeFold.setImageResource(R.drawable.adm_wifi_more_add_type_unfold);
            }
        } else if (id == R.id.tv_not_wifi_hint) {//不是配网设备
            // The serial number is the first 17 characters of the QR code; e.g. random "12345"
            // gives sn + "12345", while "00000" leaves sn alone.
            String sn = qrcode.substring(0, 17);
            String pr_sn = random.equals("00000") ? sn : sn + random;

            // This encrypted name is only checked for emptiness in addAliAndProNomalDevice, which
            // builds the name again itself.
            String deviceName = TDDataSDK.getInstance().encryPt(pr_sn);
            addAliAndProNomalDevice(qrcode, sn, deviceName, random);
        }
    }

    /**
     * Opens ADMAddDeviceActivity as a plain, non-Wi-Fi QR-code add; if the encrypted device name
     * is empty, nothing happens.
     */
    private void addAliAndProNomalDevice(String qrcode, String sn, String deviceName, String random) {
        int read_index = 22;
        int post_index = 24;
        boolean isNewQrcodeVersion = false;
        // Trace: a 37-character code reads the device-type string from characters 35–36; any other
        // length reads 22–23. The channel count always comes from 24–26.
        if (qrcode.length() == 37) {
            isNewQrcodeVersion = true;
            read_index = 35;
            post_index = 37;
        }
        String tempDeviceTypeString = qrcode.substring(read_index, post_index);
        // For example, "004" parses to 4 below; a non-numeric slice leaves channelCount out of the
        // bundle and the launch still goes ahead.
        String channelCount = qrcode.substring(24, 27);

        if (!TextUtils.isEmpty(deviceName)) {
            String pr_sn = sn;
            // Same suffix rule as in onClick, with an extra null guard on random.
            if (random != null && !random.equals("00000")) {
                pr_sn += random;
            }

            String pr_deviceName = TDDataSDK.getInstance().encryPt(pr_sn);

            Intent intent2add = new Intent(ADMNewWifiIPCAddTypeSelectController.this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", 2007);//2007 表示二维码
            // The product key is looked up from the encrypted name, the type string and the two QR
            // flags; the log line below repeats the same lookup.
            bundle.putString("productKey", AppConfigUtil.getInstance().getProductKeyByDeviceType(pr_deviceName, tempDeviceTypeString, isNewQrcode, isBarcodeReplace));
            bundle.putString("Code", sn);
            bundle.putString("random", random);
            bundle.putBoolean("isQrcode", true);
            bundle.putString("strAPPwd", strAPPwd);
            bundle.putBoolean("isWifiDevice", false);
            bundle.putInt("connType", connType);
            // The caption lookup uses the length-based version flag, while the product-key lookup
            // above uses the isNewQrcode extra.
            bundle.putString("deviceTypeCaption", AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(tempDeviceTypeString, isNewQrcodeVersion));
            try {
                bundle.putInt("channelCount", Integer.parseInt(channelCount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent2add.putExtras(bundle);
            ADMNewWifiIPCAddTypeSelectController.this.startActivity(intent2add);

            BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters isNeedSearch:false FromType:2007"
                    + " productKey:" + AppConfigUtil.getInstance().getProductKeyByDeviceType(pr_deviceName, tempDeviceTypeString, isNewQrcode, isBarcodeReplace)
                    + " Code:" + sn + " random:" + random + " isQrcode:true isWifiDevice:false");
        }
    }

    /**
     * 是否显示通过无线连接
     *
     * @return
     */
    private boolean isShowWirelessConnectionView() {
        // Wireless availability depends only on the scanned QR code, as judged by
        // ADModelIconManager.
        boolean isShow= ADModelIconManager.getInstance().isSNSupportWireless(qrcode);

        return isShow;
    }

    /**
     * 是否显示直接连接摄像机
     *
     * @return
     */
    private boolean isShowDirectConnectionView() {
        // The hotspot option needs both AP support for this serial number and DDNS support in the
        // app configuration.
        return ADModelIconManager.getInstance().isSNSupportAp(qrcode) && AppConfigUtil.getInstance().isSupportDDNS();
    }

    /**
     * Connection types other than ALI and P2PPRO, a missing area config, or an empty name or key
     * all skip the server checks and go straight to routing.
     */
    private void queryAliBindInfo(final int addType) {
        if (connType != ConnType.ALI.getValue() && connType != ConnType.P2PPRO.getValue()) {//非阿里及P2PPRO设备，不校验设备绑定信息
            BCLLog.e("connType != TDEnumeration.ConnType.ALI.getValue() || connType != TDEnumeration.ConnType.P2PPRO.getValue()");
            addWifiDeviceByType(addType);
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDeviceByType(addType);
            return;
        }

        /*加密设备sn信息*/
        String pr_SN = strAPSSID.replace("TAP", "");
        if (random != null && !random.equals("00000")) {
            pr_SN += random;
        }

        String pr_deviceName = TDDataSDK.getInstance().encryPt(pr_SN);

        // Stored in the field so that later steps of the chain see the key chosen here, or any
        // alternate that replaces it.
        productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(pr_deviceName, deviceType, isNewQrcode, isBarcodeReplace);

        // P2PPRO devices need only the encrypted name; ALI devices also need a product key.
        if (TextUtils.isEmpty(pr_deviceName) || (connType == ConnType.ALI.getValue() && TextUtils.isEmpty(productKey))) {
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            addWifiDeviceByType(addType);
            return;
        }

        getDevStatusByPK(addType, areaConfig.getRealCode(), productKey, pr_deviceName);
    }

    /**
     * Shows a progress dialog that each callback hides. A "-1" status leads to a retry with an
     * alternate product key, and every other result moves on to getOwnerInfo.
     */
    private void getDevStatusByPK(final int addType, final String areaCodeStr, final String pr_productKey, final String pr_devName) {
        showMyProgressDialog();

        TDDataSDK.getInstance().getDevStatusWithAreaCode(areaCodeStr, pr_devName, pr_productKey, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                hiddenProgressDialog();
                try {
                    JSONObject dataObj = new JSONObject(s);
                    if (dataObj.optInt("ret") == 0) {
                        JSONObject contentObj = dataObj.optJSONObject("content");
                        // A successful reply with no content still moves on to the owner lookup
                        // rather than stopping.
                        if (contentObj == null) {//没有返回字段，查询绑定信息
                            getOwnerInfo(addType);
                            return;
                        }

                        String status = contentObj.optString("status");
                        // For "-1", the first alternate whose device name matches and that is not
                        // yet checked becomes productKey, and the query runs again with it.
                        if (status.equals("-1")) {//尝试备选ProductKey
                            List<ProductKeyInfo> infos = AppConfigUtil.getInstance().getProductKeyInfos(pr_devName, pr_productKey);
                            if (infos == null) {//没有备选ProductKey，查询绑定信息
                                getOwnerInfo(addType);
                                return;
                            }

                            boolean isNeedQueryBindInfo = true;
                            for (ProductKeyInfo info : infos) {
                                if (info == null) {
                                    continue;
                                }
                                if (!TextUtils.equals(pr_devName, info.getDeviceName())) {
                                    continue;
                                }
                                if (info.isChecked()) { //已经检查过，下一个
                                    continue;
                                }
                                isNeedQueryBindInfo = false;//不是已经检查过的
                                productKey = info.getProductKey();
                                // The retry shows its own progress dialog and handles its own
                                // reply, so the loop stops at the first usable alternate.
                                getDevStatusByPK(addType, areaCodeStr, productKey, pr_devName);
                                break;
                            }

                            // Reached when the list holds no matching, unchecked alternate.
                            if (isNeedQueryBindInfo) {
                                getOwnerInfo(addType);
                            }
                        } else {
                            getOwnerInfo(addType);
                        }
                    } else {
                        getOwnerInfo(addType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getOwnerInfo(addType);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                hiddenProgressDialog();
                getOwnerInfo(addType);
            }
        });
    }

    private void getOwnerInfo(final int addType) {

        // Runs before the area check, so the product-key list is reset even when this method falls
        // back to routing.
        AppConfigUtil.getInstance().setProductKeyInfos();//重新设置ProductKey
        
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDeviceByType(addType);
            return;
        }

        /*加密设备sn信息*/
        final String SN = strAPSSID.replace("TAP", "");
        String pr_SN = SN;
        if (random != null && !random.equals("00000")) {
            pr_SN += random;
        }

        final String pr_deviceName = TDDataSDK.getInstance().encryPt(pr_SN);

        // productKey here may be an alternate chosen by getDevStatusByPK rather than the first
        // lookup.
        if (TextUtils.isEmpty(pr_deviceName) || (connType == ConnType.ALI.getValue() && TextUtils.isEmpty(productKey))) {
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            addWifiDeviceByType(addType);
            return;
        }

        //使用AES加密密匙加密
        String pr_deviceName2 = TDDataSDK.getInstance().getAesEncrypt(pr_deviceName);
        String pr_productKey = TDDataSDK.getInstance().getAesEncrypt(productKey);

        //进行编码
        try {
            pr_deviceName2 = URLEncoder.encode(pr_deviceName2, "UTF-8");
            pr_productKey = URLEncoder.encode(pr_productKey, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // ALI passes an empty owner name; P2PPRO passes the serial number with its suffix, e.g.
        // "AB1212345".
        final String ownerDevName = connType == ConnType.ALI.getValue() ? "" : pr_SN;
        BCLLog.a("Wifi camera add", "Get device binding information input parameter devDn:" + pr_deviceName2 + " devPk:" + pr_productKey + " areaCode:" + areaConfig.getRealCode() + " productId:");
        TDDataSDK.getInstance().getOwnerInfo(pr_deviceName2, pr_productKey, areaConfig.getRealCode(), ownerDevName, new TDDataSDKLisenter.GetDeviceOwnerInfoListener() {

            @Override
            public void onSuccess(String ownerCaption, String userId) {
                hiddenProgressDialog();

                BCLLog.a("Wifi camera add", "Get device binding information and send parameters : ownerInfo = " + ownerCaption + ", userId = " + userId);
                User user = LoginUtils.getUserInfo(context);
                /*设备已有绑定者时，比较是否为当前用户*/
                if (user != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ownerCaption)) {
                    String strAppID = user.getStrId();
                    if (strAppID.equals(userId)) {//本人绑定
                        getDeviceStatus(addType, SN, productKey, pr_deviceName);
                    } else {//需要绑定
                        gotoBindView(ownerCaption, SN);
                    }
                } else {//查询设备在线状态
                    getDeviceStatus(addType, SN, productKey, pr_deviceName);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                hiddenProgressDialog();
                BCLLog.a("Wifi camera add", "Get the device binding information and issue the parameter onFailure" + errorCode);
                // A failed owner lookup does not block adding; it goes on to the online check as
                // if there were no owner.
                getDeviceStatus(addType, SN, productKey, pr_deviceName);
            }
        });
    }

    /**
     * APP是否支持直接添加在线WiFi设备
     *
     */
    private boolean isAppSupportDirectlyAddOnlineWifiDevice() {
        // Returns true only when the function-status flag equals 1; a missing config or missing
        // status gives false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                if (functionStatus.getSupportDirectlyAddOnlineWifiDevice() == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Skipped, with plain routing, when the app does not allow direct adding or no area config
     * exists. Otherwise it wraps the callback query in an Observable limited to 3000 ms,
     * subscribed on the computation scheduler and observed on the main thread.
     */
    private void getDeviceStatus(final int addType, final String SN, final String productKey, final String deviceName) {
        if (!isAppSupportDirectlyAddOnlineWifiDevice()) {
            BCLLog.e("Direct addition of online wifi cameras is not supported");
            addWifiDeviceByType(addType);
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDeviceByType(addType);
            return;
        }

        showMyProgressDialog();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                BCLLog.a("Wifi camera add", "Get device online status\uff0cdn=" + deviceName + ", pk=" + productKey);
                // ALI devices are queried by area code, encrypted name and product key, reading
                // "status"; P2PPRO devices are queried by plain device id, reading "stat".
                if (connType == ConnType.ALI.getValue()) {
                    AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMNewWifiIPCAddTypeSelectController.this);

                    // An empty area code is sent when the config or its code is missing.
                    String areaCodeStr = (areaConfig != null && !TextUtils.isEmpty(areaConfig.getRealCode())) ? (areaConfig.getRealCode()) : "";
                    TDDataSDK.getInstance().getDevStatusWithAreaCode(areaCodeStr, deviceName, productKey, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            // Callbacks that arrive after disposal, for example after the timeout,
                            // are dropped so nothing is emitted twice.
                            if (emitter.isDisposed()) {
                                return;
                            }
                            BCLLog.a("Wifi camera add", "Get the online status of the device\uff1a" + s);
                            try {
                                JSONObject dataObj = new JSONObject(s);
                                if (dataObj.optInt("ret") == 0) {
                                    JSONObject contentObj = dataObj.optJSONObject("content");
                                    if (contentObj == null) {//没有返回字段不处理
                                        emitter.onNext(false);
                                        emitter.onComplete();
                                        return;
                                    }

                                    int status = contentObj.optInt("status");
                                    if (status == DEVICE_STATUS_ONLINE) {//在线
                                        emitter.onNext(true);
                                    } else {
                                        emitter.onNext(false);
                                    }
                                } else {
                                    emitter.onNext(false);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                emitter.onNext(false);
                            }

                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            BCLLog.a("Wifi camera add", "Error getting device online status\uff1a" + errorCode);
                            // The error code becomes the Throwable message; the observer then
                            // falls back to routing.
                            emitter.onError(new Throwable(errorCode + ""));
                        }
                    });
                } else {
                    // Same suffix rule: the plain serial number plus random, unless random is
                    // "00000".
                    String deviceId = SN;
                    if (!random.equals("00000"))
                        deviceId += random;

                    P2PProHttpClient.getInstance().getDeviceStatus(false, deviceId, new TDProInvokeServiceCallback() {
                        @Override
                        public void onSuccess(String s) {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            try {
                                JSONObject dataObj = new JSONObject(s);
                                JSONObject contentObj = dataObj.optJSONObject("content");
                                if (contentObj == null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                    return;
                                }

                                int status = contentObj.optInt("stat");
                                if (status == DEVICE_STATUS_ONLINE) {//在线
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            } catch (JSONException e) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(P2PProError error) {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            BCLLog.a("Wifi camera add", "Error getting device online status\uff1a" + error.getCode());
                            emitter.onError(new Throwable(error.getMessage()));
                        }
                    });
                }
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isOnline) {
                        hiddenProgressDialog();
                        // Only a confirmed online device is bound directly; offline, an empty
                        // reply and errors all go back to addWifiDeviceByType.
                        if (isOnline) {
                            BCLLog.a("Wifi camera add", "The device is online and directly bound to the device");
                            addHostById(SN, addType);
                        } else {
                            BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                            addWifiDeviceByType(addType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hiddenProgressDialog();
                        BCLLog.a("Wifi camera add", "Error getting device status, jump to add device page");
                        addWifiDeviceByType(addType);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 通过SN绑定设备
     *
     * @param SN
     */
    private void addHostById(final String SN, final int addType) {
        final Host host = new Host();
        if (connType == ConnType.ALI.getValue()) {
            // ALI hosts use the bare SN as id, caption and product id, and get the product key
            // that the online check last used, which may be a retried one.
            host.setStrId(SN);
            host.setStrCaption(SN);
            host.setStrProductId(SN);
            host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
            host.setAddress("");
            host.setiConnType(ConnType.ALI.getValue());
            host.setStrDevTypeCaption(ConnType.ALI.getName());
            String deviceName = SN;
            if (!TextUtils.equals("00000", random)) {
                deviceName += random;
            }
            String encryptedDeviceName = TDDataSDK.getInstance().encryPt(deviceName);
            host.setProductKey(productKey);
            host.setDeviceName(encryptedDeviceName);
            host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
            host.setiPort(3000);
        } else {
            // For P2PPRO, the id and product id always append random, even "00000", while the
            // encrypted device name below drops "00000".
            host.setStrId(SN + random);
            host.setStrCaption(SN);
            host.setStrProductId(SN + random);
            host.setPassword("");
            host.setUsername("");
            host.setAddress("");
            String deviceName = SN;
            if (!TextUtils.equals("00000", random)) {
                deviceName += random;
            }
            host.setDeviceName(TDDataSDK.getInstance().encryPt(deviceName));
            host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
            host.setStrDevTypeCaption(ConnType.P2PPRO.getName());
            host.setiConnType(ConnType.P2PPRO.getValue());
            host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
            // The product type is looked up from the suffixed id set above.
            host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
        }

        addAliHost(host, addType, SN);
    }

    /**
     * A non-empty reply or error code -32 opens the success page; an empty reply or any other
     * failure falls back to the normal add path.
     */
    private void addAliHost(final Host host, final int addType, final String SN) {
        TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onSuccess(String s) {
                BCLLog.d("Bind Alibaba device successfully\uff1a" + s);
                BCLLog.a("Wifi camera add", "Bind Alibaba device successfully\uff1a" + s);
                if (!TextUtils.isEmpty(s)) {
                    gotoAddSuccessPage(host, SN);
                } else {
                    BCLLog.a("Wifi camera add", "Failed to bind the Alibaba device. The iotid is empty");
                    addWifiDeviceByType(addType);
                }
            }

            @Override
            public void onFailed(int errorCode, String s) {
                BCLLog.e("tag", "Failed to bind Alibaba device\uff1aerrorCode" + errorCode + "message:" + s);
                BCLLog.a("Wifi camera add", "Failed to bind Alibaba device\uff1aerrorCode" + errorCode + "message:" + s);
                // This overload with a message is the only one that checks -32; the code-only
                // overload below always falls back.
                if (errorCode == -32) {//-32 视为添加成功
                    gotoAddSuccessPage(host, SN);
                } else {
                    addWifiDeviceByType(addType);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("Failed to bind Alibaba device\uff1aerrorCode" + errorCode);
                BCLLog.a("Wifi camera add", "Failed to bind Alibaba device\uff1aerrorCode" + errorCode);
                addWifiDeviceByType(addType);
            }
        });
    }

    /**
     * Opens the result screen with the bound host, then finishes this screen so back does not
     * return to the type choice.
     */
    private void gotoAddSuccessPage(Host host, String SN) {
        Intent intent2add = new Intent(ADMNewWifiIPCAddTypeSelectController.this, AddWifiIPCResultController.class);
        intent2add.putExtra("animated", true);
        intent2add.putExtra("isNormalPwd", true);
        if (host != null) {
            intent2add.putExtra("host", host);
        }
        ADMNewWifiIPCAddTypeSelectController.this.startActivity(intent2add);
        finish();

        // The action log carries the host's connection type (-1 if host is null) and the serial
        // number joined with random.
        TDLogManager.getInstance().uploadAuthActionLogWithHostType(this.getApplicationContext(),
                false,
                "Add directly online",
                "",
                host == null ? -1 : host.getiConnType(),
                "wifi add," + SN + random);
    }

    /**
     * Routing for each fallback: 1 and 3 open WifiResetNextController with the same extras; 2
     * opens WifiResetController and also passes from, qrcode and isBluetoothDevice. Any other
     * value only logs.
     */
    private void addWifiDeviceByType(final int addType) {
        BCLLog.a("Wifi camera add", "Jump to Add Device Page Add Type addType:" + addType);
        if (addType == 1) {//直接设备连接
            ARouter.getInstance().build("/zalrevio/wificonnect/WifiResetNextController")
                    .withInt("addType", addType)
                    .withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID)
                    .withString("random", random)
                    .withInt("connType", connType)
                    .withString("deviceType", deviceType)
                    .withBoolean("isNewQrcode", isNewQrcode).navigation();
            // The hotspot password is masked in the log.
            BCLLog.a("Wifi camera add", "Jump to add camera direct connection addType:" + addType + " strAPPwd:***"
                    + " strAPSSID:" + strAPSSID + " random:" + random + " connType:" + connType + " deviceType:" + deviceType);
        } else if (addType == 2) {//无线连接
            //查询是否需要升级
            if (ADMWifiCheckUpgradeUtil.getInstance().isDeviceIsSupportUpgrade(qrcode, this))
                ADMWifiCheckUpgradeUtil.getInstance().checkDevNeedUpdate(qrcode, this);

            ARouter.getInstance().build("/zalrevio/wificonnect/setting/WifiResetController")
                    .withInt("from", from).withInt("addType", addType)
                    .withInt("connType", connType).withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID).withString("deviceType", deviceType)
                    .withBoolean("isNewQrcode", isNewQrcode).withString("random", random)
                    .withString("qrcode",qrcode).withBoolean("isBluetoothDevice", isBluetoothDevice).navigation();

            BCLLog.a("Wifi camera add", "Add parameters wirelessly addType:" + addType
                    + " strAPPwd:***" + " strAPSSID:" + strAPSSID + " random:" + random + " connType:" + connType + " deviceType:" + deviceType);
        } else if (addType == 3) {//有线连接
            //查询是否需要升级
            if (ADMWifiCheckUpgradeUtil.getInstance().isDeviceIsSupportUpgrade(qrcode, this))
                ADMWifiCheckUpgradeUtil.getInstance().checkDevNeedUpdate(qrcode, this);

            ARouter.getInstance().build("/zalrevio/wificonnect/WifiResetNextController")
                    .withInt("addType", addType)
                    .withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID)
                    .withString("random", random)
                    .withInt("connType", connType)
                    .withString("deviceType", deviceType)
                    .withBoolean("isNewQrcode", isNewQrcode).navigation();
            BCLLog.a("Wifi camera add", "Connect the input parameter through the network cable addType:" + addType + " strAPPwd:***"
                    + " strAPSSID:" + strAPSSID + " random:" + random + " connType:" + connType + " deviceType:" + deviceType);
        }
    }

    /**
     * Opens the bind screen without finishing this one, so the user can come back to the type
     * choice.
     */
    private void gotoBindView(String ownerCaption, String SN) {
        BCLLog.a("Wifi camera add", "Add device jump binding interface parameters ownerCaption:" + ownerCaption + " SN:" + SN);

        Intent intent = new Intent(this, ADMWifiBindUserInfoActivity.class);
        intent.putExtra("ownerCaption", ownerCaption);
        intent.putExtra("SN", SN);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses and clears the dialog reference so it does not outlive the activity.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    //统计
    private void mob(String eventId, String eventValue) {
        // Records one statistics event, used by onClick for each add-type card.
        StatisticManager.getInstance().onEvent(this, eventId, eventValue);
    }
}
