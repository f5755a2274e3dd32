/*
 * Runs a timed LAN device search, filters each device it finds against the account's existing
 * hosts and the current result list by an add-mode code, and shows the devices that pass in a
 * selectable list. Discovery callbacks arrive through NetAdminController, are turned into Host
 * objects and posted to MyHandler, which also starts the search after 1 s and stops it after 11 s.
 * On add, the selected hosts are either returned to the caller or filled in per mode and saved
 * through TDDataSDK as ALI, P2P or DDNS devices. The shared field count tracks saves still
 * pending, and reaching zero hides the progress dialog, broadcasts a device change and returns to
 * the home screen.
 */
package com.belrotor.autosearch;

import android.content.Intent;
import com.mobile.wiget.bean.NetAdminHost;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.zalrevio.add.util.ActivityModeUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.NetAdminController;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.wiget.util.L;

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

/**
 * Acts as delegate for two sources: its view's clicks and button presses, and the discovery
 * singleton's found-device callbacks.
 */
public class MfrmDeviceAutoSearchController extends BaseController implements MfrmDeviceAutoSearchView.MfrmDeviceAutoSearchDelegate, NetAdminController.NetAdminControllerDelegate {

    private MfrmDeviceAutoSearchView mfrmDeviceAutoSearchView;
    /**
     * Guards the discovery service so startAutoSearch and stopAutoSearch are each called once per
     * start/stop pair, however often startSearch or stopSearch run.
     */
    private boolean starDeviceSelfDiscoveryService = false;
    private Handler handler;
    /**
     * Search results shown in the view; each Host's select flag holds the user's selection, and
     * the view's item positions are taken as indexes into this list.
     */
    private List<Host> hostlist;
    /**
     * Mode code from the "FromType" extra; 2001, 2002, 2006 and 2007 choose the filtering,
     * connection type and save rules, and the same value is used as the result code in
     * onClickAddNow.
     */
    private int addFromType;

    /**
     * These codes are compared with the return of addLoacalP2PDevcie and with the "ret" field of
     * DDNS save responses.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;                              //执行成功（不一定添加成功）
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;                              //该设备已经存在（不能重复添加同一个账号下相同的主动模式设备）
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;                        //相同IP地址已经存在
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;                           //另一个账号已经存在该主动模式设备

    /**
     * Number of saves still pending in the current batch; each finished save decrements it and the
     * path that brings it to zero leaves the screen.
     */
    private int count = 0;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras addFromType stays 0, which matches none of the mode checks, so every
        // mode-specific filter is skipped.
        if (bundle == null) return;
        addFromType = bundle.getInt("FromType");

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_auto_search_controller);
        // The view must get its delegate before the search starts so list clicks and dialog
        // confirmations reach this class.
        mfrmDeviceAutoSearchView = (MfrmDeviceAutoSearchView) findViewById(R.id.device_auto_search_view);
        mfrmDeviceAutoSearchView.setDelegate(this);
        // The handler has to exist before delayedStartAndStopSearch posts to it and before any
        // discovery callback arrives.
        handler = new MyHandler();
        hostlist = new ArrayList<Host>();
        // Registered before the search is scheduled so no found-device callback is missed.
        NetAdminController.GetInstance().setDelegate(this);
        delayedStartAndStopSearch();
    }

    /**
     * Snapshot of the SDK's saved hosts, used to reject devices already on the account; it is null
     * until the first onResume.
     */
    List<Host> currentHosts;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so devices added on another screen are counted as existing.
        currentHosts = TDDataSDK.getInstance().getHosts();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 搜索
     */
    public void delayedStartAndStopSearch() {
        // Message 0 after 1 s starts discovery and message 2 after 11 s stops it, giving a 10 s
        // search window; as handler messages both can be dropped in onDestroy.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 1000);

        Message msg2 = new Message();
        msg2.what = 2;
        handler.sendMessageDelayed(msg2, 11000);
    }

    public void startSearch() {
        // Results are cleared even if discovery is already running, so calling this again restarts
        // the list but not the service.
        hostlist.clear();
        if (!starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().startAutoSearch();
        }
    }

    public void stopSearch() {
        // Safe to call twice; the flag turns a second call into a no-op.
        if (starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().stopAutoSearch();
        }
    }

    // The LAN search reports each device as a NetAdminHost; its fields go to the form below, in that form's order.
    @Override
    public void FindServerNotifyFun(NetAdminHost h) {
        // The NetAdminHost getters are passed positionally, so changing either parameter list
        // means changing this call too.
        FindServerNotifyFun(h.getIp(), h.getMac(), h.getMask(), h.getGateway(), h.getDns(), h.getClientPort(), h.getServerPort(), h.getHttpPort(),
                h.getDeviceType(), h.getChanNum(), h.getProductModel(), h.getFactoryID(), h.getKernelVersion(), h.getOcxVersion(), h.getDeviceSN(),
                h.getAppCloudType(), h.getActivation(), h.getIsSupportUdpActive());
    }

    /**
     * Builds a Host from one discovery report, drops it if the mode's duplicate and type rules
     * reject it, and otherwise posts it to MyHandler, which alone appends to hostlist.
     */
    public void FindServerNotifyFun(String ip, String szMacAddress, String szInnerIP, String szInnerMask, String szGate, int type, int port, int alarmNum, int productType, int videoChNum, int channelnum, String sn, String nvrkey, String usrname, String name, int connType, int ddnsLogstatus, int iIsSupportUdpActive) {
        Host host = new Host();

        // Every "ID" substring is removed from the serial, e.g. "ID12345" becomes "12345", and the
        // result serves as caption and product id.
        String productId = sn.replace("ID", "");
        // The name is encrypted through the SDK so it can be compared with stored device names;
        // devInfoSave later decrypts it back for the caption.
        String localDeviceName = TDDataSDK.getInstance().encryPt(name);
        // ALI reports are kept for any product type and only get a product key for types 12 and 4;
        // other reports need a non-empty product id, a non-blank IP and type 4 or 12.
        if (connType == Enum.ConnType.ALI.getValue()) {
            host.setStrId("");
            host.setAddress(ip);
            host.setiPort(port);
            host.setStrCaption(productId);
            host.setStrProductId(productId);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiConnType(Enum.ConnType.ALI.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.ALI.getName());
            host.setDeviceName(localDeviceName);
            host.setiIsSupportUdpActive(iIsSupportUdpActive);
            if (productType == 12) {
                host.setProductKey("YOUR_PRODUCT_KEY_12");
            } else if (productType == 4) {
                host.setProductKey("YOUR_PRODUCT_KEY_4");
            }
        } else {
            if (TextUtils.isEmpty(productId))
                return;
            if (TextUtils.isEmpty(ip.trim())) {
                return;
            }
            if (productType == 4 || productType == 12) {//只处理产品类型4和12
            } else {
                return;
            }
            host.setStrId("");
            host.setAddress(ip);
            host.setiPort(port);
            host.setStrCaption(productId);
            host.setStrProductId(productId);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiConnType(Enum.ConnType.P2P.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        }

        // The mode checks sit inside the loop, so with no saved hosts none of them run, including
        // the empty-name rejection for 2007 and the named-device rejection for 2001.
        if (currentHosts != null && currentHosts.size() > 0) {
            for (Host hostx : currentHosts) {
                // Mode 2007 matches existing hosts by encrypted device name and rejects any report
                // whose name is empty.
                if (addFromType == 2007) {
                    if (TextUtils.isEmpty(localDeviceName) || TextUtils.equals(localDeviceName, hostx.getDeviceName())) {
                        return;
                    }
                }
                // Mode 2001 drops any report that carries a name and otherwise rejects a product
                // id already saved.
                if (addFromType == 2001) {
                    if (!TextUtils.isEmpty(name)) {
                        return;
                    } else {
                        if (hostx.getStrProductId().equals(productId)) {
                            return;
                        }
                    }
                }

                // Mode 2002 rejects an IP already saved, and also a product id that equals the QR
                // code of a saved active-mode host.
                if (addFromType == 2002) {
                    if (hostx.getAddress().equals(ip)) {
                        return;
                    }
                    if (hostx.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
                        //当该设备是主动模式时
                        if (hostx.getStrQrcode().equals(productId)) {
                            return;
                        }
                    }
                }
                // Mode 2006 compares the product id with saved QR codes, only for active-mode P2P
                // hosts, and for non-P2P hosts also rejects a matching address.
                if (addFromType == 2006) {
                    if (hostx.getiConnType() == Enum.ConnType.P2P.getValue()) {
                        //P2P主动模式
                        if (hostx.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
                            if (hostx.getStrQrcode().equals(productId)) {
                                return;
                            }
                        }
                    } else {
                        if (hostx.getStrQrcode().equals(productId)) {
                            return;
                        }
                        if (hostx.getAddress().equals(ip)) {
                            return;
                        }
                    }
                }
            }
        }

        // Discovery can report a device again during the window; this check against hosts already
        // listed keeps it from appearing twice, using the same key per mode.
        for (int i = 0; i < hostlist.size(); i++) {
            String product_id = hostlist.get(i).getStrProductId();
            if (addFromType == 2007) {
                if (TextUtils.isEmpty(localDeviceName) || TextUtils.equals(localDeviceName, hostlist.get(i).getDeviceName())) {
                    return;
                }
            }
            if (addFromType == 2001) {
                if (productId.equals(product_id)) {
                    return;
                }
            }
            String address = hostlist.get(i).getAddress();
            if ((addFromType == 2002) && ip.equals(address)) {
                return;
            }
            if ((addFromType == 2006) && productId.equals(product_id)) {
                return;
            }

        }

        // Final type gate: 2007 lists only ALI devices and 2001 lists none, while other modes
        // accept both.
        if (addFromType == 2007 && host.getiConnType() != Enum.ConnType.ALI.getValue()) {
            return;
        }

        if (addFromType == 2001 && host.getiConnType() == Enum.ConnType.ALI.getValue()) {
            return;
        }

        // The Host crosses to the handler's thread; MyHandler appends it and refreshes the view
        // there.
        Message msg = new Message();
        msg.obj = host;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * 返回
     */
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickDeviceSearchListItem(Host host, int position) {
        // Only the position is used, so the view's list order must match hostlist.
        if (hostlist.get(position).isSelect())
            hostlist.get(position).setSelect(false);
        else
            hostlist.get(position).setSelect(true);
        // Lets the view redraw the selection state after the flag flips.
        mfrmDeviceAutoSearchView.updateSelectIndex();
    }

    /**
     * 添加多台
     */
    @Override
    public void onClickMultipleChoice() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 直接添加
     */
    @Override
    public void onClickAddNow() {
        // Each selected host first gets the connection type of the mode: ALI for 2007, P2P for
        // 2001, DDNS for every other mode.
        List<Host> list = new ArrayList<Host>();
        for (int i = 0; i < hostlist.size(); i++) {
            if (hostlist.get(i).isSelect()) {
                //根据不同的扫描状态选择不同的connType
                if (addFromType == 2007) {
                    hostlist.get(i).setiConnType(Enum.ConnType.ALI.getValue());
                } else if (addFromType == 2001) {
                    hostlist.get(i).setiConnType(Enum.ConnType.P2P.getValue());
                } else {
                    hostlist.get(i).setiConnType(Enum.ConnType.DDNS.getValue());
                }
                list.add(hostlist.get(i));
            }
        }
        if (list.size() == 0) {
            T.showShort(this, getResources().getString(R.string.dm_device_auto_search_not_select));
        } else if (list.size() == 1) {
            Intent intent = new Intent();
            intent.putExtra("SelectHost", (Serializable) list.get(0));
            setResult(addFromType, intent);
            finish();
        } else {
            // Several ALI hosts are saved at once with empty credentials; other modes ask for
            // credentials in a dialog whose confirm button calls onClickBtnSure.
            if (addFromType == 2007) {//阿里设备不输入用户名密码直接添加
                onClickBtnSure("", "");
            } else
                mfrmDeviceAutoSearchView.showDialog();
        }
    }

    /**
     * Validates the host's credentials and rewrites its fields for the mode's save path; false
     * means a toast was shown and the caller skips this host.
     */
    private boolean getAddDeviceInfo(Host host) {
        String strId = host.getStrProductId();
        String caption = host.getStrCaption();
        // In mode 2002 the IP address stands in for both id and caption.
        if (addFromType == 2002) {
            strId = host.getAddress();
            caption = host.getAddress();
            if (TextUtils.isEmpty(String.valueOf(host.getiPort())))      //设备端口号是否为null或空字符串
                T.showShort(this, R.string.dm_device_input_can_not_be_empty);
        }

        if (!CheckInput.InputName(host.getUsername())) {             //用户名是否合法
            T.showShort(this, getResources().getString(R.string.dm_device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(host.getPassword())) {           //密码是否合法
            T.showShort(this, getResources().getString(R.string.dm_device_remotesetting_edittext_password));
            return false;
        }
        // Mode 2007 keeps the host as discovery built it and only needs the credential checks
        // above.
        if (addFromType == 2007) {

        } else if (addFromType == 2001) {
            host.setStrId(strId);
            host.setStrCaption(caption);
            host.setStrProductId(strId);
            host.setAddress("");
            host.setUsername(host.getUsername());
            host.setPassword(host.getPassword());
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiConnType(Enum.ConnType.P2P.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        } else {
            //生成Host Id
            host.setStrId(UUID.randomUUID().toString().replace("-", ""));
            host.setAddress(host.getStrAddress());
            host.setiPort(host.getiPort());
            host.setUsername(host.getUsername());
            host.setPassword(host.getPassword());
            host.setiConnType(Enum.ConnType.DDNS.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.DDNS.getName());
            // 2006 uses the product id as caption and marks the host active-mode; any other mode
            // on this path becomes an IP-domain host captioned with its address or caption.
            host.setStrCaption(addFromType == 2006 ? strId : caption);
            host.setiSubConnType(addFromType == 2006 ? Enum.SubConnType.ACTIVE.getValue() : Enum.SubConnType.IPDOMAIN.getValue());
            // Active-mode hosts connect through the directory server, so its address, port and
            // server credentials replace the device's own, and the product id is kept as the QR
            // code that the discovery filter checks.
            if (addFromType == 2006) {
                DirectoryServerCfg directoryServerCfg = ActivityModeUtils.getActiveModeParam(this);
                host.setAddress(directoryServerCfg.getDirectoryServerIp());
                host.setiPort(directoryServerCfg.getDirectoryServerPort());
                host.setServerPassword(directoryServerCfg.getDirectoryServerPassword());
                host.setServerUsername(directoryServerCfg.getDirectoryServerUsername());
                host.setStrQrcode(strId);
            }
        }
        return true;
    }

    /**
     * Applies one username and password to every selected host, then saves each accepted one; the
     * first accepted host sets count to the batch size and shows the progress dialog.
     */
    @Override
    public void onClickBtnSure(String username, String password) {
        List<Host> list = new ArrayList<Host>();
        for (int i = 0; i < hostlist.size(); i++) {
            if (hostlist.get(i).isSelect()) {
                list.add(hostlist.get(i));
            }
        }
        if (list.size() == 0) {
            T.showShort(this, getResources().getString(R.string.dm_device_auto_search_not_select));
            return;
        }
        // Reset so the first accepted host runs the setup block below.
        count = 0;
        int addcount = list.size();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setUsername(username);
            list.get(i).setPassword(password);
            if (getAddDeviceInfo(list.get(i))) {
                // A host whose id is already saved ends the whole batch here, not just this host.
                for (Host host : currentHosts) {
                    if (host.getStrId().equals(list.get(i).getStrId())) {
                        T.showShort(this, R.string.dm_device_is_already_exist);
                        if (count > 0) {
                            // The hosts not yet started are subtracted from count; e.g. three
                            // selected, the first save already finished (count 2), a duplicate at
                            // index 1 subtracts 2, reaching zero and leaving the screen.
                            count -= list.size() - i;
                            if (count == 0) {
                                hiddenProgressDialog();
                                jumpToDeviceListView();
                            }
                        }
                        return;
                    }
                }
                if (list.get(i) == null) {
                    L.e("host == null");
                    return;
                }
                // The channel count is reset to 0 before saving.
                list.get(i).setiChannelCount(0);
                // count is still 0 only before the first save in this batch, so the dialog setup
                // runs once.
                if (count == 0) {
                    count = addcount;
                    showMyProgressDialog();
                    mfrmDeviceAutoSearchView.closeDialog();
                }
                devInfoSave(list.get(i));
            }
        }
    }

    /**
     * Saves one host by its connection type; each branch decrements count when that host's save
     * finishes, synchronously or from a callback.
     */
    private void devInfoSave(Host host) {
        if (host.getiConnType() == Enum.ConnType.ALI.getValue()) {
            //已登录，但未登录阿里账号
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                count--;
                if (count == 0) {
                    hiddenProgressDialog();
                    jumpToDeviceListView();
                }
                return;
            }
            showMyProgressDialog();
            // The caption becomes the decrypted discovery name before the server save.
            host.setStrCaption(TDDataSDK.getInstance().decryPt(host.getDeviceName()));
            addAliDevice(host);
        } else if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            // Without either login the P2P device is stored locally with a synchronous return
            // code; any nonzero code shows the failure toast, preceded by an "already exists"
            // toast for -30 or -32.
            if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                int localP2PDevice = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
                count--;
                if (localP2PDevice != 0) {
                    if (localP2PDevice == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        T.showShort(this, R.string.dm_device_is_already_exist);
                    }
                    if (localP2PDevice == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        T.showShort(this, R.string.dm_device_is_already_exist);
                    }
                    T.showShort(this, R.string.dm_device_add_failed);
                }
                if (count == 0) {
                    hiddenProgressDialog();
                    jumpToDeviceListView();
                }
            } else {
                //添加入服务端
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String response) {
                        count--;
                        try {
                            // The response's "ret" is 0 on success, and -10 and -22 get their own
                            // messages; a parse error is only logged, and count still falls.
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.getInt("ret");
                            switch (ret) {
                                case 0:
                                    break;
                                case -10:
                                    ToastUtils.showShort(R.string.dm_device_notaddtwice);
                                    break;
                                case -22:
                                    ToastUtils.showShort(R.string.dm_device_notregister);
                                    break;
                                default:
                                    ToastUtils.showShort(R.string.dm_device_add_failed);
                                    break;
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
                    public void onFailed(int errCode, String msg) {
                        count--;
                        ToastUtils.showShort(msg);
                        if (count == 0) {
                            hiddenProgressDialog();
                            jumpToDeviceListView();
                        }
                    }

                    @Override
                    public void onFailed(int errCode) {
                        count--;
                        ToastUtils.showShort(getResources().getString(R.string.dm_device_add_failed));
                        if (count == 0) {
                            hiddenProgressDialog();
                            jumpToDeviceListView();
                        }
                    }
                });
            }
        } else if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
            // DDNS saves report "ret" with the ACTIVE_RET codes: -31 means the IP exists, -30 and
            // -32 mean the device exists, others are generic failures.
            TDDataSDK.getInstance().addDDNSHost(host, new TDDataSDKLisenter.listener() {

                @Override
                public void onSuccess(String response) {
                    count--;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int ret = jsonObject.getInt("ret");
                        switch (ret) {
                            case 0:

                                break;
                            case ACTIVE_RET_OPERATE_DEVICE_IP_EXIST:
                                ToastUtils.showShort(R.string.dm_remote_setting_net_configuration_ip_exists);
                                break;
                            case ACTIVE_RET_OPERATE_ADD_EXIST:
                            case ACTIVE_RET_OPERATE_DEVICE_EXIST:
                                ToastUtils.showShort(R.string.dm_device_name_is_already_exist);
                                break;
                            default:
                                ToastUtils.showShort(R.string.dm_device_add_failed);
                                break;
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
                public void onFailed(int errCode) {
                    count--;
                    ToastUtils.showShort(getResources().getString(R.string.dm_device_add_failed));
                    if (count == 0) {
                        hiddenProgressDialog();
                        jumpToDeviceListView();
                    }
                }
            });
        }
    }

    /**
     * 服务端添加阿里设备
     */
    private void addAliDevice(Host host) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                LogUtils.d("addHostById");
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String response) {
                        // Completion is the success signal; no item is ever emitted.
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        if (e.isDisposed()) {
                            return;
                        }
                        // The not-in-windows code is turned into an error carrying that code's
                        // name, because retryWhen tells retryable errors apart by message text
                        // only.
                        if (errCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                            e.onError(new Throwable(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName()));
                        } else {
                            e.onError(new Throwable(msg));
                        }

                    }

                    @Override
                    public void onFailed(int errCode) {
                        // This failure completes rather than errors, so it is not retried and is
                        // counted like a success after the toast.
                        ToastUtils.showShort(getString(R.string.dm_device_add_failed));
                        e.onComplete();
                    }
                });
            }
        }).timeout(10, TimeUnit.SECONDS, Schedulers.computation(), Observable.error(new Throwable(StringUtils.getString(R.string.dm_timeout)))
        ).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                // Errors are zipped with range(0, 4), so the n-th error gets index n-1 and at most
                // four errors are paired.
                return throwableObservable
                        .zipWith(Observable.range(0, 4), new BiFunction<Throwable, Integer, Pair<Integer, Throwable>>() {
                            @Override
                            public Pair<Integer, Throwable> apply(Throwable throwable, Integer integer) throws Exception {
                                return new Pair<>(integer, throwable);
                            }
                        }).flatMap(new Function<Pair<Integer, Throwable>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Pair pair) throws Exception {
                                int retryCount = (Integer) pair.first;
                                Throwable throwable = (Throwable) pair.second;
                                if (throwable != null) {
                                    if (TextUtils.equals(throwable.getMessage(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName())) {
                                        // Tracing a device that keeps failing with not-in-windows:
                                        // index 0 kicks it off, waits 10 s and retries, indexes 1
                                        // and 2 wait 10 s and retry, index 3 gives up, four
                                        // attempts in all.
                                        return retryCount == 3 ? Observable.error(throwable) : retryCount == 0 ? kickOff(host).delay(10, TimeUnit.SECONDS) : Observable.timer(10, TimeUnit.SECONDS);
                                    } else {
                                        // Any other error ends the chain at once without retry.
                                        return Observable.error(throwable);
                                    }
                                }

                                return Observable.error(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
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
            public void accept(Throwable throwable) throws Exception {
                // Failure and success both decrement count once, so an ALI host settles the batch
                // either way.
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
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            // An empty error consumer is still given so the error ends here and is not passed to
            // RxJava's global error handler.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * 从扫描中添加阿里设备时，若该设备在windows上登录则无法添加，需要先踢出该登录
     */
    private Observable<Object> kickOff(Host host) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                LogUtils.d("开始踢出设备");
                TDDataSDK.getInstance().kickoff(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("踢出设备成功");
                        observableEmitter.onNext("");
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        LogUtils.d("踢出设备失败");
                        observableEmitter.onError(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                    }

                    @Override
                    public void onFailed(int errCode) {
                        LogUtils.d("踢出设备失败");
                        observableEmitter.onError(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                    }
                });
            }
        });
    }

    /**
     * Called when count reaches zero: broadcasts the device-change action so listeners reload
     * their lists, then opens the home activity with CLEAR_TOP and finishes this screen.
     */
    public void jumpToDeviceListView() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }

    /**
     * Stops discovery, detaches from the singleton so no more reports arrive, and removes all
     * queued messages, including the scheduled stop and hosts not yet listed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSearch();
        NetAdminController.GetInstance().setDelegate(null);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (hostlist.size() > 0)
            hostlist.clear();
    }

    @Override
    public void activeDevice(String ddnsLogSn, int ddnsLogstatus) {

    }

    /**
     * Created on the main thread with the default constructor, so it uses that thread's looper;
     * message 0 starts the search, 1 adds a found host and refreshes the list, 2 stops the search.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startSearch();
            }
            if (msg.what == 1) {
                mfrmDeviceAutoSearchView.setNoData(false);
                Host host = (Host) msg.obj;
                hostlist.add(host);
                mfrmDeviceAutoSearchView.updateSearchList(hostlist, addFromType);
            }
            // Message 2 ends the window: discovery and the animation stop, and the empty state
            // shows only if nothing was found.
            if (msg.what == 2) {
                stopSearch();
                mfrmDeviceAutoSearchView.stopAnimator();
                if (hostlist.size() == 0) {
                    mfrmDeviceAutoSearchView.setNoData(true);
                }
            }
        }
    }
}
