/*
 * Runs a ten-second LAN device search, filters each discovered device against the saved hosts and
 * the current results according to the add mode passed in the "FromType" extra, and lists the
 * survivors for the user to select. NetAdminController reports each found device to
 * FindServerNotifyFun, which appends to hostlist and posts to MyHandler so the view redraws;
 * MyHandler also starts and stops the search on a timer. One selected host goes back to the caller
 * through setResult. Several are validated and sent to TDDataSDK by devInfoSave. The shared
 * counter count tracks outstanding add requests, and whichever result brings it to zero hides the
 * progress dialog and leaves for the home screen.
 */
package com.zalrevio.autosearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.belrotor.autosearch.MfrmDeviceAutoSearchView;
import com.zalrevio.add.util.ActivityModeUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.bean.NetAdminHost;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_ONLINE;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER;

/**
 * Serves as the delegate both for the search view's clicks and for NetAdminController's discovery
 * callbacks; onCreateFunc registers both before the search starts.
 */
public class ADMDeviceAutoSearchController extends BaseController implements MfrmDeviceAutoSearchView.MfrmDeviceAutoSearchDelegate
        , NetAdminController.NetAdminControllerDelegate {

    /**
     * Result codes compared with the "ret" field of SDK JSON replies and with the return of
     * addLoacalP2PDevcie; 0 means the device was added, and devInfoSave maps the negatives below
     * to specific toasts.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;            // 用户已经添加此设备
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;      // 设备IP存在
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;         // 设备已存在
    private MfrmDeviceAutoSearchView ADMDeviceAutoSearchView;
    /**
     * Guard so the underlying search is started and stopped once each, however often startSearch
     * or stopSearch is called.
     */
    private  boolean starDeviceSelfDiscoveryService = false;
    private Handler handler;
    /**
     * Number of add requests still outstanding. It is set to the number of selected hosts when the
     * first valid host is submitted, every add result decrements it, and the path that brings it
     * to zero hides the progress dialog and calls jumpToDeviceListView.
     */
    private int count = 0;

    /**
     * Snapshot of the saved hosts, refreshed in onResume; used to drop devices that are already
     * added, both during discovery and in onClickBtnSure.
     */
    List<Host> currentHosts;

    /**
     * Add mode taken from the "FromType" extra; by the code's own notes 2007 means ALI cloud
     * devices, 2001 local devices, 2002 DDNS and 2006 passively activated devices. It stays 0 when
     * there are no extras, which matches none of the mode checks.
     */
    private int addFromType;

    /**
     * Devices found in the current search, in display order; the view's list positions index into
     * it, and each Host carries its own selection flag.
     */
    private ArrayList<Host> hostlist;
    /**
     * Set once any add succeeds; jumpToDeviceListView sends the add-device push message only when
     * it is true.
     */
    private boolean isAddDevice = false;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras addFromType keeps its default 0, so discovery applies no mode filter and
        // onClickAddNow treats every selection as DDNS.
        if (bundle == null) {
            return;
        }
        addFromType = bundle.getInt("FromType");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(com.zalrevio.R.layout.activity_device_auto_search_controller);
        ADMDeviceAutoSearchView = (MfrmDeviceAutoSearchView) findViewById(com.zalrevio.R.id.device_auto_search_view);
        ADMDeviceAutoSearchView.setDelegate(this);
        // The handler must exist before delayedStartAndStopSearch posts its delayed messages.
        handler = new MyHandler();
        //信息列表
        hostlist = new ArrayList<>();
        //广播局域网接口
        NetAdminController.GetInstance().setDelegate(this);
        delayedStartAndStopSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so hosts added on another screen are filtered out of later
        // discoveries.
        currentHosts = TDDataSDK.getInstance().getHosts();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Posts what=0 after one second and what=2 after eleven seconds, which gives a ten-second
     * search window; MyHandler handles both, and onDestroy drops them if the screen closes first.
     */
    public void delayedStartAndStopSearch() {
        Message message1 = new Message();
        message1.what = 0;
        handler.sendMessageDelayed(message1, 1 * 1000);  //一秒后开始 搜索

        Message message = new Message();
        message.what = 2;
        handler.sendMessageDelayed(message, 11 * 1000);
    }

    public void startSearch() {
        // Results are cleared on every call, even when a search is already running.
        hostlist.clear();
        if (!starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().startAutoSearch();
        }
    }

    /**
     * Because the flag is reset here, the stopSearch in onDestroy after a timed stop makes no
     * second stop call.
     */
    public void stopSearch() {
        if (starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().stopAutoSearch();
        }
    }

    /**
     * 区分类型进行过滤设备
     *
     * @param netAdminHost 搜索到的设备数据
     */
    @Override
    public void FindServerNotifyFun(NetAdminHost netAdminHost) {
        if (netAdminHost == null) {
            BCLLog.e("netAdminHost == null");
            return;
        }

        if (TextUtils.isEmpty(netAdminHost.getFactoryID())) {
            BCLLog.e("netAdminHost.getFactoryID() == null");
            return;
        }

        // The trimmed check also rejects addresses made only of whitespace.
        if (TextUtils.isEmpty(netAdminHost.getIp()) || TextUtils.isEmpty(netAdminHost.getIp().trim())) {
            BCLLog.e("ip is empty");
            return;
        }

        Host host = new Host();
        // Every "ID" substring is removed from the factory ID, so "ID8A3" becomes "8A3"; the
        // result serves as caption, product ID and QR identity for the duplicate checks.
        String qrcode = netAdminHost.getFactoryID().replace("ID", "");
        String acDeviceName = "";
        // The encrypted serial is what the ALI checks compare with saved device names; devInfoSave
        // decrypts it back into the caption.
        acDeviceName = TDDataSDK.getInstance().encryPt(netAdminHost.getDeviceSN());

        // A device counts as ALI when its cloud type matches or it reports a product key, whatever
        // its device type.
        if (netAdminHost.getAppCloudType() == ConnType.ALI.getValue()
                || !TextUtils.isEmpty(netAdminHost.getAliPk())) { // 阿里设备
            host.setStrId("");
            host.setAddress(netAdminHost.getIp());
            host.setiPort(netAdminHost.getServerPort());
            host.setStrCaption(qrcode);
            host.setStrProductId(qrcode);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiConnType(ConnType.ALI.getValue());
            host.setStrDevTypeCaption(ConnType.ALI.getName());
            host.setDeviceName(acDeviceName);
            //使用UDP帮激活
            host.setiIsSupportUdpActive(netAdminHost.getIsSupportUdpActive());
            // Only device types 12 and 4 get a product key here; other types leave it unset.
            if (netAdminHost.getDeviceType() == 12) {
                host.setProductKey("ALI_PRODUCT_KEY_TYPE_12");
            } else if (netAdminHost.getDeviceType() == 4) {
                host.setProductKey("ALI_PRODUCT_KEY_TYPE_4");
            }
        } else { // 本地P2P设备
            // A non-ALI device needs a non-empty id and must be type 4 or 12; any other type is
            // dropped.
            if (TextUtils.isEmpty(qrcode)) {
                return;
            }
            if (netAdminHost.getDeviceType() == 4 || netAdminHost.getDeviceType() == 12) {
                host.setStrId("");
                host.setAddress(netAdminHost.getIp());
                host.setiPort(netAdminHost.getServerPort());
                host.setStrCaption(qrcode);
                host.setStrProductId(qrcode);
                host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
                host.setiConnType(ConnType.P2P.getValue());
                host.setStrDevTypeCaption(ConnType.P2P.getName());
            } else {
                return;
            }
        }

        // Each mode compares a different identity with the saved hosts: 2007 the encrypted device
        // name, 2001 the product ID, 2002 the IP and, for ACTIVE saved hosts, the QR code, and
        // 2006 the QR code and, for non-P2P hosts, also the IP.
        if (null != currentHosts && currentHosts.size() > 0) {
            for (Host currentHost : currentHosts) {
                if (addFromType == 2007) { // 阿里
                    // In mode 2007 a device without an encrypted name is dropped on the first pass
                    // through the loop, so it is rejected whenever any saved host exists.
                    if (TextUtils.isEmpty(acDeviceName)) {
                        return;
                    } else {
                        String devName = currentHost.getDeviceName();
                        if (TextUtils.equals(acDeviceName, devName)) {
                            return;
                        }
                    }
                }

                if (addFromType == 2001) { // 本地设备
                    if (currentHost.getStrProductId().equals(qrcode)) {
                        return;
                    }
                }

                if (addFromType == 2002) { // DDNS
                    if (currentHost.getAddress().equals(netAdminHost.getIp())) {
                        return;
                    }
                    if (currentHost.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                        if (currentHost.getStrQrcode().equals(qrcode)) {
                            return;
                        }
                    }
                }

                if (addFromType == 2006) { // 被动激活设备

                    if (currentHost.getiConnType() == ConnType.P2P.getValue()) {
                        if (currentHost.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                            if (currentHost.getStrQrcode().equals(qrcode)) {
                                return;
                            }
                        }
                    } else {
                        if (currentHost.getStrQrcode().equals(qrcode)) {
                            return;
                        }
                        if (currentHost.getAddress().equals(netAdminHost.getIp())) {
                            return;
                        }
                    }

                }

            }
        }

        // Second pass against the current results, so that repeated notifications for one device
        // add a single row; here 2006 compares only the QR code and 2002 only the IP.
        for (int i = 0; i < hostlist.size(); i++) {
            String qrCode = hostlist.get(i).getStrProductId();
            if (addFromType == 2007) { // 阿里
                if (TextUtils.isEmpty(acDeviceName)) {
                    return;
                } else {
                    String devName = hostlist.get(i).getDeviceName();
                    if (TextUtils.equals(acDeviceName, devName)) {
                        return;
                    }
                }
            }
            if (addFromType == 2001) {
                if (qrcode.equals(qrCode)) {
                    return;
                }
            }

            String ip = hostlist.get(i).getAddress();
            if (addFromType == 2002) {
                if (netAdminHost.getIp().equals(ip)) {
                    return;
                }
            }

            if (addFromType == 2006) {
                if (qrcode.equals(qrCode)) {
                    return;
                }
            }

        }

        // The type gate comes last: 2007 keeps only ALI hosts and 2001 only non-ALI ones, while
        // 2002 and 2006 accept both.
        if (addFromType == 2007) {
            if (host.getiConnType() != ConnType.ALI.getValue()) {
                return;
            }
        }

        if (addFromType == 2001) {
            if (host.getiConnType() == ConnType.ALI.getValue()) {
                return;
            }
        }

        // Appended before the message is sent, because the handler reads hostlist when it redraws.
        hostlist.add(host);

        //1是信息列表的消息编号
        Message message = new Message();
        // what=1 makes MyHandler redraw the list with the whole hostlist.
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void activeDevice(String macAddress, int OperatorType) {

    }

    @Override
    public void onClickMultipleChoice() {

    }

    @Override
    public void onClickDeviceSearchListItem(Host host, int position) {
        // Selection lives on the Host inside hostlist, so onClickAddNow and onClickBtnSure read it
        // from there rather than from the view.
        if (hostlist.get(position).isSelect()) {
            hostlist.get(position).setSelect(false);
        } else {
            hostlist.get(position).setSelect(true);
        }
        ADMDeviceAutoSearchView.updateSelectIndex();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAddNow() {
        // Each selected host's connection type is overwritten by mode (2007 ALI, 2001 P2P, any
        // other mode DDNS), and this choice picks the branch taken later in devInfoSave.
        List<Host> hosts = new ArrayList<>();
        for (int i = 0; i < hostlist.size(); i++) {
            if (hostlist.get(i).isSelect()) {
                if (addFromType == 2007) {
                    hostlist.get(i).setiConnType(ConnType.ALI.getValue()); // 阿里
                } else if (addFromType == 2001) {
                    hostlist.get(i).setiConnType(ConnType.P2P.getValue()); // 本地P2P
                } else {
                    hostlist.get(i).setiConnType(ConnType.DDNS.getValue()); // DDNS
                }
                hosts.add(hostlist.get(i));
            }
        }

        if (hosts.size() == 0) {
            T.showShort(this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_auto_search_not_select));

            return;
        }

        // One selection returns the host to the caller under "SelectHost", with addFromType as the
        // result code, and adds nothing here. With several, mode 2007 goes straight to
        // onClickBtnSure with empty credentials and the other modes show the view's credential
        // dialog.
        if (hosts.size() == 1) {
            Intent intent = new Intent();
            intent.putExtra("SelectHost", (Serializable) hosts.get(0));
            //需要搜索后直接返回
            this.setResult(addFromType, intent);
            finish();
        } else {
            ///阿里设备不需要设置用户名密码
            if (addFromType == 2007) {
                onClickBtnSure("", "");
            }else {
                ADMDeviceAutoSearchView.showDialog();
            }

        }
    }

    /**
     * Checks the credentials and returns false after a toast if CheckInput rejects them. Mode 2007
     * returns true without changing the host; the other modes rewrite its fields into the shape
     * the matching SDK add call uses.
     */
    private boolean getAddDeviceInfo(Host devdata) {
        String qrcode = devdata.getStrProductId();
        String strCaption = devdata.getStrCaption();

        if (addFromType == 2002) {
            // In DDNS mode the address serves as both the identity and the caption.
            qrcode = devdata.getAddress();
            strCaption = devdata.getAddress();

            if (TextUtils.isEmpty(String.valueOf(devdata.getiPort()))) {
                T.showShort(this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_input_can_not_be_empty));
            }
        }

        if (!CheckInput.InputName(devdata.getUsername())) {
            T.showShort(this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(devdata.getPassword())) {
            T.showShort(this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_remotesetting_edittext_password));
            return false;
        }

        if (addFromType == 2007) {
            return true;
        }

        // Local mode makes the QR code the id and product ID and clears the address, so the device
        // is reached by id over P2P.
        if (addFromType == 2001) {
            devdata.setStrId(qrcode);
            devdata.setStrCaption(strCaption);
            devdata.setStrProductId(qrcode);
            devdata.setAddress("");
            devdata.setUsername(devdata.getUsername());
            devdata.setPassword(devdata.getPassword());
            devdata.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            devdata.setiConnType(ConnType.P2P.getValue());
            devdata.setStrDevTypeCaption(ConnType.P2P.getName());
        } else {
            // The other modes get a random 32-hex-character id (a UUID with its hyphens removed)
            // and the DDNS connection type.
            devdata.setStrId(UUID.randomUUID().toString().replace("-", ""));
            devdata.setAddress(devdata.getStrAddress());
            devdata.setiPort(devdata.getiPort());
            devdata.setUsername(devdata.getUsername());
            devdata.setPassword(devdata.getPassword());
            devdata.setiConnType(ConnType.DDNS.getValue());
            devdata.setStrDevTypeCaption(ConnType.DDNS.getName());
            // Mode 2006 uses the QR code as the caption, the ACTIVE sub-type, and the directory
            // server's address, port and credentials in place of the device's own; other modes use
            // the IPDOMAIN sub-type.
            if (addFromType == 2006) {
                devdata.setStrCaption(qrcode);
            } else {
                devdata.setStrCaption(strCaption);
            }
            if (addFromType == 2006) {
                devdata.setiSubConnType(SubConnType.ACTIVE.getValue());
            } else {
                devdata.setiSubConnType(SubConnType.IPDOMAIN.getValue());
            }
            if (addFromType == 2006) {
                DirectoryServerCfg directoryServerCfg = ActivityModeUtils.getActiveModeParam(this);
                devdata.setAddress(directoryServerCfg.getDirectoryServerIp());
                devdata.setiPort(directoryServerCfg.getDirectoryServerPort());
                devdata.setServerPassword(directoryServerCfg.getDirectoryServerPassword());
                devdata.setServerUsername(directoryServerCfg.getDirectoryServerUsername());
                devdata.setStrQrcode(qrcode);
            }
        }
        return true;
    }

    @Override
    public void onClickBtnSure(String name, String pwd) {

        // Gathers the selected hosts, gives them all the same name and password, then validates
        // each one and submits it through devInfoSave.
        List<Host> hosts = new ArrayList<>();
        for (int i = 0; i < hostlist.size(); i++) {
            if (hostlist.get(i).isSelect()) {
                hosts.add(hostlist.get(i));
            }
        }

        if (hosts.size() == 0) {
            T.showShort(this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_auto_search_not_select));
            return;
        }
        // Reset for this attempt; count becomes the number of selected hosts only when the first
        // valid host is submitted.
        count = 0;
        isAddDevice = false;
        int num = hosts.size();
        for (int i = 0; i < hosts.size(); i++) {
            hosts.get(i).setUsername(name);
            hosts.get(i).setPassword(pwd);
            if (getAddDeviceInfo(hosts.get(i))) {
                // A strId match with a saved host stops the whole loop with a toast, so later
                // hosts are not submitted. If earlier hosts are pending, count drops by the hosts
                // not yet submitted: with 3 selected and host 0 pending, a match at i=1 gives
                // 3-(3-1)=1, leaving one slot for host 0.
                for (Host currentHost : currentHosts) {
                    if (currentHost.getStrId().equals(hosts.get(i).getStrId())) {
                        T.showShort(ADMDeviceAutoSearchController.this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_is_already_exist));
                        if (count > 0) {
                            count -= hosts.size() - i;
                            if (count == 0) {
                                hiddenProgressDialog();
                                jumpToDeviceListView();
                            }
                        }
                        return;
                    }
                }
                if (hosts.get(i) == null) {
                    BCLLog.e("host == null");
                    return;
                }
                hosts.get(i).setiChannelCount(0);
                // count is 0 only before the first submission in this pass, so the progress dialog
                // is shown and the credential dialog closed once.
                if (count == 0) {
                    count = num;
                    showMyProgressDialog();
                    ADMDeviceAutoSearchView.closeDialog();
                }
                devInfoSave(hosts.get(i));
            }

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Runs on the thread it was created on: what=0 starts the search, what=1 redraws the list, and
     * what=2 stops the search, stops the animation and shows the empty state.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                startSearch();
            }

            if (msg.what == 1) {
                // The redraw is posted to the UI thread and skipped if the view is gone.
                ThreadUtils.runOnUiThread(() -> {
                    if (null != ADMDeviceAutoSearchView) {
                        ADMDeviceAutoSearchView.setNoData(false);
                        ADMDeviceAutoSearchView.updateSearchList(hostlist, addFromType);
                    }
                });
            }
            //停止搜索
            if (msg.what == 2) {
                stopSearch();
                ADMDeviceAutoSearchView.stopAnimator();
                //未搜索到附近无设备
                if (hostlist.size() == 0) {
                    ADMDeviceAutoSearchView.setNoData(true);
                }
            }
        }
    }

    /**
     * Checks the host against a fresh SDK list, matching on strId or caption; saved entries with
     * an empty id or caption are skipped, and a null host or null list counts as not existing.
     */
    private boolean isDevExist(Host dev) {
        if (dev == null) {
            return false;
        }
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (null == hosts) {
            return false;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host existDev = hosts.get(i);
            if (null != existDev && !TextUtils.isEmpty(existDev.getStrId()) && !TextUtils.isEmpty(existDev.getStrCaption())) {
                if (existDev.getStrId().equals(dev.getStrId()) || existDev.getStrCaption().equals(dev.getStrCaption())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 设备信息添加
     */
    private void devInfoSave(Host host) {
        // Every branch settles this host's share of count exactly once: directly here, in an SDK
        // callback, or, for ALI, in addAliDevice's completion or error.
        if (isDevExist(host)) {
            ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_name_is_already_exist));
            count--;
            if (count == 0) {
                hiddenProgressDialog();
                jumpToDeviceListView();
            }
            return;
        }
        if (host.getiConnType() == ConnType.ALI.getValue()) { // 阿里设备
            // An ALI device is skipped, though still counted, when the SDK session is logged in
            // but the ALI login is not.
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                count--;
                if (count == 0) {
                    hiddenProgressDialog();
                    jumpToDeviceListView();
                }
                return;
            }
            showMyProgressDialog();
            // The caption becomes the decrypted serial, and the product-key list is loaded so that
            // addAliDevice's fallback can find alternative keys.
            host.setStrCaption(TDDataSDK.getInstance().decryPt(host.getDeviceName()));
            AppConfigUtil.getInstance().setProductKeyInfos();
            addAliDevice(host);
        } else if (host.getiConnType() == ConnType.P2P.getValue()) { // 本地P2P设备
            // With either login the device is added by id through an async callback; without one
            // it is stored locally through a synchronous call.
            if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onFailed(int errorId) {
                        count--;
                        ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_failed));
                        if (count == 0) {
                            hiddenProgressDialog();
                            jumpToDeviceListView();
                        }
                    }

                    @Override
                    public void onSuccess(String strResult) {
                        count--;
                        try {
                            JSONObject object = new JSONObject(strResult);
                            int code = object.getInt("ret");
                            // "ret" 0 marks success, -10 shows the already-bound tip and -22 the
                            // not-registered tip; a reply that cannot be parsed shows no toast but
                            // still counts down.
                            if (code == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                                isAddDevice = true;
                            } else if(code == -10){
                                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_has_bind_tip));
                            } else if (code == -22) {
                                // 未注册
                                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_notregister));
                            } else {
                                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_failed));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (count == 0) {
                            hiddenProgressDialog();
                            jumpToDeviceListView();
                        }
                    }

                    @Override
                    public void onFailed(int errorId, String errorMsg) {
                        count--;
                        ToastUtils.showShort(errorMsg);
                        if (count == 0) {
                            hiddenProgressDialog();
                            jumpToDeviceListView();
                        }
                    }
                });

            } else {
                int result = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
                count--;
                // Any nonzero result shows the failure toast, and -30 and -32 show the
                // already-exists toast before it.
                if (result != 0) {
                    if (result == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        T.showShort(ADMDeviceAutoSearchController.this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_is_already_exist));
                    }

                    if (result == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        T.showShort(ADMDeviceAutoSearchController.this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_is_already_exist));
                    }

                    T.showShort(ADMDeviceAutoSearchController.this, BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_failed));
                }
                if (count == 0) {
                    hiddenProgressDialog();
                    jumpToDeviceListView();
                }
            }
        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
            // DDNS hosts go through addDDNSHost: -31 shows the IP-exists toast, -30 or -32 the
            // name-exists toast, and any other nonzero code the failure toast.
            TDDataSDK.getInstance().addDDNSHost(host, new TDDataSDKLisenter.listener() {

                @Override
                public void onFailed(int errorId) {
                    count--;
                    ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_failed));
                    if (count == 0) {
                        hiddenProgressDialog();
                        jumpToDeviceListView();
                    }
                }

                @Override
                public void onSuccess(String strResult) {
                    count--;
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        int code = jsonObject.getInt("ret");

                        if (code == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                            isAddDevice = true;
                        } else if (code == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) {
                            ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_remote_setting_net_configuration_ip_exists));
                        } else if (code == ACTIVE_RET_OPERATE_ADD_EXIST || code == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                            ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_name_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_failed));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (count == 0) {
                        hiddenProgressDialog();
                        jumpToDeviceListView();
                    }
                }

            });
        }
    }

    /**
     * Wraps addHostById in an Observable. Success completes the stream and marks isAddDevice. If
     * no result arrives within ten seconds, the stream errors with the timeout text. Only the
     * not-in-window error is retried, and the progress and count bookkeeping runs on the main
     * thread.
     */
    private void addAliDevice(Host host) {
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        BCLLog.d("addHostById");
                        TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                            @Override
                            public void onSuccess(String arg0) {
                                emitter.onComplete();
                                isAddDevice = true;
                            }

                            @Override
                            public void onFailed(int errorId, String errorMsg) {
                                // After a timeout has disposed the emitter, a late failure is
                                // ignored.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                if (errorId == TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                    emitter.onError(new Throwable(TD_ALI_DEVICE_NOT_IN_WINDOWS.getName()));
                                } else if (errorId == TD_ALI_DEVICE_NOT_FIND.getValue() || errorId == TD_ALI_DEVICE_NOT_ONLINE.getValue() || errorId == TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
                                    String tipError;
                                    if (errorId == TD_ALI_DEVICE_NOT_FIND.getValue()) {
                                        tipError = TD_ALI_DEVICE_NOT_FIND.getName();
                                    } else if (errorId == TD_ALI_DEVICE_NOT_ONLINE.getValue()) {
                                        tipError = TD_ALI_DEVICE_NOT_ONLINE.getName();
                                    } else {
                                        tipError = TD_ALI_DEVICE_NOT_REGISTER.getName();
                                    }

                                    if (host == null) {
                                        BCLLog.e("host == null");
                                        emitter.onError(new Throwable(tipError));
                                        return;
                                    }
                                    // Product-key fallback. The first entry with the same device
                                    // name that is not yet checked supplies a new key, and
                                    // addAliDevice runs again as a separate stream. In that case
                                    // count is raised once and this emitter completes, so the host
                                    // is counted once in total; only when no entry fits does it
                                    // fail with the tip text.
                                    List<ProductKeyInfo> infos = AppConfigUtil.getInstance().getProductKeyInfos(host.getDeviceName(), host.getProductKey());
                                    if (infos == null) {
                                        emitter.onError(new Throwable(tipError));
                                        return;
                                    }
                                    boolean notReTry = true;
                                    for (ProductKeyInfo info : infos) {
                                        if (info != null && TextUtils.equals(host.getDeviceName(), info.getDeviceName()) && !info.isChecked()) {
                                            host.setProductKey(info.getProductKey());
                                            count++;
                                            addAliDevice(host);
                                            emitter.onComplete();
                                            notReTry = false;
                                            break;
                                        }
                                    }
                                    if (notReTry) {
                                        emitter.onError(new Throwable(tipError));
                                    }
                                } else {
                                    // Any other failure code ends the stream with a message
                                    // carrying the numeric code.
                                    String tipError = BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_error_code) + ":" + errorId;
                                    emitter.onError(new Throwable(tipError));
                                }
                            }

                            // This failure form shows a toast and completes instead of erroring,
                            // so it is counted like a finished add.
                            @Override
                            public void onFailed(int errorId) {
                                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_failed));
                                emitter.onComplete();
                            }
                        });
                    }
                }).timeout(10L, TimeUnit.SECONDS, Schedulers.computation(), Observable.error(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_timeout)))).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        // Each error is paired with an index from 0 to 3. When the message is the
                        // not-in-window name, index 0 kicks the device off and retries ten seconds
                        // later, indexes 1 and 2 retry after a ten-second timer, and index 3
                        // passes the error on, so there are at most four attempts. Every other
                        // error ends the stream at once.
                        return observable.zipWith(Observable.range(0, 4), new BiFunction<Throwable, Integer, Pair<Integer, Throwable>>() {
                                    @Override
                                    public Pair<Integer, Throwable> apply(Throwable throwable, Integer integer) throws Exception {
                                        return new Pair<>(integer, throwable);
                                    }
                                }).flatMap(new Function<Pair<Integer, Throwable>, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Pair pair) throws Exception {
                                        Integer integer = (Integer) pair.first;
                                        Throwable throwable = (Throwable) pair.second;
                                        if (throwable != null) {
                                            if (TextUtils.equals(throwable.getMessage(), TD_ALI_DEVICE_NOT_IN_WINDOWS.getName())) {
                                                if (integer == 3) {
                                                    return Observable.error(throwable);
                                                } else if (integer == 0) {
                                                    return kickOff(host).delay(10L, TimeUnit.SECONDS);
                                                }
                                                return Observable.timer(10, TimeUnit.SECONDS);
                                            } else {
                                                return Observable.error(throwable);
                                            }
                                        } else {
                                            // An error with no Throwable ends the stream with the
                                            // reboot-error text.
                                            return Observable.error(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                                        }
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showMyProgressDialog();
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Each stream ends once, through either this error path or completion, so
                        // it gives back one count; the product-key fallback raises count before it
                        // starts its new stream.
                        count--;
                        if (count == 0) {
                            hiddenProgressDialog();
                            jumpToDeviceListView();
                        }
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        count--;
                        if (count == 0) {
                            hiddenProgressDialog();
                            jumpToDeviceListView();
                        }
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Emits one item when kickoff succeeds, which triggers the delayed retry in addAliDevice;
     * either failure errors with the reboot-error text and so ends the retry.
     */
    private Observable<Object> kickOff(final Host host) {
        return Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                BCLLog.d("Start kicking out the device");
                TDDataSDK.getInstance().kickoff(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String strResult) {
                        BCLLog.d("Successfully kicked out the device");
                        observableEmitter.onNext("");
                    }

                    @Override
                    public void onFailed(int errorId, String errorMsg) {
                        BCLLog.d("Failed to kick out the device");
                        observableEmitter.onError(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                    }

                    @Override
                    public void onFailed(int errorId) {
                        BCLLog.d("Failed to kick out the device");
                        observableEmitter.onError(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                    }
                });
            }
        });
    }

    /**
     * Broadcasts a device-change action, then after one second opens the home route with CLEAR_TOP
     * on the main thread, sends the add-device push if any add succeeded, and finishes this
     * screen.
     */
    public void jumpToDeviceListView() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        this.sendBroadcast(intent);

        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(ADMDeviceAutoSearchController.this);
                        if (isAddDevice) {
                            sendJPushAddDeviceMsg();
                        }
                        ADMDeviceAutoSearchController.this.finish();
                    }
                })
                .subscribe();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is detached so that discovery no longer calls back here, and pending
        // messages (including the timed start and stop) are removed before the handler is
        // released.
        stopSearch();
        NetAdminController.GetInstance().setDelegate(null);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (hostlist.size() > 0) {
            hostlist.clear();
        }
    }

    /**
     * Sends a push addressed to the current user id, with a JSON body holding "phoneId"; the
     * payload values are fixed in the call, and the result is only logged.
     */
    private void sendJPushAddDeviceMsg() {
        List<String> address = new ArrayList<>();
        address.add(LoginUtils.getUserId(this));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDDataSDK.getInstance().sendJPushMessage(address, AppMacro.getIdentifySoftType(),
                "optionProtocol", 10011, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String strResult) {
                        BCLLog.i("sendJPushMessage success");
                    }

                    @Override
                    public void onFailed(int errorId) {
                        BCLLog.i("sendJPushMessage failed : " + errorId);
                    }
                });
    }

}
