/*
 * Keeps a JSON list of NVR hosts under the local sandbox key "CheckNVRChannelStandardPlus",
 * re-checks those hosts against their devices, and shows a dialog listing the ones with a matching
 * channel. saveNeedCheckHostIDToSandbox appends qualifying hosts to that list.
 * setNVRChannelStandardPlusCheck hands the list to checkNextHost, which queries the devices one at
 * a time on an io thread and drops hosts without a match from storage. The collected result then
 * reaches the main thread, fills deviceList and builds the dialog. updateSandboxDataAndUIShow
 * removes one host from storage and marks its dialog row as opened. The shared state is
 * deviceList, adapter, nvrDialog and isShowNvrDialog, which blocks a new check while the dialog is
 * up.
 */
package com.belrotor.checknvr.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belrotor.R;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGISPlusStateInfoListBean;
import com.mobile.basesdk.bean.CGISPlusStateInfobean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.CheckNVRChannelSupportSPlusV2;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.MaxHeightRecyclerView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DMCheckNVRChannelStandardPlusManager {

    private final String TAG = "DMCheckNVRChannelStandardPlusManager";

    /**
     * Set only by the first getInstance call; later calls that pass another Activity keep this one
     * for inflating, resources and navigation.
     */
    private Activity mActivity;

    /**
     * Process-wide single instance, created lazily under the class lock in getInstance.
     */
    private static DMCheckNVRChannelStandardPlusManager instance;

    /**
     * Rows shown by the dialog. The adapter holds this same list object, so the clear/addAll in
     * onNext and setOpened in updateUIshow reach it without a new adapter.
     */
    private List<CheckNVRChannelSupportSPlusV2> deviceList = new ArrayList<>();

    /**
     * True from the moment the dialog is built until a dismiss path resets it; onComplete re-syncs
     * it with the real dialog state. While true, setNVRChannelStandardPlusCheck returns early.
     */
    private boolean isShowNvrDialog = false;

    private NVRChannelStandardPlusAdapter adapter;

    private MaxHeightRecyclerView rvNVRList;

    private Dialog nvrDialog;

    private StringTextView tvSure;

    /**
     * Subscription of the running check, kept so a new check or
     * stopNVRChannelStandardPlusCheckThread can cancel it.
     */
    private Disposable checkDisposable;

    /**
     * Double-checked locking; the activity argument matters only on the very first call.
     */
    public static DMCheckNVRChannelStandardPlusManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (DMCheckNVRChannelStandardPlusManager.class) {
                if (instance == null) {
                    instance = new DMCheckNVRChannelStandardPlusManager(activity);
                }
            }
        }
        return instance;
    }

    private DMCheckNVRChannelStandardPlusManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 在UI线程关闭检测结果dialog
     */
    public void dismissCheckNVRDialog() {
        // Posted to the UI thread because dismiss touches views, and updateUIshow may call this
        // from any thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (nvrDialog != null && nvrDialog.isShowing()) {
                        // The flag is reset before dismiss so the next check is not blocked.
                        isShowNvrDialog = false;
                        nvrDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void stopNVRChannelStandardPlusCheckThread() {
        // Disposing makes RxJava's create emitter drop any later onNext/onComplete from device
        // callbacks still in flight.
        if (checkDisposable != null && !checkDisposable.isDisposed()) {
            checkDisposable.dispose();
        }
        checkDisposable = null;
    }


    /**
     * 检测NVR标准+通道：遍历从沙盒中取出的NVR去检查，有可开启的则弹窗显示
     *
     * @param sandboxList 从沙盒中取出的NVR
     */
    public void setNVRChannelStandardPlusCheck(final List<CheckNVRChannelSupportSPlusV2> sandboxList) {
        // No new check while the result dialog is on screen.
        if (isShowNvrDialog) {
            BCLLog.e(TAG, "【setNVRChannelStandardPlusCheck】 isShowNvrDialog = true");
            return;
        }
        if (sandboxList == null || sandboxList.isEmpty()) {
            BCLLog.e(TAG, "【setNVRChannelStandardPlusCheck】 sandboxList is empty");
            return;
        }
        // Cancels a previous run so only the newest check can fill deviceList and show the dialog.
        if (checkDisposable != null && !checkDisposable.isDisposed()) {
            checkDisposable.dispose();
        }
        BCLLog.d(TAG, "【setNVRChannelStandardPlusCheck】 sandboxList size:" + sandboxList.size());
        // The subscribe body runs on an io thread and starts the chain. checkNextHost emits
        // exactly one list, holding every matching host, and then completes.
        Observable.create(new ObservableOnSubscribe<List<CheckNVRChannelSupportSPlusV2>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CheckNVRChannelSupportSPlusV2>> emitter) throws Exception {
                List<CheckNVRChannelSupportSPlusV2> hostList = new ArrayList<CheckNVRChannelSupportSPlusV2>();
                // Shared cursor into sandboxList; it is advanced from whichever thread the device
                // callback arrives on.
                AtomicInteger index = new AtomicInteger(0);
                BCLLog.d(TAG, "【setNVRChannelStandardPlusCheck】 start——checkNextHost");
                checkNextHost(sandboxList, index, hostList, emitter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CheckNVRChannelSupportSPlusV2>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so a later call or a stop can cancel this run.
                        checkDisposable = d;
                    }

                    @Override
                    public void onNext(List<CheckNVRChannelSupportSPlusV2> result) {
                        // Cleared first so an empty result leaves no stale rows; in that case no
                        // dialog is shown.
                        deviceList.clear();
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        BCLLog.d(TAG, "checkNextHost over result.size = " + result.size());
                        deviceList.addAll(result);
                        // Example: three stored hosts, one of which has a matching channel, gives
                        // deviceList size 1 and a dialog with one row.
                        showNVRChannelStandardPlusDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; deviceList and isShowNvrDialog stay as they
                        // were.
                        if (e != null) {
                            BCLLog.e(TAG, "【setNVRChannelStandardPlusCheck】 onError:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so the flag ends true only if a dialog was actually
                        // shown.
                        isShowNvrDialog = nvrDialog != null && nvrDialog.isShowing();
                    }
                });
    }


    /**
     * 依次检查列表中的NVR是否有标准+通道，全部检查完后发送结果
     *
     * @param sandboxList
     * @param index
     * @param resultList
     * @param emitter
     */
    private void checkNextHost(final List<CheckNVRChannelSupportSPlusV2> sandboxList, final AtomicInteger index,
                               final List<CheckNVRChannelSupportSPlusV2> resultList,
                               final ObservableEmitter<List<CheckNVRChannelSupportSPlusV2>> emitter) {
        // Each ending path emits the list gathered so far and then completes, so the subscriber
        // always receives exactly one list.
        if (index == null) {
            BCLLog.e(TAG, "【checkNextHost】 index is null");
            emitter.onNext(resultList);
            emitter.onComplete();
            return;
        }
        if (sandboxList == null || sandboxList.isEmpty()) {
            BCLLog.e(TAG, "【checkNextHost】 sandboxList is empty");
            emitter.onNext(resultList);
            emitter.onComplete();
            return;
        }
        // Normal end: every entry has been visited once.
        if (index.get() >= sandboxList.size()) {
            BCLLog.d(TAG, "【checkNextHost】 index.get() >= sandboxList.size() end——checkNextHost");
            emitter.onNext(resultList);
            emitter.onComplete();
            return;
        }
        final Host host = sandboxList.get(index.get()).getHost();
        if (host == null) {
            // Entries without a Host or without a live device are skipped; they are neither added
            // to the result nor removed from storage.
            index.incrementAndGet();
            checkNextHost(sandboxList, index, resultList, emitter);//继续查询下一个
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            index.incrementAndGet();
            checkNextHost(sandboxList, index, resultList, emitter);//继续查询下一个
            return;
        }
        // Asynchronous query. Each callback advances the cursor and recurses, so the next host is
        // queried only after the previous one answers, and hosts are checked strictly in order.
        easyDevice.getNvrSupportSplusv2Channel(new TDSDKListener.TDSPlusStateInfoListCallBack() {
            @Override
            public void onSuccess(CGISPlusStateInfoListBean bean) {
                boolean hasSplus2 = false;
                if (bean != null) {
                    List<CGISPlusStateInfobean> chanBasicCapList = bean.getChanBasicCapList();
                    if (chanBasicCapList != null && !chanBasicCapList.isEmpty()) {
                        for (CGISPlusStateInfobean infobean : chanBasicCapList) {
                            if (infobean == null) {
                                continue;
                            }
                            // A host matches when any non-null channel has an enable value other
                            // than 2 and a version string containing "2". Example: channels
                            // (enable 2, ver "2") and (enable 0, ver "2.0") give a match on the
                            // second.
                            if (infobean.getEnable() != 2 && infobean.getVer().contains("2")) {
                                hasSplus2 = true;
                                break;
                            }
                        }
                    }
                }
                if (hasSplus2) {
                    // A fresh entry with opened=false is built for the dialog instead of reusing
                    // the stored one.
                    CheckNVRChannelSupportSPlusV2 checkNVRChannelSupportSPlusV2 = new CheckNVRChannelSupportSPlusV2();
                    checkNVRChannelSupportSPlusV2.setHost(host);
                    checkNVRChannelSupportSPlusV2.setOpened(false);
                    resultList.add(checkNVRChannelSupportSPlusV2);
                    BCLLog.d(TAG, "【checkNextHost】 hasSplus2 channel");
                } else if (host != null) {
                    // A host that answered without a match is removed from storage, so later
                    // checks no longer query it.
                    updateSandboxData(host.getStrId());//删除沙盒中的数据
                }
                index.incrementAndGet();
                checkNextHost(sandboxList, index, resultList, emitter);//继续查询下一个
            }

            @Override
            public void onError(int errCode) {
                // On a query error the host stays in storage and is retried by the next check.
                index.incrementAndGet();
                checkNextHost(sandboxList, index, resultList, emitter);//继续查询下一个
            }
        });
    }

    /**
     * 显示可开启NVR standard plus窗口
     */
    private void showNVRChannelStandardPlusDialog() {
        // Set before building so overlapping calls return early.
        isShowNvrDialog = true;
        // An old dialog is closed before the reference is replaced; otherwise it would stay on
        // screen unreachable.
        if (nvrDialog != null && nvrDialog.isShowing()) {
            nvrDialog.dismiss();
        }
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dm_dialog_nvr_channel_standard_plus, null);
        rvNVRList = (MaxHeightRecyclerView) v.findViewById(R.id.rv_nvr_channel_standard_plus_content);
        tvSure = (StringTextView) v.findViewById(R.id.dlg_text_sure);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rvNVRList.setLayoutManager(layoutManager);
        // The list grows up to 380dp tall and scrolls after that.
        rvNVRList.setMaxHeight(DensityUtil.dip2px(mActivity, 380));
        // The adapter wraps the field list itself, which is what lets updateUIshow refresh rows in
        // place.
        adapter = new NVRChannelStandardPlusAdapter(deviceList);
        rvNVRList.setAdapter(adapter);

        nvrDialog = new Dialog(mActivity, R.style.dialog);
        nvrDialog.setContentView(v);
        // Back press and outside taps do not close it; only tvSure or dismissCheckNVRDialog do.
        nvrDialog.setCancelable(false);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm writes an empty value under the key, so the whole pending list is
                // dropped and no host is re-checked until it is saved again.
                TDLocalSandboxManage.getInstance().put("CheckNVRChannelStandardPlus", "");
                isShowNvrDialog = false;
                nvrDialog.dismiss();
            }
        });
        if (!nvrDialog.isShowing()) {
            nvrDialog.show();
            int width = ScreenUtils.getScreenWidth(mActivity);
            // Sized after show so the window exists; example: a 1080px-wide screen gives a 972px
            // dialog (1080*9/10).
            nvrDialog.getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 保存需要检测的NVR到沙盒中（已存在则不重复保存）
     *
     * @param hostStoreID
     */
    public void saveNeedCheckHostIDToSandbox(String hostStoreID) {
        // Only hosts that exist, are of type NetVideoServer, connect via P2PPRO, have a live
        // device and report getNVRSupportSPlusV2Enable()==1 are stored; any other case returns
        // silently.
        if (TextUtils.isEmpty(hostStoreID)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostStoreID);
        if (host == null) {
            return;
        }
        if (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        int nvrChannelStandardPlusEnbale = easyDevice.getNVRSupportSPlusV2Enable();
        if (nvrChannelStandardPlusEnbale != 1) {
            return;
        }
        // This local list shadows the field and concerns storage only; the dialog rows are not
        // touched.
        List<CheckNVRChannelSupportSPlusV2> deviceList = null;
        String cacheDevice = TDLocalSandboxManage.getInstance().getString("CheckNVRChannelStandardPlus", "");
        if (!TextUtils.isEmpty(cacheDevice)) {
            try {
                // Unparsable stored JSON is wiped and the method starts from an empty list, so one
                // bad write does not block future saves.
                deviceList = GsonUtils.fromJson(cacheDevice, new TypeToken<List<CheckNVRChannelSupportSPlusV2>>() {
                }.getType());
                if (deviceList == null) {
                    deviceList = new ArrayList<CheckNVRChannelSupportSPlusV2>();
                }
            } catch (Exception e) {
                BCLLog.e(TAG, "【saveNeedCheckHostIDToSandbox】 Gson fromJson error: " + e.getMessage());
                TDLocalSandboxManage.getInstance().put("CheckNVRChannelStandardPlus", "");
                deviceList = new ArrayList<CheckNVRChannelSupportSPlusV2>();
            }
        } else {
            deviceList = new ArrayList<CheckNVRChannelSupportSPlusV2>();
        }
        // Duplicates are detected by host strId; null entries and entries without a Host are
        // ignored.
        boolean exits = false;
        for (CheckNVRChannelSupportSPlusV2 checkNVRChannelSupportSPlusV2 : deviceList) {
            if (checkNVRChannelSupportSPlusV2 == null) {
                continue;
            }
            if (checkNVRChannelSupportSPlusV2.getHost() == null) {
                continue;
            }
            if (TextUtils.equals(checkNVRChannelSupportSPlusV2.getHost().getStrId(), host.getStrId())) {
                exits = true;
                break;
            }
        }
        if (!exits) {
            final CheckNVRChannelSupportSPlusV2 checkNVRChannelSupportSPlusV2 = new CheckNVRChannelSupportSPlusV2();
            checkNVRChannelSupportSPlusV2.setHost(host);
            checkNVRChannelSupportSPlusV2.setOpened(false);
            deviceList.add(checkNVRChannelSupportSPlusV2);
            try {
                // The full list, including the new host, is written back as JSON.
                TDLocalSandboxManage.getInstance().put("CheckNVRChannelStandardPlus", GsonUtils.toJson(deviceList));
            } catch (Exception e) {
                BCLLog.e(TAG, "【saveNeedCheckHostIDToSandbox】 Gson toJson error: " + e.getMessage());
                // If serialization throws, the just-added object is removed by identity from the
                // local list; storage keeps its previous value.
                for (Iterator<CheckNVRChannelSupportSPlusV2> it = deviceList.iterator(); it.hasNext(); ) {
                    CheckNVRChannelSupportSPlusV2 currentChannel = it.next();
                    if (currentChannel == checkNVRChannelSupportSPlusV2) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 在沙盒中删除此NVR
     *
     * @param hostStoreID
     */
    private void updateSandboxData(String hostStoreID) {
        // Removes the first stored entry whose host strId equals hostStoreID and writes the list
        // back. Called from checkNextHost for hosts without a match.
        if (TextUtils.isEmpty(hostStoreID)) {
            return;
        }
        String cacheDevice = TDLocalSandboxManage.getInstance().getString("CheckNVRChannelStandardPlus", "");
        if (TextUtils.isEmpty(cacheDevice)) {
            return;
        }
        try {
            List<CheckNVRChannelSupportSPlusV2> deviceList = GsonUtils.fromJson(cacheDevice, new TypeToken<List<CheckNVRChannelSupportSPlusV2>>() {
            }.getType());
            if (deviceList == null || deviceList.isEmpty()) {
                return;
            }
            for (Iterator<CheckNVRChannelSupportSPlusV2> it = deviceList.iterator(); it.hasNext(); ) {
                CheckNVRChannelSupportSPlusV2 currentChannel = it.next();
                if (currentChannel == null || currentChannel.getHost() == null) {
                    continue;
                }
                if (TextUtils.equals(currentChannel.getHost().getStrId(), hostStoreID)) {
                    // Only the first match is removed; a duplicate id would survive.
                    it.remove();
                    break;
                }
            }
            TDLocalSandboxManage.getInstance().put("CheckNVRChannelStandardPlus", GsonUtils.toJson(deviceList));
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e(TAG, "updateSandboxData: Gson Exception" + e.getMessage());
            // Any parse or write exception wipes the whole stored list.
            TDLocalSandboxManage.getInstance().put("CheckNVRChannelStandardPlus", "");
        }
    }

    /**
     * 在沙盒中删除此NVR并更新UI显示
     *
     * @param hostStoreID
     */
    public void updateSandboxDataAndUIShow(String hostStoreID) {
        // Same removal as updateSandboxData, followed by refreshing the dialog rows for that host.
        if (TextUtils.isEmpty(hostStoreID)) {
            return;
        }
        String cacheDevice = TDLocalSandboxManage.getInstance().getString("CheckNVRChannelStandardPlus", "");
        if (TextUtils.isEmpty(cacheDevice)) {
            return;
        }
        try {
            List<CheckNVRChannelSupportSPlusV2> deviceList = GsonUtils.fromJson(cacheDevice, new TypeToken<List<CheckNVRChannelSupportSPlusV2>>() {
            }.getType());
            if (deviceList == null || deviceList.isEmpty()) {
                return;
            }
            for (Iterator<CheckNVRChannelSupportSPlusV2> it = deviceList.iterator(); it.hasNext(); ) {
                CheckNVRChannelSupportSPlusV2 currentChannel = it.next();
                if (currentChannel == null || currentChannel.getHost() == null) {
                    continue;
                }
                if (TextUtils.equals(currentChannel.getHost().getStrId(), hostStoreID)) {
                    it.remove();
                    break;
                }
            }
            TDLocalSandboxManage.getInstance().put("CheckNVRChannelStandardPlus", GsonUtils.toJson(deviceList));
            // Receives the stored list after removal; when it is now empty, the dialog is closed
            // instead of updated.
            updateUIshow(deviceList, hostStoreID);
        } catch (Exception e) {
            BCLLog.e(TAG, "updateSandboxDataAndUIShow: Gson Exception" + e.getMessage());
            TDLocalSandboxManage.getInstance().put("CheckNVRChannelStandardPlus", "");
        }
    }

    /**
     * 将对应设备标记为已开启并刷新列表
     */
    private void updateUIshow(List<CheckNVRChannelSupportSPlusV2> nvrSandDataList, String hostStoreID) {
        // Example: one stored host is removed, the list is now empty, and the dialog closes
        // without marking the row.
        if (nvrSandDataList == null || nvrSandDataList.isEmpty()) {
            BCLLog.e(TAG, "【updateUIshow】: nvrSandDataList is null or empty");
            dismissCheckNVRDialog();
            return;
        }
        // No rows are displayed, so there is nothing to mark; the dialog is closed.
        if (deviceList == null || deviceList.isEmpty()) {
            BCLLog.e(TAG, "【updateUIshow】: deviceList is null or empty");
            dismissCheckNVRDialog();
            return;
        }
        for (CheckNVRChannelSupportSPlusV2 checkNVRChannelSupportSPlusV2 : deviceList) {
            if (checkNVRChannelSupportSPlusV2 == null || checkNVRChannelSupportSPlusV2.getHost() == null) {
                continue;
            }
            if (TextUtils.equals(checkNVRChannelSupportSPlusV2.getHost().getStrId(), hostStoreID)) {
                // Only the first row with this strId becomes opened, and its button then renders
                // disabled.
                checkNVRChannelSupportSPlusV2.setOpened(true);
                break;
            }
        }
        if (adapter != null) {
            // Rebinds every row; the adapter holds deviceList, so the opened flag is picked up.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders the dialog rows: one device caption plus an enable button per entry.
     */
    private class NVRChannelStandardPlusAdapter extends RecyclerView.Adapter<NVRChannelStandardPlusAdapter.ViewHolder> {
        private List<CheckNVRChannelSupportSPlusV2> data;

        public NVRChannelStandardPlusAdapter(List<CheckNVRChannelSupportSPlusV2> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_item_nvr_channel_standard_plus, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows whose entry or Host is null keep whatever the recycled view last showed.
            if (data == null) {
                return;
            }
            CheckNVRChannelSupportSPlusV2 checkNVRChannelSupportSPlusV2 = data.get(position);
            if (checkNVRChannelSupportSPlusV2 == null) {
                return;
            }
            if (checkNVRChannelSupportSPlusV2.getHost() == null) {
                return;
            }
            holder.tvDeviceName.setText(checkNVRChannelSupportSPlusV2.getHost().getStrCaption());
            // Opened rows show a disabled gray button. Other rows get an enabled, theme-colored
            // button that opens the NVR config screen with the host strId passed as
            // "StrProductId".
            if (checkNVRChannelSupportSPlusV2.getOpened()) {
                holder.btnEnable.setText(BCLStringUtils.getString(R.string.dm_nvr_channel_standard_plus_tips_enabnled));
                holder.btnEnable.setEnabled(false);
                holder.btnEnable.setTextColor(mActivity.getResources().getColor(R.color.colorBtnGray));
                holder.btnEnable.setBackgroundResource(R.drawable.dm_button_slide_unselect_style);
            } else {
                holder.btnEnable.setText(BCLStringUtils.getString(R.string.dm_nvr_channel_standard_plus_tips_open));
                holder.btnEnable.setEnabled(true);
                holder.btnEnable.setTextColor(ThemeUtils.getThemeColor(mActivity, R.attr.Style_Color));
                holder.btnEnable.setBackgroundResource(R.drawable.dm_button_slide_select_style);
                holder.btnEnable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRStandardPlusConfigActivity").withString("StrProductId", checkNVRChannelSupportSPlusV2.getHost().getStrId()).navigation(mActivity);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        /**
         * Caches the caption and button views found in the row layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDeviceName;
            Button btnEnable;

            ViewHolder(View itemView) {
                super(itemView);
                tvDeviceName = itemView.findViewById(R.id.tv_device_name);
                btnEnable = itemView.findViewById(R.id.btn_enable);
            }
        }
    }
}
