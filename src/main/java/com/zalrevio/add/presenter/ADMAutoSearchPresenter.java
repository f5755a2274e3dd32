/*
 * Discovers cameras and recorders on the local network and adds the ones the user selects to the
 * account or to local storage, reporting each outcome back to the view. initData must run first:
 * it creates the host list and the handler, registers this object as the discovery delegate and
 * takes a snapshot of the hosts that already exist. delayedStartAndStopSearch schedules MyHandler
 * to start discovery after one second and stop it after eleven. Each result from
 * FindServerNotifyFun is filtered and de-duplicated, then added to hostlist. addAllDevice sets
 * count to the number of selected hosts, and devInfoSave takes each host down a local, remote or
 * ALI path. Every finished attempt lowers count and records a HostAddState, and the result dialog
 * opens when count reaches zero.
 */
package com.zalrevio.add.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zalrevio.add.bean.HostAddState;
import com.zalrevio.add.contract.ADMAutoSearchContract;
import com.zalrevio.add.model.ADMAutoSearchModel;
import com.zalrevio.add.view.ADMDeviceAutoSearchActivity;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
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
 * Receives discovery results through the NetAdminController delegate that initData registers, so
 * FindServerNotifyFun has no effect before initData has run.
 */
public class ADMAutoSearchPresenter implements ADMAutoSearchContract.Presenter, NetAdminController.NetAdminControllerDelegate {
    private Context mContext;
    private ADMAutoSearchContract.View mView;
    private ADMAutoSearchContract.Model model;
    /**
     * Created in initData and cleared in onDetach; message codes are 0 to start search, 1 to
     * refresh the list, 2 to stop search and 3 to hide the search status view.
     */
    private Handler handler;
    /**
     * Hosts found in this session, in display order; onClickDevice indexes into it by list
     * position, and it stays null until initData runs.
     */
    private ArrayList<Host> hostlist;
    /**
     * Snapshot taken once in initData; used to skip discoveries whose product ID is already known
     * and to reject duplicates in addAllDevice.
     */
    private List<Host> currentHosts;
    /**
     * Rebuilt on each addAllDevice call; its size decides whether a password error shows the retry
     * dialog, and remote adds that fail are removed from it.
     */
    private List<Host> selectHost;
    /**
     * Flipped by selectAll, so repeated calls alternate between selecting and clearing every row;
     * isHasSelected and isSelectAll can reset it from the view.
     */
    private boolean isSelectAll = false;
    /**
     * Tracks whether discovery is running, so start and stop reach the controller only on a real
     * change of state.
     */
    private boolean starDeviceSelfDiscoveryService = false;
    /**
     * Device type codes accepted by FindServerNotifyFun; any other type is ignored.
     */
    private static int DEVICE_IPC = 4; //IPC
    private static int DEVICE_NVR = 12;  //NVR

    /**
     * One entry per finished add attempt in the current batch; cleared at the start of each
     * addAllDevice, passed to the result dialog and scanned by isAddDevice.
     */
    private List<HostAddState> hostAddStateList = new ArrayList<>();
    //设备总数
    private int count = 0;

    /**
     * Keeps the context for receiver registration and the view for callbacks; all list state is
     * set up later in initData.
     */
    public ADMAutoSearchPresenter(Activity context, ADMAutoSearchContract.View view) {
        mContext = context;
        mView = view;
        model = new ADMAutoSearchModel();
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        stopSearch();
        if (null != handler) {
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
        hostlist.clear();
        if (!starDeviceSelfDiscoveryService) {

            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().startAutoSearch();
        }
    }

    @Override
    public void stopSearch() {

        if (starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().stopAutoSearch();
        }
    }

    @Override
    public void FindServerNotifyFun(NetAdminHost netAdminHost) {
        Host host = new Host();
        String productId = netAdminHost.getFactoryID().replace("ID", "");
        // Only hosts whose cloud type is not ALI and whose AliPk is empty are processed; all
        // others fall through and are dropped, so discovery never adds an ALI host to the list.
        if (netAdminHost.getAppCloudType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && TextUtils.isEmpty(netAdminHost.getAliPk())) {
            //防止空数据
            if (TextUtils.isEmpty(productId)) {
                return;
            }
            // An address made only of spaces counts as empty and is rejected.
            if (TextUtils.isEmpty(netAdminHost.getIp()) || TextUtils.isEmpty(netAdminHost.getIp().trim())) {
                return;
            }
            //不是IPC和NVR就不适配
            if ((netAdminHost.getDeviceType() != DEVICE_IPC && netAdminHost.getDeviceType() != DEVICE_NVR)) {
                return;
            }
            // The ID is left empty here; getAddDeviceInfo later copies the product ID into it, and
            // addAllDevice's duplicate check compares that value.
            host.setStrId("");
            host.setAddress(netAdminHost.getIp());
            host.setiPort(netAdminHost.getServerPort());
            host.setStrCaption(productId);
            host.setStrProductId(productId);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            //局域网 P2P
            host.setiConnType(com.mobile.basesdk.config.Enum.ConnType.P2P.getValue());
            host.setStrDevTypeCaption(com.mobile.basesdk.config.Enum.ConnType.P2P.getName());

            //防止重复添加过的设备
            if (currentHosts != null && currentHosts.size() > 0) {
                for (Host currentHost : currentHosts) {
                    if (currentHost.getStrProductId().equals(productId)) {
                        return;
                    }
                }
            }
            //防止重复添加相同的
            for (int i = 0; i < hostlist.size(); i++) {
                if (productId.equals(hostlist.get(i).getStrProductId())) {
                    return;
                }
            }
            hostlist.add(host);

            //刷新列表
            if (handler != null) {
                Message msg = new Message();
                msg.obj = host;
                msg.what = 1;
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    public void onClickDevice(int poistion) {
        if (hostlist != null && poistion < this.hostlist.size()) {
            if (this.hostlist.get(poistion).isSelect()) {
                this.hostlist.get(poistion).setSelect(false);
            } else {
                this.hostlist.get(poistion).setSelect(true);
            }
            mView.updateSearchList(this.hostlist);
        } else {
            BCLLog.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
    }

    @Override
    public void selectAll() {
        isSelectAll = !isSelectAll;
        for (int i = 0; i < hostlist.size(); i++) {
            hostlist.get(i).setSelect(isSelectAll);
        }
        mView.updateSearchList(hostlist);
    }

    @Override
    public void addAllDevice() {
        selectHost = new ArrayList<>();

        for (int i = 0; i < hostlist.size(); i++) {
            Host mhost = hostlist.get(i);
            if (mhost.isSelect()) {
                // Any selected host that is not ALI is forced to P2P, which is the only other type
                // devInfoSave handles.
                if (mhost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    mhost.setiConnType(com.mobile.basesdk.config.Enum.ConnType.P2P.getValue());
                }
                selectHost.add(mhost);
            }
        }
        // An empty selection only shows a toast; count and the previous results stay as they were.
        if (selectHost.size() == 0) {
            mView.showToast(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_auto_search_not_select));
            return;
        }
        // count is the number of attempts still outstanding in this batch; it is reset here and
        // set to the batch size when the first host is submitted.
        count = 0;
        final int allDeviceCount = selectHost.size();
        if (hostAddStateList != null) {
            hostAddStateList.clear();
        }
        for (int i = 0; i < selectHost.size(); i++) {
            selectHost.get(i).setUsername("admin");
            selectHost.get(i).setPassword("1111");
            // getAddDeviceInfo returns true in every case, so this branch runs for each selected
            // host.
            if (getAddDeviceInfo(selectHost.get(i))) {
                for (Host host : currentHosts) {
                    // ALI hosts count as duplicates by device name, and any host counts as one by
                    // ID, which for these hosts is the product ID.
                    if (selectHost.get(i).getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                            && TextUtils.equals(selectHost.get(i).getDeviceName(), host.getDeviceName())) {
                        mView.showToast(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_is_already_exist));
                        // Removes the current host and all later ones from count. For example,
                        // with three selected hosts whose first was added synchronously (count 2)
                        // and a duplicate at i = 1, finishRemaining(2) brings count to 0 and opens
                        // the dialog. A duplicate at i = 0 finds count still 0 and shows only the
                        // toast.
                        finishRemaining(allDeviceCount - i);
                        return;
                    }
                    if (host.getStrId().equals(selectHost.get(i).getStrId())) {
                        mView.showToast(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_is_already_exist));
                        finishRemaining(allDeviceCount - i);
                        return;
                    }
                }
                Host host = selectHost.get(i);
                if (null == host) {
                    BCLLog.e("host == null");
                    return;
                }
                host.setiChannelCount(0);
                // The progress dialog opens once per batch, on the first submission. Hosts handled
                // synchronously lower count right away, so count is still above zero when later
                // hosts arrive here.
                if (count == 0) {
                    count = allDeviceCount;
                    mView.showMyProgressDialog();
                }
                devInfoSave(host);
            }
        }
    }

    /**
     * Accounts for hosts that will never be attempted. It acts only while a batch is in progress
     * (count above zero) and opens the results when nothing is left outstanding.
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
    public void isHasSelected(boolean status) {
        if (!status) {
            isSelectAll = false;
        }
        mView.updateSelectStatus(status);
    }

    @Override
    public void isSelectAll(boolean status) {
        isSelectAll = status;
        mView.updateAllSelectStatus(status);
    }

    @Override
    public void delayedStartAndStopSearch() {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 1000);


        //11秒后停止搜索
        Message msg2 = new Message();
        msg2.what = 2;
        handler.sendMessageDelayed(msg2, 11000);

    }

    @Override
    public void initData() {
        hostlist = new ArrayList<>();
        handler = new MyHandler();
        NetAdminController.GetInstance().setDelegate(this);
        currentHosts = TDDataSDK.getInstance().getHosts();
    }

    /**
     * Built in initData with the no-argument Handler constructor, so it runs on the looper of the
     * thread that called initData.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startSearch();
            }
            if (msg.what == 1) {
                // The refresh is posted to the main thread, and the view is checked because a
                // refresh may arrive after onDetach has cleared it.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.setNoData(false);
                            mView.updateSearchList(hostlist);
                        }
                    }
                });
            }
            // Stops discovery and the search animation, then hides the status view one second
            // later. The empty-list state is shown only if nothing was found.
            if (msg.what == 2) {
                stopSearch();
                mView.stopAnimator();
                //扫描完毕 延迟隐藏动画
                Message msg2 = new Message();
                msg2.what = 3;
                handler.sendMessageDelayed(msg2, 1000);

                if (hostlist.size() == 0) {
                    mView.setNoData(true);
                }
            }
            if (msg.what == 3) {
                mView.hideSearchStatusView();
            }

        }
    }


    /**
     * Takes one host down a path chosen by connection type and login state. Every path that
     * finishes lowers count by one and checks for zero to show the collected results. A JSON parse
     * failure also lowers count but records no state for that host.
     */
    private void devInfoSave(Host host) {
        HostAddState mhostAddState = new HostAddState();
        mhostAddState.setHost(host);
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // An ALI host is refused with state -1 when the user is logged in but not through the
            // ALI login.
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                count -= 1;
                mhostAddState.setAddState(-1);
                hostAddStateList.add(mhostAddState);
                if (count == 0) {
                    mView.hiddenProgressDialog();
                    mView.showDialog(hostAddStateList);
                }
                return;
            }
            mView.showMyProgressDialog();
            // The caption is set to the decrypted device name before the RxJava add chain starts.
            host.setStrCaption(TDDataSDK.getInstance().decryPt(host.getDeviceName()));
            addAliDevice(host, mhostAddState);
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            // A P2P host is refused with state -1 when only the ALI login is active.
            if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {
                count -= 1;
                mhostAddState.setAddState(-1);
                hostAddStateList.add(mhostAddState);
                if (count == 0) {
                    mView.hiddenProgressDialog();
                    mView.showDialog(hostAddStateList);
                }
                return;
            }
            if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                // With no login of either kind, the host is stored locally and synchronously.
                // Codes 0, -30 and -32 are kept as returned; any other nonzero code becomes -1.
                int ret = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
                count -= 1;
                if (ret != 0) {
                    if (ret == -30) {
                        mhostAddState.setAddState(ret);
                    } else if (ret == -32) {
                        mhostAddState.setAddState(ret);
                    } else {
                        mhostAddState.setAddState(-1);
                    }
                } else {
                    mhostAddState.setAddState(ret);
                }

                hostAddStateList.add(mhostAddState);

                if (count == 0) {
                    mView.hiddenProgressDialog();
                    mView.showDialog(hostAddStateList);
                }
            } else {
                // Otherwise the host is added remotely and the result arrives later. The callback
                // reads "ret" from the JSON message: 0, -10, -22 and 105 are kept and any other
                // code becomes -1. For -10, the owner caption from "content" is also stored.
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String message) {
                        count -= 1;
                        try {
                            JSONObject object = new JSONObject(message);
                            int ret = object.getInt("ret");
                            if (ret == 0) {
                                mhostAddState.setAddState(0);
                            } else if (ret == -10) {
                                mhostAddState.setAddState(ret);
                                JSONObject jsonObject = object.optJSONObject("content");
                                if (null != jsonObject) {
                                    String ownerCaption = jsonObject.optString("ownerCaption");
                                    mhostAddState.setOwnerCaption(ownerCaption);
                                }
                            } else if (ret == -22) {
                                mhostAddState.setAddState(ret);
                            } else if (ret == 105) {
                                mhostAddState.setAddState(ret);
                            } else {
                                mhostAddState.setAddState(-1);
                            }
                            hostAddStateList.add(mhostAddState);
                            // Only hosts that were added successfully stay in selectHost.
                            if (ret != 0) {
                                selectHost.remove(host);
                            }
                            if (count == 0 && mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showDialog(hostAddStateList);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (count == 0 && mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showDialog(hostAddStateList);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String description) {
                        count -= 1;
                        // The SDK's failure description is shown as a toast before the host is
                        // recorded as failed.
                        ToastUtils.showShort(description);
                        mhostAddState.setAddState(-1);
                        hostAddStateList.add(mhostAddState);
                        if (count == 0 && mView != null) {
                            mView.hiddenProgressDialog();
                            mView.showDialog(hostAddStateList);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        count -= 1;
                        mhostAddState.setAddState(-1);
                        hostAddStateList.add(mhostAddState);
                        if (count == 0 && mView != null) {
                            mView.hiddenProgressDialog();
                            mView.showDialog(hostAddStateList);
                        }
                    }
                });
            }
        }
    }

    private void addAliDevice(final Host host, final HostAddState hostAddState) {
        // Runs the two steps in order, logon with serial lookup and then the add call, and
        // delivers the result on the main thread. Completion records state 0 and any error records
        // -1. onNext is ignored because the add step completes without emitting.
        Observable.just(host)
                //设备登录
                .flatMap(new Function<Host, ObservableSource<Host>>() {
                    @Override
                    public ObservableSource<Host> apply(Host host) throws Exception {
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
                        // Registering the subscription lets onDetach cancel a running chain;
                        // cancelling also triggers the cleanup in logonAliDeviceForSN.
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
     * The receiver and device live in one-element arrays so that doFinally can reach values
     * that are only assigned inside subscribe.
     */
    private Observable<Host> logonAliDeviceForSN(Host host, HostAddState hostAddState) {
        final BroadcastReceiver[] mReceiver = new BroadcastReceiver[1];
        final TDEasyDevice[] easyDevice = new TDEasyDevice[1];
        return Observable.create(new ObservableOnSubscribe<Host>() {
            @Override
            public void subscribe(final ObservableEmitter<Host> emitter) throws Exception {

                // A fresh random ID names the newly created device, so broadcast events can be
                // matched to this logon.
                final String strId = UUID.randomUUID().toString().replace("-", "");

                //首先按地址查找已有设备
                easyDevice[0] = TDEasySDK.getInstance().getAddressDevice(host.getAddress(), host.getiPort());
                if (easyDevice[0] == null) {
                    easyDevice[0] = TDEasySDK.getInstance().createEasyDevice(strId, TDEnumeration.ConnType.DDNS.getValue()
                            , TDDevConnInfo.getDDNSDeviceInfo(host.getAddress(), host.getiPort(), host.getUsername(), host.getPassword(), host.getiSubConnType()));
                    if (easyDevice[0] == null) {
                        BCLLog.d("easyDevice == null");
                        //登录设备失败，直接退出
                        emitter.tryOnError(new Throwable());
                        return;
                    }
                    mReceiver[0] = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            //解析得到登陆事件结果
                            String deviceId = intent.getStringExtra("deviceId");
                            int event = intent.getIntExtra("event", -100);
                            //收到消息
                            if (event == -100 || deviceId == null) {
                                emitter.tryOnError(new Throwable());
                                return;
                            }
                            // Events for other devices are ignored, so several logons can share
                            // the one broadcast action.
                            if (!TextUtils.equals(deviceId, strId)) {
                                return;
                            }

                            if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                //密码正确 发射事件
                                emitter.onNext(host);
                                emitter.onComplete();
                            }

                            if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue()) {
                                //密码错误，抛出异常
                                if (selectHost.size() == 1) {
                                    ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_verification_failed));
                                    mView.showDialog(host, new ADMDeviceAutoSearchActivity.InnerCallback() {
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
                    };
                    //注册设备登录事件
                    if (mContext != null) {
                        // From API 33 the not-exported flag is passed, so only broadcasts from
                        // this app reach the receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            mContext.registerReceiver(mReceiver[0], new IntentFilter("dranonix.intent.action.DEVICE_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            mContext.registerReceiver(mReceiver[0], new IntentFilter("dranonix.intent.action.DEVICE_MESSAGE"));
                        }
                    }
                } else {
                    //已存在该地址的设备，直接发射事件
                    emitter.onNext(host);
                    emitter.onComplete();
                }
            }
        })
                .flatMap(new Function<Host, ObservableSource<Host>>() {
                    @Override
                    public ObservableSource<Host> apply(Host host) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Host>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Host> emitter) throws Exception {
                                easyDevice[0].getAliSn(new TDSDKListener.TDAliSNCallBack() {
                                    @Override
                                    public void onSuccess(String status, String sn) {
                                        BCLLog.d(status, sn);
                                        if (!TextUtils.isEmpty(sn)) {
                                            String deviceName = TDDataSDK.getInstance().encryPt(sn);
                                            host.setDeviceName(deviceName);
                                        }
                                        emitter.onNext(host);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        //获取sn失败也放行
                                        emitter.onNext(host);
                                        emitter.onComplete();
                                    }
                                });
                            }
                        });
                    }
                })
                //上面操作终结后销毁设备
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("doFinally");
                        if (mReceiver[0] != null) {
                            mContext.unregisterReceiver(mReceiver[0]);
                        }
                        if (mReceiver[0] != null && easyDevice[0] != null) {
                            TDEasySDK.getInstance().destroyEasyDevice(easyDevice[0]);
                        }
                    }
                });

    }

    private Observable<Object> addAliDevicePure(final Host host) {
        // Completes without emitting on success. The device-not-in-window failure is tagged with
        // that code's name, so retryWhen can tell it apart from other errors.
        return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                        BCLLog.d("addHostById");
                        TDDataSDK.getInstance().addHostById(host,
                                new TDDataSDKLisenter.ListenerEx() {
                                    @Override
                                    public void onSuccess(String message) {
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFailed(int code, String description) {
                                        if (code == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                            //设备不在线，在线需要后重试
                                            emitter.onError(new Throwable(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName()));
                                        } else {
                                            emitter.onError(new Throwable(description));
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // The toast is shown here because this failure carries no
                                        // description for the final error handler.
                                        mView.showToast(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_failed));
                                        emitter.onError(new Throwable());
                                    }
                                });
                    }
                })
                .timeout(10, TimeUnit.SECONDS, Schedulers.computation(),
                        Observable.error(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_timeout))))
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        //0~3重试
                        return throwableObservable.zipWith(Observable.range(0, 4),
                                new BiFunction<Throwable, Integer, Pair<Integer, Throwable>>() {
                                    @Override
                                    public Pair<Integer, Throwable> apply(Throwable throwable, Integer integer) throws Exception {
                                        return new Pair<>(integer, throwable);
                                    }
                                })
                                .flatMap(new Function<Pair<Integer, Throwable>, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Pair pair) throws Exception {
                                        int index = (int) pair.first;
                                        final Throwable targetThrowable = (Throwable) pair.second;
                                        // A null error is turned into the reboot-error message
                                        // instead of being passed on.
                                        if (targetThrowable == null) {
                                            return Observable.error(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                                        }
                                        if (!TextUtils.equals(targetThrowable.getMessage(),
                                                TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName())) {
                                            return Observable.error(targetThrowable);
                                        }
                                        if (index == 3) {
                                            //重试了 3 次，不成功, 则抛异常
                                            return Observable.error(targetThrowable);
                                        }
                                        if (index == 0) {
                                            //尝试退出设备再登录
                                            return kickOff(host).delay(10, TimeUnit.SECONDS);
                                        } else {
                                            return Observable.timer(10, TimeUnit.SECONDS);
                                        }

                                    }
                                });
                    }
                });
    }

    /**
     * Created on first use and disposed in onDetach. A composite that has been disposed also
     * disposes anything added to it later.
     */
    private CompositeDisposable mCompositeDisposable;

    private void addDisposable(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    private void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Emits a single empty string when the kick-off succeeds and never completes; that emission is
     * what makes retryWhen subscribe again. Both failure callbacks end the stream with the
     * reboot-error message.
     */
    private Observable<Object> kickOff(final Host record) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                BCLLog.d("Start kicking out the device");
                TDDataSDK.getInstance().kickoff(record,
                        new TDDataSDKLisenter.ListenerEx() {
                            @Override
                            public void onFailed(int code, String description) {
                                BCLLog.d("Failed to kick out the device");
                                observableEmitter.onError(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                            }

                            @Override
                            public void onSuccess(String message) {
                                BCLLog.d("Successfully kicked out the device");
                                observableEmitter.onNext("");
                            }

                            @Override
                            public void onFailed(int code) {
                                BCLLog.d("Failed to kick out the device");
                                observableEmitter.onError(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                            }
                        });

            }
        });
    }

    /**
     * Prepares a host for adding. The product ID is copied into the ID used by the duplicate
     * check, the owner ID is set, and the connection type is set to ALI or P2P with its matching
     * caption. Name, credentials and device name are written back unchanged, and the result is
     * true in every case.
     */
    private boolean getAddDeviceInfo(Host mhost) {
//            产品ID
        String productId = mhost.getStrProductId();
        String name = mhost.getStrCaption();
        mhost.setStrId(productId);
        mhost.setStrCaption(name);
        mhost.setStrProductId(productId);
        mhost.setUsername(mhost.getUsername());
        mhost.setPassword(mhost.getPassword());
        mhost.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        if (mhost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            mhost.setDeviceName(mhost.getDeviceName());
            mhost.setiConnType(com.mobile.basesdk.config.Enum.ConnType.ALI.getValue());
            mhost.setStrDevTypeCaption(com.mobile.basesdk.config.Enum.ConnType.ALI.getName());
        } else {
            mhost.setiConnType(com.mobile.basesdk.config.Enum.ConnType.P2P.getValue());
            mhost.setStrDevTypeCaption(com.mobile.basesdk.config.Enum.ConnType.P2P.getName());
        }
        return true;
    }

    @Override
    public boolean isAddDevice() {
        if (null == hostAddStateList || hostAddStateList.isEmpty()) {
            BCLLog.e("hostAddStateList == null || hostAddStateList.isEmpty()");
            return false;
        }
        for (int i = 0; i < hostAddStateList.size(); i++) {
            HostAddState mhostAddState = hostAddStateList.get(i);
            if (null != mhostAddState) {
                if (mhostAddState.getAddState() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void activeDevice(String strId, int ip) {

    }


}
