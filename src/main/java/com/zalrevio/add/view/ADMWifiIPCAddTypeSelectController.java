/*
 * Offers a scanned Wi-Fi camera's add methods (camera hotspot, wireless, cable) and routes the
 * user to the matching setup screen. The hotspot choice goes straight to setup. The wireless and
 * cable choices first run a chain of server checks for ALI and P2PPRO devices. In that chain,
 * queryAliBindInfo derives a device name and product key, getDevStatusByPK walks stored product
 * keys for offline devices, getOwnerInfo asks who owns the device, and getDeviceStatus checks
 * whether it is online. A device owned by another user opens the bind screen, and an online device
 * is bound at once through addHostById and addAliHost. Missing config, failures or timeouts in the
 * chain fall back to addWifiDeviceByType, and the intent extras plus productKey are the state
 * shared along the way.
 */
package com.zalrevio.add.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrevio.R;
import com.zalrevio.add.util.ADModelIconManager;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.zalrevio.wificonnect.setting.AddWifiIPCResultController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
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
 * Description : 线上自动加摄像机类型选择类
 * PackageName : com.zalrevio.add.view
 */
public class ADMWifiIPCAddTypeSelectController extends BaseActivity
        implements View.OnClickListener
{
    /**
     * Used only to ask ADModelIconManager whether this model supports the wireless and the AP
     * hotspot methods.
     */
    private String qrcode;// 条码

    private String strAPPwd; // 摄像机wifi热点密码

    /**
     * With every "TAP" removed, this becomes the serial used by all server checks, so the check
     * chain expects it to be non-null.
     */
    private String strAPSSID; // 摄像机wifi热点名称
    /**
     * Appended to the serial in device names unless it equals "00000"; it is forwarded unchanged
     * to every next screen.
     */
    private String random; // 随机码
    /**
     * Compared with the ALI and P2PPRO enum values; it defaults to -1 when the extra is missing,
     * which skips every server check.
     */
    private int connType; //接入方式
    private String deviceType;// 设备类型
    private boolean isNewQrcode; // 是否为新型二维码

    /**
     * Set in queryAliBindInfo and possibly replaced while getDevStatusByPK walks stored keys;
     * later steps read whatever value is current at that moment.
     */
    private String productKey; // 阿里的接入型号

    /**
     * Request code matched in onRequestPermissionsResult; only this code can lead to the old
     * smart-device guide.
     */
    private static final int GET_WIFI_PERMISSION = 10;
    //直连
    private AssCardView directConnectionView;
    //无线连接
    private AssCardView wirelessConnectionView;
    //有线连接
    private AssCardView connectCableView;
    private LinearLayout llBack;  //返回
    /**
     * True while the cable and hotspot cards are hidden; each tap on the fold row flips it and
     * swaps the arrow icon.
     */
    private boolean moreAddTypeFold = true;  //是否折叠
    private RelativeLayout rlTitleBack;
    /**
     * Forwarded only on the wireless route (addType 2).
     */
    private int from; // 入口
    private boolean isBarcodeReplace; // 条码是否已被替换
    /**
     * Only released here, in onDestroy, by dismissing it and clearing the reference.
     */
    private AssAlertDialog mAlertDialog;
    private ConstraintLayout llMoreAddTypeFold;
    private ImageView ivMoreAddTypeFold;
    private TextView tvMoreAddType; //更多添加方式条目的title


    /**
     * Counts as online both for the ALI "status" field and for the P2P "stat" field; any other
     * value, including a missing field read as 0, means offline.
     */
    private static final int DEVICE_STATUS_ONLINE = 1;  //设备在线状态

    @Override
    protected void initPresenter()
    {

    }

    @Override
    protected void initVariables()
    {
        qrcode = getIntent().getStringExtra("qrcode");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        random = getIntent().getStringExtra("random");
        // Missing int extras default to -1, booleans to false, and strings to null.
        from = getIntent().getIntExtra("from", -1);
        connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
    }

    @Override
    protected void addListener()
    {
        // All five clickable views share onClick, which dispatches on the view id.
        llBack.setOnClickListener(this);
        directConnectionView.setOnClickListener(this);
        wirelessConnectionView.setOnClickListener(this);
        connectCableView.setOnClickListener(this);
        llMoreAddTypeFold.setOnClickListener(this);
    }

    @Override
    protected void onDetach()
    {

    }

    @Override
    public int getLayout()
    {
        return R.layout.adm_add_wifi_device_glide;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        llBack = findViewById(R.id.ll_back);
        rlTitleBack = findViewById(R.id.rl_title_back);
        directConnectionView = findViewById(R.id.rl_direct_connection);
        wirelessConnectionView = findViewById(R.id.rl_wireless_connection);
        connectCableView = findViewById(R.id.rl_connect_by_cable);
        ivMoreAddTypeFold = findViewById(R.id.iv_more_add_type_fold);
        tvMoreAddType = findViewById(R.id.tv_more_add_type_fold);
        llMoreAddTypeFold = findViewById(R.id.ll_more_add_type_fold);
    }

    @Override
    protected void loadData()
    {
        // The fold row is shown only for models that support the wireless method. Its tip text
        // depends on AP support, so it matches what expanding will reveal: the cable card alone,
        // or the cable and hotspot cards.
        if (isShowWirelessConnectionView())
        {
            //展示更多添加方式折叠条目
            llMoreAddTypeFold.setVisibility(View.VISIBLE);

            //刷新更多添加方式tips提示
            if(isShowDirectConnectionView()){
                tvMoreAddType.setText(BCLStringUtils.getString(R.string.adm_wifi_connection_type_fold_tip));
            }else{
                tvMoreAddType.setText(BCLStringUtils.getString(R.string.adm_wifi_connection_type_fold_tip2));
            }

        } else
        {
            llMoreAddTypeFold.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The hotspot choice goes straight to setup as addType 1. Wireless (2) and cable (3) first
        // enter the owner and online check chain, which still ends at the same setup screen when a
        // check fails.
        int i = v.getId();
        if (i == R.id.rl_direct_connection)
        {
            //直连摄像机热点
            mob("DM_add_device_type", "Direct camera hotspot");
            BCLLog.a("Wifi camera add", "Directly connected camera hotspot==================Directly connected camera hotspot start==================");
            BCLLog.a("Wifi camera add", "The user clicks on the direct camera hotspot");
            addWifiDeviceByType(1);
            BCLLog.a("Wifi camera add", "Click the direct camera hotspot");
        } else if (i == R.id.rl_wireless_connection)
        {
            mob("DM_add_device_type", "Via wireless connection");
            BCLLog.a("Wifi camera add", "Click to connect wirelessly");
            // The number passed here is carried through every check step so that any fallback
            // opens the right setup screen.
            queryAliBindInfo(2);
        } else if (i == R.id.rl_connect_by_cable)
        {
            mob("DM_add_device_type", "Via wired connection");
            BCLLog.a("Wifi camera add", "Click to connect via cable");
            queryAliBindInfo(3);
        } else if (i == R.id.ll_back)
        {// 返回
            // Back closes this screen without starting any add flow.
            finish();
            BCLLog.a("Wifi camera add", "Click the return key");
        } else if (i == R.id.ll_more_add_type_fold)
        {
            //折叠或展开“更多添加方式”
            if (moreAddTypeFold)
            {
                //展开
                moreAddTypeFold = false;
                // Expanding always shows the cable card, while the hotspot card appears only when
                // the model supports AP.
                connectCableView.setVisibility(View.VISIBLE);
                //判断是否展示直连摄像机热点
                if(isShowDirectConnectionView()){
                    directConnectionView.setVisibility(View.VISIBLE);
                }else{
                    directConnectionView.setVisibility(View.GONE);
                }
                ivMoreAddTypeFold.setImageResource(R.drawable.adm_wifi_more_add_type_fold);
            } else
            {
                //折叠
                moreAddTypeFold = true;
                // Collapsing hides both cards whatever the model supports.
                connectCableView.setVisibility(View.GONE);
                directConnectionView.setVisibility(View.GONE);
                ivMoreAddTypeFold.setImageResource(R.drawable.adm_wifi_more_add_type_unfold);
            }
        }
    }

    /**
     * 当前设备型号是否支持WiFi接入方式
     *
     * @return true支持 false不支持
     */
    private boolean isShowWirelessConnectionView()
    {
        return ADModelIconManager.getInstance().isSNSupportWireless(qrcode);
    }

    /**
     * 当前设备型号是否支持AP直连接入方式
     *
     * @return true支持 false不支持
     */
    private boolean isShowDirectConnectionView(){
        return ADModelIconManager.getInstance().isSNSupportAp(qrcode);
    }

    /**
     * 添加旧智能设备,查看指引
     */
    private void onClickAddOldSmart()
    {
        // Opens the old smart-device guide with an empty barcode and search type 0, then finishes
        // this screen so Back does not return here.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("barCode", "");
        bundle.putInt("searchType", 0);
        intent.putExtras(bundle);
        intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only for GET_WIFI_PERMISSION, and only when the first two entries are both
        // granted; every other case returns silently.
        if (requestCode != GET_WIFI_PERMISSION)
            return;
        if (grantResults == null)
            return;
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;
        if (grantResults[1] != PackageManager.PERMISSION_GRANTED)
            return;

        onClickAddOldSmart();
    }


    /**
     * 获取地区信息,查询阿里绑定设备信息
     */
    private void queryAliBindInfo(int addType)
    {
        // Only ALI and P2PPRO devices have owner and status data on the server. Any other
        // connection type, including the -1 default, goes straight to setup for addType.
        if (connType != TDEnumeration.ConnType.ALI.getValue() && connType != TDEnumeration.ConnType.P2PPRO.getValue())
        {
            BCLLog.e("connType != TDEnumeration.ConnType.ALI.getValue() || connType != TDEnumeration.ConnType.P2PPRO.getValue()");
            addWifiDeviceByType(addType);
            return;
        }

        // Without an area config the server cannot be addressed by region, so the flow falls back
        // to setup.
        final AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null)
        {
            BCLLog.e("areaConfig == null");
            addWifiDeviceByType(addType);
            return;
        }

        // replace removes every "TAP" in the SSID. Example: SSID "TAP0A1B" with random "777" gives
        // "0A1B777"; with random "00000" or null it stays "0A1B".
        String SN = strAPSSID.replace("TAP", "");
        if (random != null && !random.equals("00000"))
        {
            SN = SN + random;
        }
        // The SDK's encryPt output serves as the device name for the status and owner requests.
        String deviceName = TDDataSDK.getInstance().encryPt(SN);
        // 获取productKey
        productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(deviceName, deviceType, isNewQrcode, isBarcodeReplace);
        // Both values are needed for any server lookup; if either is empty, the add continues
        // through the normal setup screen.
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey))
        {//阿里的productKey必须配置
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            addWifiDeviceByType(addType);
            return;
        }

        //请求该设备的productKey
        getDevStatusByPK(addType, areaConfig.getRealCode(), productKey, deviceName);
    }

    /**
     * 通过productKey获取该设备状态，以便校验该设备是否为脱网设备
     *
     * @param addType
     * @param areaCode 该设备所在地区
     * @param pk       该设备productKey
     * @param dn       该设备DeviceName
     */
    private void getDevStatusByPK(final int addType, final String areaCode, final String pk, final String dn)
    {

        // Asks the server for the status of dn under pk. Only an offline result starts a walk over
        // the stored ProductKeyInfo entries. Every other outcome (no content, other status,
        // non-zero ret, bad JSON, or failure) continues to getOwnerInfo with the current
        // productKey. Each call shows the progress dialog and hides it in its callback.
        showMyProgressDialog();
        TDDataSDK.getInstance().getDevStatusWithAreaCode(areaCode, dn, pk, new TDDataSDKLisenter.listener()
        {
            @Override
            public void onSuccess(String response)
            {
                hiddenProgressDialog();
                try
                {
                    JSONObject responseJO = new JSONObject(response);
                    // optInt gives 0 when "ret" is missing, so a response without ret is treated
                    // like a success.
                    int ret = responseJO.optInt("ret");
                    if (ret == 0)
                    {
                        JSONObject content = responseJO.optJSONObject("content");
                        if (content == null)
                        {//无返回值content
                            getOwnerInfo(addType);
                            return;
                        }
                        // optString gives "" for a missing field, so only an explicit "-1" starts
                        // the key walk.
                        String status = content.optString("status");
                        if (!status.equals("-1"))
                        {//设备非脱网设备，无需校验
                            getOwnerInfo(addType);
                            return;
                        }
                        //设备为脱网设备，需要校验该productKey是否被使用
                        List<ProductKeyInfo> productKeys = AppConfigUtil.getInstance().getProductKeyInfos(dn, pk);
                        // With no stored records, there is nothing else to try, and the owner
                        // lookup uses the current key.
                        if (productKeys == null)
                        {
                            //无该productKey记录，需要校验
                            getOwnerInfo(addType);
                            return;
                        }
                        // Stays true only when no entry for this dn is still unchecked; in that
                        // case the owner lookup runs with the current key.
                        boolean next = true; //还有未校验的productKey时，再次校验
                        for (ProductKeyInfo bean : productKeys)
                        {
                            if (bean == null)
                            {
                                continue;
                            }
                            // Entries for other device names are skipped, so only keys recorded
                            // for this device are tried.
                            if (!TextUtils.equals(dn, bean.getDeviceName())) //不是该dn
                            {
                                continue;
                            }
                            if (bean.isChecked()) //已经检验过，无需再校验
                            {
                                continue;
                            }
                            // The entry's key replaces the shared productKey before recursing, so
                            // later steps use the last key that was tried.
                            productKey = bean.getProductKey();
                            getDevStatusByPK(addType, areaCode, productKey,dn);
                            next = false;
                            // The break keeps at most one status request in flight; the recursive
                            // call takes over all further steps.
                            break;
                        }
                        //证明所有这次的productKey都检验过了
                        if (next)
                        {
                            getOwnerInfo(addType);
                        }
                    } else
                    {//返回值ret非0
                        getOwnerInfo(addType);
                    }
                } catch (JSONException e)
                {//非预期的返回值为json
                    // A response that is not JSON still moves on to the owner lookup instead of
                    // stopping the add.
                    e.printStackTrace();
                    getOwnerInfo(addType);
                }
            }

            @Override
            public void onFailed(int err)
            {
                // A failed status request also moves on to the owner lookup.
                hiddenProgressDialog();
                getOwnerInfo(addType);
            }
        });

    }

    /**
     * 获取设备绑定信息
     */
    private void getOwnerInfo(int addType)
    {
        //清除productKey校验记录;
        AppConfigUtil.getInstance().setProductKeyInfos();

        // The area config is read again here; this method is also the exit of the getDevStatusByPK
        // walk, and it falls back to setup when the config is missing.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null)
        {
            BCLLog.e("areaConfig == null");
            addWifiDeviceByType(addType);
            return;
        }

        // SN stays without random for the bind screen and the online check; snWithRandom is used
        // only to build the device name.
        final String SN = strAPSSID.replace("TAP", "");
        String snWithRandom = SN;
        if (random != null && !random.equals("00000"))
        {
            snWithRandom = SN + random;
        }
        String deviceName = TDDataSDK.getInstance().encryPt(snWithRandom);
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey))
        {//阿里的productKey必须配置
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            addWifiDeviceByType(addType);
            return;
        }

        // Both values are AES-encrypted by the SDK and then URL-encoded. If UTF-8 were
        // unsupported, the catch would leave the encrypted values unencoded.
        String devDn = TDDataSDK.getInstance().getAesEncrypt(deviceName);
        String devPk = TDDataSDK.getInstance().getAesEncrypt(productKey);
        //简单字符串编码，防止出现特殊字符
        try
        {
            devDn = URLEncoder.encode(devDn, "UTF-8");
            devPk = URLEncoder.encode(devPk, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Final copies are needed because the anonymous subscribe code below captures them.
        final String finalDevDn = devDn;
        final String finalDevPk = devPk;
        final String areaCode = areaConfig.getRealCode();
        final String productId;
        // 阿里设备不需要传productId，其他设备传SN与随机码的拼接
        if (connType == TDEnumeration.ConnType.ALI.getValue())
        {
            productId = "";
        } else
        {
            productId = SN + random;
        }
        BCLLog.a("Wifi camera add", "Get device binding information input parameter devDn:" + devDn + " devPk:" + devPk + " areaCode:" + areaCode + " productId:");
        showMyProgressDialog();
        // The SDK callback is wrapped in an Observable so that a 3000 ms timeout can end the wait.
        // A null emission means there is no other owner, and a string is the other owner's info
        // for the bind screen.
        Observable.create(new ObservableOnSubscribe<String>()
        {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception
            {
                TDDataSDK.getInstance().getOwnerInfo(finalDevDn, finalDevPk, areaCode, productId, new TDDataSDKLisenter.GetDeviceOwnerInfoListener()
                {
                    @Override
                    public void onSuccess(String ownerInfo, String userId)
                    {
                        // Results that arrive after disposal, for example after the timeout, are
                        // dropped.
                        if (emitter != null && !emitter.isDisposed())
                        {
                            BCLLog.a("Wifi camera add", "Get device binding information and send parameters : ownerInfo = " + ownerInfo + ", userId = " + userId);
                            User user = LoginUtils.getUserInfo(context);
                            // A missing login or empty reply is treated like "no other owner", so
                            // the flow goes on to the online check.
                            if (user == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(ownerInfo))  //解析数据为空或出错
                            {
                                emitter.onNext(null);
                                emitter.onComplete();
                                return;
                            }
                            // A device already bound to the signed-in user is not sent to the bind
                            // screen; the flow checks whether it is online and can be added
                            // directly.
                            if (user.getStrId().equals(userId))
                            {//设备已绑定当前用户
                                emitter.onNext(null);
                            } else
                            {//绑定设备者不是本手机用户
                                emitter.onNext(ownerInfo);
                            }
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int resultCode)
                    {
                        if (emitter.isDisposed())
                        {
                            return;

                        }
                        BCLLog.a("Wifi camera add", "Get the device binding information and issue the parameter onFailure " + resultCode);
                        // An error follows the same path as a timeout: the subscriber's onError
                        // goes on to the online check.
                        emitter.onError(new Throwable("ret = " + resultCode));
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(String ownerInfo)
            {
                hiddenProgressDialog();
                BCLLog.a("Wifi camera add", "getting owner onNext, ownerInfo = " + ownerInfo);
                // An empty owner means there is no foreign owner, so the online check follows;
                // otherwise the bind screen opens, and this screen stays in the back stack.
                if (TextUtils.isEmpty(ownerInfo)) // 查询设备在线状态
                {
                    getDeviceStatus(addType, SN, productKey, deviceName);
                } else // 需要转到绑定页面
                {
                    gotoBindView(ownerInfo, SN);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                hiddenProgressDialog();
                BCLLog.a("Wifi camera add", "Error getting owner info");
                // Errors, including the 3000 ms timeout, do not block the add; the flow continues
                // to the online check.
                getDeviceStatus(addType, SN, productKey, deviceName);
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    /**
     * 判断该app是否支持直接添加在线wifi设备
     *
     * @return true支持，false不支持
     */
    private boolean isAppSupportDirectlyAddOnlineWifiDevice()
    {
        // Returns true only when the function status flag equals exactly 1; a missing config or
        // function status counts as unsupported.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null)
        {
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (functionStatus == null)
        {
            return false;
        }
        if (functionStatus.getSupportDirectlyAddOnlineWifiDevice() == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * 查询设备在线状态，在线则直接添加，否则跳转到添加界面
     *
     * @param addType
     * @param sn
     * @param productKey
     * @param deviceName
     */
    private void getDeviceStatus(final int addType, final String sn, final String productKey, final String deviceName)
    {
        //app不支持直接添加在线设备
        if (!isAppSupportDirectlyAddOnlineWifiDevice())
        {
            BCLLog.e("Direct addition of online wifi cameras is not supported");
            // When direct adding is off, every device goes through the setup screen for its
            // addType, whatever its online state.
            addWifiDeviceByType(addType);
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null)
        {
            BCLLog.e("areaConfig == null");
            addWifiDeviceByType(addType);
            return;
        }
        //判断设备是否在线
        showMyProgressDialog();
        // Emits true only when the server reports status 1. ALI devices are queried by area code,
        // device name and product key, and other types through the P2P client by serial. An error
        // or a 3000 ms timeout goes to onError, which opens setup.
        Observable.create(new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception
            {
                BCLLog.a("Wifi camera add", "Get device online status，dn=" + deviceName + ", pk=" + productKey);
                if (connType == TDEnumeration.ConnType.ALI.getValue())
                {
                    //获取地区码
                    AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMWifiIPCAddTypeSelectController.this);
                    // When the config or its code is missing, the request is still sent with an
                    // empty area code.
                    String areaCode = "";
                    if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getRealCode()))
                    {
                        areaCode = areaConfig.getRealCode();
                    }
                    TDDataSDK.getInstance().getDevStatusWithAreaCode(areaCode, deviceName, productKey, new TDDataSDKLisenter.listener()
                    {
                        @Override
                        public void onSuccess(String result)
                        {
                            if (emitter.isDisposed())
                            {
                                return;
                            }
                            BCLLog.a("Wifi camera add", "Get the online status of the device：" + result);
                            try
                            {
                                JSONObject resultJSON = new JSONObject(result);
                                int ret = resultJSON.optInt("ret");
                                if (ret == 0)
                                {
                                    JSONObject content = resultJSON.optJSONObject("content");
                                    if (content == null)
                                    {
                                        // A reply without content counts as offline, not as an
                                        // error.
                                        emitter.onNext(false);
                                        emitter.onComplete();
                                        return;
                                    }
                                    // optInt gives 0 when "status" is missing, which counts as
                                    // offline.
                                    int status = content.optInt("status");
                                    if (status == DEVICE_STATUS_ONLINE)
                                    {
                                        emitter.onNext(true);
                                    } else
                                    {
                                        emitter.onNext(false);
                                    }
                                } else
                                {
                                    emitter.onNext(false);
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                // A parse error counts as offline, and the following onComplete
                                // still runs.
                                emitter.onNext(false);
                            }
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int err)
                        {
                            if (emitter.isDisposed())
                            {
                                return;
                            }
                            BCLLog.a("Wifi camera add", "Error getting device online status：" + err);
                            emitter.onError(new Throwable("" + err));
                        }
                    });
                } else
                {// P2P设备
                    String sn2;
                    // Example: sn "0A1B" with random "00000" queries "0A1B"; with random "777" it
                    // queries "0A1B777".
                    if (random.equals("00000"))
                    {
                        sn2 = sn;
                    } else
                    {
                        sn2 = sn + random;
                    }
                    P2PProHttpClient.getInstance().getDeviceStatus(false, sn2, new TDProInvokeServiceCallback()
                    {
                        @Override
                        public void onSuccess(String s)
                        {
                            if (emitter.isDisposed())
                            {
                                return;
                            }
                            try
                            {
                                JSONObject jsonObject = new JSONObject(s)

                                        .optJSONObject("content");
                                if (jsonObject == null)
                                {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                    return;
                                }
                                // The P2P reply uses the field name "stat", not "status".
                                int status = jsonObject.optInt("stat");
                                if (status == DEVICE_STATUS_ONLINE)
                                {
                                    emitter.onNext(true);
                                } else
                                {
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();

                            } catch (JSONException e)
                            {
                                // Bad JSON from the P2P service counts as offline rather than as
                                // an error.
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(P2PProError p2PProError)
                        {
                            if (emitter.isDisposed())
                            {
                                return;
                            }
                            BCLLog.a("Wifi camera add", "Error getting device online status：" + p2PProError.getCode());
                            emitter.onError(new Throwable(p2PProError.getMessage()));
                        }
                    });
                }
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(Boolean online)
            {
                hiddenProgressDialog();
                // Only a confirmed online device is bound directly. Offline devices and errors go
                // through setup for the chosen addType.
                if (online)
                {
                    //设备在线直接绑定设备
                    BCLLog.a("Wifi camera add", "The device is online and directly bound to the device");
                    addHostById(sn, addType);
                } else
                {
                    BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                    addWifiDeviceByType(addType);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                hiddenProgressDialog();
                BCLLog.a("Wifi camera add", "Error getting device status, jump to add device page");
                addWifiDeviceByType(addType);
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    /**
     * 根据接入方式组装在线设备的主机信息
     *
     * @param sn
     */
    private void addHostById(String sn, int addType)
    {
        // Builds a Host for the direct bind. ALI uses the bare serial as id, caption and product
        // id, with an encrypted device name and the current productKey. P2PPRO uses serial plus
        // random as id and product id, with empty credentials. Both are marked as cameras owned by
        // APP_DEVICE_ID.
        Host host = new Host();
        if (connType == TDEnumeration.ConnType.ALI.getValue()) //阿里类型设备
        {
            host.setStrId(sn);
            host.setStrCaption(sn);
            host.setStrProductId(sn);
            host.setiDevTypeId(AppMacro.DEV_IPCAMERA);// 默认摄像机
            host.setAddress("");
            String sn2;
            // TextUtils.equals accepts null, so a null random appends "null" here rather than
            // failing. Example: sn "0A1B" with "00000" encrypts "0A1B".
            if (TextUtils.equals("00000", random))
            {
                sn2 = sn;
            } else
            {
                sn2 = sn + random;
            }
            String deviceName = TDDataSDK.getInstance().encryPt(sn2);
            host.setiConnType(TDEnumeration.ConnType.ALI.getValue());
            host.setStrDevTypeCaption(TDEnumeration.ConnType.ALI.getName());
            host.setProductKey(productKey);
            host.setDeviceName(deviceName);
            host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
            host.setiPort(3000);
        } else
        { //P2P Pro设备
            // The id is always serial plus random, even when random is "00000"; the "00000" check
            // applies only to the device name below.
            host.setStrId(sn + random);
            host.setStrCaption(sn);
            host.setStrProductId(sn + random);
            host.setPassword("");
            host.setUsername("");
            host.setAddress("");
            String sn2;
            if (TextUtils.equals("00000", random))
            {
                sn2 = sn;
            } else
            {
                sn2 = sn + random;
            }
            host.setDeviceName(TDDataSDK.getInstance().encryPt(sn2));

            host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);

            host.setStrDevTypeCaption(TDEnumeration.ConnType.P2PPRO.getName());
            host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
            host.setiDevTypeId(AppMacro.DEV_IPCAMERA);//摄像机
        }
        // Both connection types are bound through the same method.
        addAliHost(host, addType, sn);
    }

    private void addAliHost(final Host host, final int addType, final String sn)
    {
        // A direct bind counts as done when the SDK returns a non-empty iotId, or when the
        // two-argument failure reports code -32. Any other outcome sends the user to setup for
        // addType. No progress dialog is shown during this request.
        TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx()
        {
            @Override
            public void onSuccess(String iotId)
            {
                BCLLog.d("Bind Alibaba device successfully：" + iotId);
                BCLLog.a("Wifi camera add", "Bind Alibaba device successfully：" + iotId);
                if (!TextUtils.isEmpty(iotId))
                {
                    gotoAddSuccessPage(host, sn);
                } else
                {
                    BCLLog.a("Wifi camera add", "Failed to bind the Alibaba device. The iotid is empty");
                    addWifiDeviceByType(addType);
                }
            }

            @Override
            public void onFailed(int errorCode, String message)
            {
                BCLLog.e("tag", "Failed to bind Alibaba device：errorCode" + errorCode + "message:" + message);
                BCLLog.a("Wifi camera add", "Failed to bind Alibaba device：errorCode" + errorCode + "message:" + message);
                // Code -32 leads to the success page just like a returned iotId; all other codes
                // fall back to setup.
                if (errorCode == -32)
                {
                    gotoAddSuccessPage(host, sn);
                } else
                {
                    addWifiDeviceByType(addType);
                }
            }

            @Override
            public void onFailed(int err)
            {
                BCLLog.e("Failed to bind Alibaba device：errorCode" + err);
                BCLLog.a("Wifi camera add", "Failed to bind Alibaba device：errorCode" + err);
                addWifiDeviceByType(addType);
            }
        });
    }

    /**
     * 成功绑定后,显示成功界面
     */
    private void gotoAddSuccessPage(Host host, String sn)
    {
        // Opens the result screen with both flags set to true and finishes this screen. It then
        // uploads an auth action log with the host's conn type (-1 for a null host) and "wifi
        // add," plus sn and random. Example: sn "0A1B" with random "777" gives "wifi add,0A1B777".
        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("animated", true);
        intent.putExtra("isNormalPwd", true);
        startActivity(intent);
        finish();
        TDLogManager.getInstance().uploadAuthActionLog(this.getApplicationContext(), false, "Add directly online", "", host == null ? -1 : host.getiConnType(), "wifi add," + sn + random);
    }

    /**
     * 根据添加方式跳转到不同的添加界面
     * 1         直连AP
     * 2         连接WIFI
     * 3         有线接入
     */
    private void addWifiDeviceByType(int addType)
    {
        // Types 1 and 3 open the same route and differ only in the addType extra. Type 2 opens the
        // wireless list and is the only route that carries "from". Any other value opens nothing.
        // This screen is never finished here, so Back returns to it.
        BCLLog.a("Wifi camera add", "Jump to Add Device Page Add Type addType:" + addType);
        if (addType == 1)
        {//连接摄像机wifi,跳转到摄像机重置页
            ARouter.getInstance().build("/zalrevio/wificonnect/WifiResetNextController")

                    .withInt("addType", addType)
                    .withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID)
                    .withString("random", random)
                    .withInt("connType", connType)
                    .withString("deviceType", deviceType)
                    .withBoolean("isNewQrcode", isNewQrcode)
                    .withBoolean("isBarcodeReplace", isBarcodeReplace)
                    .navigation();
            BCLLog.a("Wifi camera add", "Jump to add camera direct connection addType:" + addType + " strAPSSID:" + strAPSSID + " random:" + random + " connType:" + connType + " deviceType:" + deviceType);
        } else if (addType == 2)
        {//连接WIFI,跳转到WIFI列表页
            ARouter.getInstance().build("/zalrevio/wificonnect/setting/WifiResetController")
                    .withInt("from", from)
                    .withInt("addType", addType)
                    .withInt("connType", connType)
                    .withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID)
                    .withString("deviceType", deviceType)
                    .withBoolean("isNewQrcode", isNewQrcode)
                    .withBoolean("isBarcodeReplace", isBarcodeReplace)
                    .withString("random", random)
                    .navigation();
            BCLLog.a("Wifi camera add", "Add parameters wirelessly addType:" + addType + " strAPSSID:" + strAPSSID + " random:" + random + " connType:" + connType + " deviceType:" + deviceType);
        } else if (addType == 3)
        {//有线接入,跳转到有线接入页
            ARouter.getInstance().build("/zalrevio/wificonnect/WifiResetNextController")

                    .withInt("addType", addType)
                    .withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID)
                    .withString("random", random)
                    .withInt("connType", connType)
                    .withString("deviceType", deviceType)
                    .withBoolean("isNewQrcode", isNewQrcode)
                    .withBoolean("isBarcodeReplace", isBarcodeReplace)
                    .navigation();
            BCLLog.a("Wifi camera add", "Connect the input parameter through the network cable addType:" + addType + " strAPSSID:" + strAPSSID + " random:" + random + " connType:" + connType + " deviceType:" + deviceType);
        }
    }

    /**
     * 跳转绑定页面进行绑定用户
     *
     * @param ownerInfo
     * @param sn
     */
    private void gotoBindView(String ownerInfo, String sn)
    {
        BCLLog.a("Wifi camera add", "Add device jump binding interface parameters ownerCaption:" + ownerInfo + " SN:" + sn);
        // The bind screen gets the owner info as its caption and the serial without random; this
        // screen is not finished.
        Intent intent = new Intent(this, ADMWifiBindUserInfoActivity.class);
        intent.putExtra("ownerCaption", ownerInfo);
        intent.putExtra("SN", sn);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The dialog is dismissed and cleared so it does not outlive the activity.
        if (mAlertDialog != null)
        {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    private void mob(String key, String value)
    {
        // Sends the key and value as one statistics event, using this activity as the context.
        StatisticManager.getInstance().onEvent(this, key, value);
    }
}
