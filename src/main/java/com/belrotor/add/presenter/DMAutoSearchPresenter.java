/*
 * Runs a screen that finds devices on the local network, lets the user tick some of them, and adds
 * the ticked ones, collecting a result per device for a final dialog. initData must run first: it
 * creates hostlist and the Handler, registers this object as the discovery delegate and reads the
 * saved hosts used for de-duplication. Discovery results arrive through FindServerNotifyFun, are
 * filtered and posted as message 1 to MyHandler, which appends them to hostlist and refreshes the
 * view; messages 0, 2 and 3 start the search, stop it and hide the status view. addAllDevice sets
 * the shared counter count to the number of ticked hosts and hands each one to devInfoSave, whose
 * synchronous, callback and RxJava paths lower count and record a HostAddState as attempts end;
 * the path that brings count to zero hides the progress dialog and shows the results. ALI hosts go
 * through an Rx chain that logs on to read the serial number, then adds the device in the cloud
 * with a timeout and limited retries.
 */
package com.belrotor.add.presenter;

import android.app.Activity;
import com.mobile.wiget.bean.NetAdminHost;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.zalrevio.add.bean.HostAddState;
import com.belrotor.add.contract.DMAutoSearchContract;
import com.belrotor.add.model.DMAutoSearchModel;
import com.belrotor.add.view.DMDeviceAutoSearchActivity;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants.TDDeviceLogonStatus;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.NetAdminController;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.wiget.util.L;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the screen's presenter and as the delegate that the discovery controller calls with
 * each device it finds.
 */
public class DMAutoSearchPresenter implements DMAutoSearchContract.Presenter, NetAdminController.NetAdminControllerDelegate {

    /**
     * Set to null in onDetach; the addHostById callbacks check it for null because they can end
     * after detach.
     */
    private DMAutoSearchContract.View mView;
    private DMAutoSearchContract.Model model;
    private Context mContext;

    /**
     * Created in initData; the no-argument Handler constructor binds it to the looper of the
     * thread that calls initData, so hostlist is changed on that thread.
     */
    private Handler handler;
    //自动搜索的设备列表
    private List<Host> hostlist;
    //当前已添加的设备列表
    private List<Host> currentHosts;
    //用户勾选要添加的设备列表
    private List<Host> selectHost;

    /**
     * Device type codes accepted by the search; any other deviceType is dropped by the P2P filter
     * in FindServerNotifyFun.
     */
    private static int DEVICE_NVR = 0xc;

    private static int DEVICE_IPC = 0x4;
    /**
     * Flipped by selectAll, cleared by isHasSelected(false) and set by isSelectAll(boolean), so
     * the next selectAll call does the opposite of the view's current state.
     */
    private boolean isSelectAll = false;
    //设备自动发现服务
    private boolean starDeviceSelfDiscoveryService = false;

    /**
     * Filled with one entry per add attempt that reports a result, cleared at the start of each
     * addAllDevice run and passed whole to showDialog.
     */
    private List<HostAddState> hostAddStateList = new ArrayList<>();
    //待完成添加的设备数
    private int count = 0;

    /**
     * The activity is kept as the context for string resources and for registering the
     * device-message receiver.
     */
    public DMAutoSearchPresenter(Activity activity, DMAutoSearchContract.View view) {
        this.mContext = activity;
        this.mView = view;
        this.model = new DMAutoSearchModel();
    }

    /**
     * The view is cleared first so that nothing left over updates it. Pending messages 0 to 3 are
     * removed so that no delayed start or stop runs after detach. Dispose comes before the context
     * is cleared and cancels the ALI add chains, whose cleanup still needs the context.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        stopSearch();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dispose();
        if (mContext != null) {
            mContext = null;
        }
        if (model != null) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void startSearch() {
        // Needs initData first, since hostlist is created there; emptying it lets this run's
        // results be de-duplicated only against each other and the saved hosts.
        hostlist.clear();
        //开启设备自动搜索  防止重复开启
        if (!starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = true;
            // The flag keeps a second startSearch from restarting the shared controller; results
            // come back through the delegate set in initData.
            NetAdminController.GetInstance().startAutoSearch();
        }
    }

    @Override
    public void stopSearch() {
        //关闭设备自动搜索 防止重复关闭
        if (starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().stopAutoSearch();
        }
    }

    /**
     * This is called by the discovery service. It only filters the result and builds a Host; the
     * list itself is changed on the handler's thread. Results with the ALI connection type return
     * at once.
     */
    // The LAN search reports each device as a NetAdminHost; its fields go to the form below, in that form's order.
    @Override
    public void FindServerNotifyFun(NetAdminHost h) {
        // By position, the factory ID becomes strProductId, the device SN becomes strDeviceName,
        // the app cloud type becomes connType and the server port becomes port.
        FindServerNotifyFun(h.getIp(), h.getMac(), h.getMask(), h.getGateway(), h.getDns(), h.getClientPort(), h.getServerPort(), h.getHttpPort(),
                h.getDeviceType(), h.getChanNum(), h.getProductModel(), h.getFactoryID(), h.getKernelVersion(), h.getOcxVersion(), h.getDeviceSN(),
                h.getAppCloudType(), h.getActivation(), h.getIsSupportUdpActive());
    }

    /**
     * strProductId must be non-null, since replace is called on it first; replace removes every
     * "ID", so "ID12345" gives strId "12345".
     */
    public void FindServerNotifyFun(String ip, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt1, int port, int paramInt3, int deviceType, int paramInt5, int paramInt6, String strProductId, String localIP, String gateway, String strDeviceName, int connType, int paramInt10, int channelCount) {
        Host host = new Host();
        String strId = strProductId.replace("ID", "");
        String decryPtName = TDDataSDK.getInstance().encryPt(strDeviceName);
        if (connType == Enum.ConnType.ALI.getValue()) {
            //阿里连接类型的设备不加入搜索列表
            return;
        } else if (connType == Enum.ConnType.ALI.getValue()) {
            //设备名称为空 不是三元组设备
            if (TextUtils.isEmpty(strDeviceName))
                return;
            host.setStrId("");
            host.setAddress(ip);
            host.setiPort(port);
            host.setStrCaption(strId);
            host.setStrProductId(strId);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiConnType(Enum.ConnType.ALI.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.ALI.getName());
            host.setDeviceName(decryPtName);
            if (deviceType == DEVICE_NVR) {
                host.setProductKey("<NVR_PRODUCT_KEY>");
            } else if (deviceType == DEVICE_IPC) {
                host.setProductKey("<IPC_PRODUCT_KEY>");
            }
            //与当前已添加的设备列表去重
            if (currentHosts != null && currentHosts.size() > 0) {
                for (Host host1 : currentHosts) {
                    if (host1.getiConnType() == Enum.ConnType.ALI.getValue()) {
                        if (TextUtils.equals(host1.getDeviceName(), decryPtName)) {
                            return;
                        }
                    }
                }
            }
            //与自动搜索列表去重
            for (int i = 0; i < hostlist.size(); i++) {
                if (hostlist.get(i).getiConnType() == Enum.ConnType.ALI.getValue()) {
                    if (TextUtils.equals(hostlist.get(i).getDeviceName(), decryPtName)) {
                        return;
                    }
                }
            }
        } else {
            //设备id为空
            if (TextUtils.isEmpty(strId)) {
                return;
            }
            //IP为空
            if (TextUtils.isEmpty(ip.trim())) {
                // An IP made only of spaces trims to "" and is dropped.
                return;
            }

            //设备类型为非nvr非ipc
            if (!(deviceType == DEVICE_IPC || deviceType == DEVICE_NVR)) {
                return;
            }

            // strId stays empty here; getAddDeviceInfo later copies the product ID into it before
            // the host is saved.
            host.setStrId("");
            host.setAddress(ip);
            host.setiPort(port);
            host.setStrCaption(strId);
            host.setStrProductId(strId);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            // 设置设备的连接类型
            host.setiConnType(Enum.ConnType.P2P.getValue());

            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
            //扫描到设备，可能已经添加过了，遍历当前添加的设备列表，查看是否有重复设备
            if (currentHosts != null && currentHosts.size() > 0) {
                for (Host host1 : currentHosts) {
                    if (host1.getStrProductId().equals(strId)) {
                        return;
                    }
                }
            }
            //与已扫描到的设备去重
            for (int i = 0; i < hostlist.size(); i++) {
                if (strId.equals(hostlist.get(i).getStrProductId())) {
                    //如果find到的设备id和list中的一样，则不添加
                    return;
                }
            }

        }
        //交给主线程更新搜索列表
        if (handler != null) {
            // Message 1 carries the built Host to MyHandler; if initData has not run, handler is
            // null and the result is dropped.
            Message msg = new Message();
            msg.obj = host;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }


    @Override
    public void onClickDevice(int position) {
        // Only an upper bound is checked; the tapped row's flag is toggled and the whole list is
        // pushed back to the view.
        if (hostlist != null && position < hostlist.size()) {
            if (hostlist.get(position).isSelect()) {
                //如果被选中则取消
                hostlist.get(position).setSelect(false);
            } else {
                hostlist.get(position).setSelect(true);
            }
            mView.updateSearchList(hostlist);
        } else {
            L.e("hosts == null || poistion >= this.hosts.size()");
        }
    }

    @Override
    public void selectAll() {
        // The flag is flipped rather than read from the rows: the first call ticks every row, the
        // second clears them all.
        isSelectAll = !isSelectAll;
        for (int i = 0; i < hostlist.size(); i++) {
            hostlist.get(i).setSelect(isSelectAll);
        }
        mView.updateSearchList(hostlist);
    }

    @Override
    public void addAllDevice() {
        // A fresh list of ticked hosts is built per call; any host that is not ALI is forced to
        // P2P before it is queued.
        selectHost = new ArrayList<>();
        for (int i = 0; i < hostlist.size(); i++) {
            Host host = hostlist.get(i);
            if (host.isSelect()) {
                if (host.getiConnType() != Enum.ConnType.ALI.getValue()) {
                    host.setiConnType(Enum.ConnType.P2P.getValue());
                }
                selectHost.add(host);
            }
        }

        // With nothing ticked the user gets a toast and no progress or result dialog is shown.
        if (selectHost.size() == 0) {
            mView.showToast(mContext.getResources().getString(R.string.dm_device_auto_search_not_select));
            return;
        }
        // count stays 0 until the first host passes the duplicate checks; it is then set to
        // dcount, the number of ticked hosts, and each finished attempt lowers it.
        count = 0;
        int dcount = selectHost.size();
        if (hostAddStateList != null) {
            hostAddStateList.clear();
        }
        for (int i = 0; i < selectHost.size(); i++) {
            selectHost.get(i).setUsername("admin");
            selectHost.get(i).setPassword("1111");
            // getAddDeviceInfo always returns true, so every ticked host reaches the duplicate
            // checks.
            if (getAddDeviceInfo(selectHost.get(i))) {
                // A match against a saved host stops the loop and writes off this host and all
                // later ones. Example with three local P2P hosts: i=0 sets count to 3 and saves,
                // giving 2; i=1 gives 1; a duplicate at i=2 calls finishRemaining(1), count hits 0
                // and the dialog shows. A duplicate at i=0 finds count still 0, so no dialog
                // appears.
                for (Host host : currentHosts) {
                    if (selectHost.get(i).getiConnType() == Enum.ConnType.ALI.getValue() && host.getiConnType() == Enum.ConnType.ALI.getValue()) {
                        if (TextUtils.equals(selectHost.get(i).getDeviceName(), host.getDeviceName())) {
                            mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                            finishRemaining(dcount - i);
                            return;
                        }
                    }
                    // strId was just set to the product ID by getAddDeviceInfo, so this matches
                    // saved hosts by product ID for every connection type.
                    if (host.getStrId().equals(selectHost.get(i).getStrId())) {
                        mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                        finishRemaining(dcount - i);
                        return;
                    }
                }
                if (selectHost.get(i) == null) {
                    L.e("host == null");
                    return;
                }
                // The channel count is reset to 0 before the host is handed to devInfoSave.
                selectHost.get(i).setiChannelCount(0);
                // Only the first host to get past the checks sets the counter and opens the
                // progress dialog.
                if (count == 0) {
                    count = dcount;
                    mView.showMyProgressDialog();
                }
                devInfoSave(selectHost.get(i));
            }
        }
    }

    /**
     * Subtracts the hosts that will never start, including the duplicate itself; it does nothing
     * while count is 0, and shows the results once the subtraction reaches 0.
     */
    private void finishRemaining(int remaining) {
        if (count > 0) {
            count -= remaining;
            if (count == 0) {
                mView.hiddenProgressDialog();
                mView.showDialog(hostAddStateList);
            }
        }
    }

    @Override
    public void isHasSelected(boolean isHasSelected) {
        // Clearing the flag when nothing is ticked makes the next selectAll tick every row.
        if (!isHasSelected)
            isSelectAll = false;
        mView.updateSelectStatus(isHasSelected);
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        mView.updateAllSelectStatus(isSelectAll);
    }

    @Override
    public void delayedStartAndStopSearch() {
        // Starts the search after 1 s and stops it after 11 s, so a search lasts about 10 s;
        // handler must already exist from initData.
        Message message = new Message();
        message.what = 0;
        handler.sendMessageDelayed(message, 1000);

        Message message2 = new Message();
        message2.what = 2;
        handler.sendMessageDelayed(message2, 11000);
    }

    @Override
    public void initData() {
        // Must run before startSearch, selectAll, addAllDevice or delayedStartAndStopSearch, which
        // all use hostlist or handler.
        hostlist = new ArrayList<>();
        handler = new MyHandler();

        //通过监听获得服务器查找结果
        NetAdminController.GetInstance().setDelegate(this);

        // This snapshot is what both FindServerNotifyFun and addAllDevice de-duplicate against.
        currentHosts = TDDataSDK.getInstance().getHosts();
    }

    @Override
    public void activeDevice(String strProdId, int lActiveSate) {

    }

    /**
     * Routes a host by connection type and login state; the immediate branches lower count and
     * record a state at once, while the others do it in their callbacks.
     */
    private void devInfoSave(final Host host) {
        final HostAddState hostAddState = new HostAddState();
        hostAddState.setHost(host);

        if (host.getiConnType() == Enum.ConnType.ALI.getValue()) {

            // An ALI host while logged in only to the account but not to ALI is recorded as -1
            // without any call.
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                count -= 1;
                hostAddState.setAddState(-1);
                hostAddStateList.add(hostAddState);
                if (count == 0) {
                    mView.hiddenProgressDialog();
                    mView.showDialog(hostAddStateList);
                }
                return;
            }

            // The device name holds the encrypted serial number; its decrypted form becomes the
            // caption before the cloud add.
            mView.showMyProgressDialog();
            host.setStrCaption(TDDataSDK.getInstance().decryPt(host.getDeviceName()));
            addAliDevice(host, hostAddState);
        } else if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {

            // A P2P host while logged in only to ALI is recorded as -1 without any call.
            if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {
                count -= 1;
                hostAddState.setAddState(-1);
                hostAddStateList.add(hostAddState);
                if (count == 0) {
                    mView.hiddenProgressDialog();
                    mView.showDialog(hostAddStateList);
                }
                return;
            }

            // With neither login the host is stored locally and synchronously; codes 0, -30 and
            // -32 are kept and any other code is recorded as -1.
            if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                //未登录p2p
                int state = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
                count -= 1;
                if (state == 0) {
                    hostAddState.setAddState(0);
                } else if (state == -30) {
                    hostAddState.setAddState(-30);
                } else if (state == -32) {
                    hostAddState.setAddState(-32);
                } else {
                    hostAddState.setAddState(-1);
                }
                hostAddStateList.add(hostAddState);
                if (count == 0) {
                    mView.hiddenProgressDialog();
                    mView.showDialog(hostAddStateList);
                }
            } else {

                // With an account login the host is added remotely; the reply is JSON whose "ret"
                // keeps 0, -10 or -22 and maps any other value to -1.
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String s) {
                        count -= 1;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                hostAddState.setAddState(0);
                            } else if (ret == -10) {
                                hostAddState.setAddState(-10);
                            } else if (ret == -22) {
                                hostAddState.setAddState(-22);
                            } else {
                                hostAddState.setAddState(-1);
                            }

                            hostAddStateList.add(hostAddState);

                            // Hosts that failed are taken out of selectHost, which changes the
                            // selectHost.size() test used on password errors in the ALI path.
                            if (ret != 0) {
                                selectHost.remove(host);
                            }

                            if (count == 0 && mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showDialog(hostAddStateList);
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON lowers count but records no state, so
                            // the dialog then lists fewer results than hosts.
                            e.printStackTrace();
                            if (count == 0 && mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showDialog(hostAddStateList);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        count -= 1;
                        // The server's message is shown as a toast before the host is recorded as
                        // -1.
                        ToastUtils.showShort(s);
                        hostAddState.setAddState(-1);
                        hostAddStateList.add(hostAddState);

                        if (count == 0 && mView != null) {
                            mView.hiddenProgressDialog();
                            mView.showDialog(hostAddStateList);
                        }

                    }

                    @Override
                    public void onFailed(int i) {
                        count -= 1;
                        hostAddState.setAddState(-1);
                        hostAddStateList.add(hostAddState);

                        if (count == 0 && mView != null) {
                            mView.hiddenProgressDialog();
                            mView.showDialog(hostAddStateList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds one chain per host: log on to read the serial number, then add it in the cloud.
     * onComplete records 0 and onError records -1; the password retry dialog calls this method
     * again, which builds a new chain.
     */
    private void addAliDevice(final Host host, final HostAddState hostAddState) {
        Observable.just(host)
                .flatMap(new Function<Host, ObservableSource<Host>>() {
                    @Override
                    public ObservableSource<Host> apply(Host host) throws Exception {
                        //获取设备信息
                        return logonAliDeviceForSN(host, hostAddState);
                    }
                })
                .flatMap(new Function<Host, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Host host) throws Exception {
                        return addAliDevicePure(host);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept so onDetach can cancel the chain.
                        addDisposable(d);
                        mView.showMyProgressDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        count -= 1;
                        hostAddState.setAddState(-1);
                        hostAddStateList.add(hostAddState);

                        if (count == 0) {
                            mView.hiddenProgressDialog();
                            mView.showDialog(hostAddStateList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        count -= 1;
                        hostAddState.setAddState(0);
                        hostAddStateList.add(hostAddState);

                        if (count == 0) {
                            mView.hiddenProgressDialog();
                            mView.showDialog(hostAddStateList);
                        }
                    }
                });
    }

    /**
     * Reuses a device already open at the host's address, or creates a DDNS device and waits for
     * its logon broadcast before reading the serial number.
     */
    private Observable<Host> logonAliDeviceForSN(Host host, HostAddState hostAddState) {
        // One-element arrays let the anonymous classes assign the receiver and device that the
        // finally action later reads for cleanup.
        final BroadcastReceiver[] mReceiver = new BroadcastReceiver[1];
        final TDEasyDevice[] easyDevice = new TDEasyDevice[1];
        return Observable.create(new ObservableOnSubscribe<Host>() {
            @Override
            public void subscribe(final ObservableEmitter<Host> emitter) throws Exception {
                // A fresh 32-character hex id names the new device and is how its broadcasts are
                // matched.
                final String deviceId = UUID.randomUUID().toString().replace("-", "");
                easyDevice[0] = TDEasySDK.getInstance().getAddressDevice(host.getAddress(), host.getiPort());
                if (easyDevice[0] == null) {
                    easyDevice[0] = TDEasySDK.getInstance().createEasyDevice(deviceId,
                            TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(host.getAddress(),
                                    host.getiPort(), host.getUsername(), host.getPassword(), host.getiSubConnType()));
                    if (easyDevice[0] == null) {
                        LogUtils.d("easyDevice == null");
                        emitter.tryOnError(new Throwable());
                        return;
                    }

                    mReceiver[0] = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            LogUtils.d();
                            String dstDevId = intent.getStringExtra("deviceId");
                            // -100 is the default used when the event extra is missing; a
                            // broadcast missing the event or the device id fails the chain, while
                            // events for other ids are ignored.
                            int event = intent.getIntExtra("event", -100);
                            if (event != -100 && dstDevId != null) {
                                if (TextUtils.equals(dstDevId, deviceId)) {
                                    if (event == TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                        emitter.onNext(host);
                                        emitter.onComplete();
                                    } else if (event == TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue()) {
                                        // With one host in selectHost, a password error opens a
                                        // retry dialog and this emitter gets no further signal, so
                                        // the chain stays subscribed until it is disposed.
                                        if (selectHost.size() == 1) {
                                            String text = StringUtils.getString(R.string.dm_password_verify_failed);
                                            ToastUtils.showShort(text);
                                            mView.showDialog(host, new DMDeviceAutoSearchActivity.InnerCallback() {
                                                @Override
                                                public void retry() {
                                                    addAliDevice(host, hostAddState);
                                                }
                                            });
                                        } else {
                                            emitter.onError(new Throwable());
                                        }
                                    }
                                }
                            } else {
                                emitter.tryOnError(new Throwable());
                            }
                        }
                    };
                    //注册设备消息广播
                    //easyDevice发出的广播在这里会收到
                    mContext.registerReceiver(mReceiver[0], new IntentFilter("dranonix.intent.action.DEVICE_MESSAGE"));

                } else {
                    // An already open device emits at once, and no receiver is set, so the cleanup
                    // below leaves that device alone.
                    emitter.onNext(host);
                    emitter.onComplete();
                }
            }
        })
                .flatMap(new Function<Host, ObservableSource<Host>>() {
                    @Override
                    public ObservableSource<Host> apply(final Host host2) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Host>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Host> emitter) throws Exception {

                                // Both outcomes pass the host on; on success a non-empty serial
                                // number is encrypted and stored as the device name, so a failed
                                // read does not fail the add.
                                easyDevice[0].getAliSn(new TDSDKListener.TDAliSNCallBack() {
                                    @Override
                                    public void onSuccess(String productKey, String deviceName) {
                                        LogUtils.d(productKey, deviceName);
                                        //获取设备sn，加密后作为设备名
                                        if (!TextUtils.isEmpty(deviceName)) {
                                            String decryptName = TDDataSDK.getInstance().encryPt(deviceName);
                                            host2.setDeviceName(decryptName);
                                        }
                                        emitter.onNext(host2);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        emitter.onNext(host2);
                                        emitter.onComplete();
                                    }
                                });
                            }
                        });
                    }
                })
                .doFinally(new Action() {
                    // This runs on onComplete, onError and when the chain is disposed. It
                    // unregisters the receiver and destroys the device that this chain created,
                    // never one that was already open at the address.
                    @Override
                    public void run() throws Exception {
                        LogUtils.d("doFinally");
                        if (mReceiver[0] != null) {
                            mContext.unregisterReceiver(mReceiver[0]);
                        }
                        if (mReceiver[0] != null && easyDevice[0] != null) {
                            TDEasySDK.getInstance().destroyEasyDevice(easyDevice[0]);
                        }
                    }
                });
    }

    /**
     * This cloud add emits no items, so success is signalled by completion alone. Each attempt is
     * cut off after 10 s with a timeout error. The one-argument failure shows a toast and then
     * fails, so the caller records state -1.
     */
    private Observable<Object> addAliDevicePure(final Host host) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                LogUtils.d("addHostById");
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String s) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        // The not-in-window error is turned into a Throwable whose message is the
                        // code's name, because the retry handler matches that text; other errors
                        // carry the server text and are not retried.
                        if (errorCode == TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                            emitter.onError(new Throwable(TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName()));
                        } else {
                            emitter.onError(new Throwable(errorInfo));
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                        emitter.onError(new Throwable());
                    }
                });

            }
        }).timeout(10, TimeUnit.SECONDS, Schedulers.computation(), Observable.error(new Throwable(StringUtils.getString(R.string.dm_timeout))))
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        //错误最大检查次数
                        final int maxConnectCount = 3;
                        //重试间隔
                        final int retryDelaySecond = 10;
                        // Pairing errors with range(0, 4) numbers them 0 to 3. For the
                        // not-in-window error: error 0 runs kickOff and waits 10 s, errors 1 and 2
                        // wait 10 s, error 3 fails the chain, giving at most four attempts. A
                        // timeout or any other error fails at once.
                        return throwableObservable.zipWith(
                                Observable.range(0, maxConnectCount + 1),
                                new BiFunction<Throwable, Integer, Pair<Integer, Throwable>>() {
                                    @Override
                                    public Pair<Integer, Throwable> apply(
                                            Throwable throwable,
                                            Integer integer) throws Exception {
                                        return new Pair<>(integer, throwable);
                                    }
                                })
                                .flatMap(new Function<Pair<Integer, Throwable>, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Pair pair) throws Exception {
                                        int retryCount = (int) pair.first;
                                        Throwable throwable = (Throwable) pair.second;
                                        if (throwable != null) {
                                            if (TextUtils.equals(throwable.getMessage(), TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName())) {
                                                if (retryCount == maxConnectCount) {
                                                    return Observable.error(throwable);
                                                }
                                                if (retryCount == 0) {
                                                    //首先踢出
                                                    return kickOff(host).delay(retryDelaySecond, TimeUnit.SECONDS);
                                                } else {
                                                    return Observable.timer(retryDelaySecond, TimeUnit.SECONDS);
                                                }
                                            }
                                            return Observable.error(throwable);
                                        }
                                        return Observable.error(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                                    }
                                });
                    }
                });
    }

    private CompositeDisposable mCompositeDisposable;

    /**
     * Created lazily; once dispose has run, RxJava's CompositeDisposable disposes anything added
     * later straight away.
     */
    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Emits one empty string when the device is kicked off and never completes; either failure
     * callback fails with the bind error.
     */
    private Observable<Object> kickOff(final Host host) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                LogUtils.d("开始踢出设备");
                TDDataSDK.getInstance().kickoff(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        LogUtils.d("踢出设备失败");
                        observableEmitter.onError(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("踢出设备成功");
                        observableEmitter.onNext("");
                    }

                    @Override
                    public void onFailed(int i) {
                        LogUtils.d("踢出设备失败");
                        observableEmitter.onError(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                    }
                });
            }
        });
    }

    /**
     * Only strId (copied from the product ID), the owner id, the connection type and its caption
     * change here; the other setters write back the host's own values.
     */
    private boolean getAddDeviceInfo(Host host) {
        String strId = host.getStrProductId();
        String strCaption = host.getStrCaption();
        host.setStrId(strId);
        host.setStrCaption(strCaption);
        host.setStrProductId(strId);
        host.setUsername(host.getUsername());
        host.setPassword(host.getPassword());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        if (host.getiConnType() == Enum.ConnType.ALI.getValue()) {
            host.setDeviceName(host.getDeviceName());
            host.setiConnType(Enum.ConnType.ALI.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.ALI.getName());
        } else {
            // 设置设备的连接类型
            host.setiConnType(Enum.ConnType.P2P.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        }
        return true;
    }

    /**
     * Message codes: 0 starts the search, 1 adds a found host, 2 stops the search and 3 hides the
     * status view.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                startSearch();
            }

            if (msg.what == 1) {
                // The empty state is hidden as soon as any result arrives, even one then dropped
                // as a duplicate.
                mView.setNoData(false);
                Host host = (Host) msg.obj;
                if (hostlist == null)
                    return;

                // Runs on this handler's thread, so it catches duplicates that the check in
                // FindServerNotifyFun missed.
                if (hostlist.size() > 0) {
                    for (Host host1 : hostlist) {
                        if (host1.getStrProductId().equals(host.getStrProductId())) {
                            return;
                        }
                    }
                }

                hostlist.add(host);
                mView.updateSearchList(hostlist);
            }

            if (msg.what == 2) {
                stopSearch();
                mView.stopAnimator();
                //延时隐藏搜索状态视图
                Message msg2 = new Message();
                msg2.what = 3;
                // The status view is hidden one second after the stop so the stopped animation
                // stays visible briefly.
                handler.sendMessageDelayed(msg2, 1000);

                // An empty list after the stop switches the view to its no-data state.
                if (hostlist.size() == 0) {
                    mView.setNoData(true);
                }
            }

            if (msg.what == 3) {
                mView.hideSearchStatusView();
            }
        }
    }
}
