/*
 * An activity that searches the user's devices and favorite groups as the user types. Live view
 * opens through the presenter when a result is tapped. loadData takes one snapshot of all hosts
 * and groups from the presenter, and every keystroke filters that snapshot in memory by caption,
 * serial number or group name. Each logged-in user has a local search history, shown newest first
 * as tags. A query is saved when the keyboard search key is pressed or a device row is tapped, and
 * at most ten queries are kept. A tapped device goes through a DNK, AP-Wi-Fi or firmware-update
 * check before the presenter is asked to open it. The presenter calls back through the View
 * methods (startLiteModel, startLiteGroupModel, showConnectWifiDialog, setDeviceLogin).
 */
package com.belrotor.search.view;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrotor.R;
import com.belrotor.search.contract.DMDeviceSearchViewContract;
import com.belrotor.search.contract.DMDeviceSearchViewContract.ConnectApCallback;
import com.belrotor.search.presenter.DMDeviceSearchViewPresenter;
import com.belrotor.search.utils.SearchHistoryUtil;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.deviceModule.bean.ReDeviceLoginMessage;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.ChangeWifiDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.flowlayout.FlowLayout;
import com.mobile.commonlibrary.common.widget.flowlayout.TagAdapter;
import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 设备搜索 Search Device  FavoriteDevice Group
 *
 */
public class DMDeviceSearchViewController extends BaseActivity implements DMDeviceSearchViewContract.View, View.OnClickListener {

    /**
     * Log tag for the debug lines that print typed and saved search text.
     */
    private final String TAG = "DMDeviceSearchViewController";

    private RelativeLayout btn_tb_left;
    private EditText edt_search_input;
    private ImageView iv_delete_content;
    private RelativeLayout rl_search_cancel;
    private LinearLayout ll_search_history;
    private ImageView iV_history_delete;
    private TagFlowLayout tl_history_serach;
    private LinearLayout ll_search_result;
    private LinearLayout ll_serach_device;
    private RecyclerView rv_search_device;
    private LinearLayout ll_serach_favorites;
    private RecyclerView rv_search_favorites;
    private LinearLayout ll_file_no_data;
    private DMDeviceSearchViewPresenter presenter;
    /**
     * History in insertion order, oldest first. saveSearchText appends to it and trims it, and
     * loadSearchHistory replaces it with the list read from storage.
     */
    private List<String> mSearchHistoryList = new ArrayList<>(); // 搜索的历史记錄列表
    /**
     * Created lazily in loadSearchHistory, and only when a logged-in user with a non-null id
     * exists; it is keyed by that id.
     */
    private SearchHistoryUtil mSearchHistoryUtils;//  存儲搜索的记錄
    /**
     * Newest-first copy of the history that the tag layout shows. Tag clicks index into this same
     * list, so a clicked position always matches the tag the user sees.
     */
    private List<String> reverseList = new ArrayList<>();
    private ShareDeviceHistoryTagAdapter shareDeviceHistoryTagAdapter;
    private DMDeviceSearchDeviceListAdapter dmDeviceSearchDeviceListAdapter;
    private DMDeviceSearchGroupListAdapter dmDeviceSearchGroupListAdapter;
    /**
     * Filled once in loadData. Searches run only against this snapshot, so hosts added later do
     * not appear until loadData runs again.
     */
    private List<Host> mAllHostList = new ArrayList<>();
    private List<GroupInfo> mAllGroupInfoList = new ArrayList<>();

    /**
     * Set by the presenter through setDeviceLogin. When true, onBackPressed posts a
     * ReDeviceLoginMessage before leaving.
     */
    private boolean reDeviceLogin = false;

    public DMDeviceSearchViewController() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addListener() {
        // The toolbar back button, the cancel button, the clear-text icon and the clear-history
        // icon all route through the single onClick switch.
        btn_tb_left.setOnClickListener(this::onClick);
        rl_search_cancel.setOnClickListener(this::onClick);
        iv_delete_content.setOnClickListener(this::onClick);
        iV_history_delete.setOnClickListener(this::onClick);
        // Position is an index into reverseList, the list the adapter was built from. Setting the
        // text fires afterTextChanged, which runs the search, so a tag click behaves like typing
        // that query. Returning true marks the click as handled.
        tl_history_serach.setOnTagClickListener((view, position, parent) -> {
            if (reverseList != null && reverseList.size() > 0 && position != -1) {
                String content = reverseList.get(position);
                if (!TextUtils.isEmpty(content)) {
                    if (edt_search_input != null) {
                        edt_search_input.setText(content);
                    }
                }
            }
            return true;
        });
        // Attaches the editor-action and text listeners. It needs edt_search_input, which initView
        // binds, so initView must run before addListener.
        checkInput();
    }

    @Override
    protected void initPresenter() {
        // The activity is passed for both constructor arguments.
        presenter = new DMDeviceSearchViewPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_device_search_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btn_tb_left = findViewById(R.id.btn_tb_left);
        edt_search_input = findViewById(R.id.edt_search_input);
        iv_delete_content = findViewById(R.id.iv_delete_content);
        rl_search_cancel = findViewById(R.id.rl_search_cancel);
        ll_search_history = findViewById(R.id.ll_search_history);
        iV_history_delete = findViewById(R.id.iV_history_delete);
        tl_history_serach = findViewById(R.id.tl_history_serach);
        ll_search_result = findViewById(R.id.ll_search_result);
        ll_serach_device = findViewById(R.id.ll_serach_device);
        ll_serach_favorites = findViewById(R.id.ll_serach_favorites);
        ll_file_no_data = findViewById(R.id.ll_file_no_data);
        rv_search_device = findViewById(R.id.rv_search_device);
        rv_search_favorites = findViewById(R.id.rv_search_favorites);
        // Devices matching the query. Taps come in as child-view clicks, so only views the adapter
        // registers for child clicks reach onbClickDevice.
        dmDeviceSearchDeviceListAdapter = new DMDeviceSearchDeviceListAdapter(this);
        rv_search_device.setLayoutManager(new LinearLayoutManager(this));
        rv_search_device.setAdapter(dmDeviceSearchDeviceListAdapter);
        dmDeviceSearchDeviceListAdapter.bindToRecyclerView(rv_search_device);
        dmDeviceSearchDeviceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onbClickDevice(position);
            }
        });
        // Favorite groups matching the query, wired the same way, with taps going to
        // onbClickFavoriteGroup.
        dmDeviceSearchGroupListAdapter = new DMDeviceSearchGroupListAdapter(this);
        rv_search_favorites.setLayoutManager(new LinearLayoutManager(this));
        rv_search_favorites.setAdapter(dmDeviceSearchGroupListAdapter);
        dmDeviceSearchGroupListAdapter.bindToRecyclerView(rv_search_favorites);
        dmDeviceSearchGroupListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onbClickFavoriteGroup(position);
            }
        });
    }

    // 點擊收藏夾中的群組
    private void onbClickFavoriteGroup(int position) {
        // The keyboard is hidden before the position checks, so it closes even when the tap is
        // ignored.
        KeyboardUtils.hideSoftInput(this);
        if (position == -1)
            return;
        if (dmDeviceSearchGroupListAdapter == null)
            return;
        if (dmDeviceSearchGroupListAdapter.getItem(position) == null)
            return;
        // The group is handed to the presenter, which decides how it opens.
        GroupInfo groupInfo = dmDeviceSearchGroupListAdapter.getItem(position);
        if (presenter != null) {
            presenter.initWithGroup(groupInfo);
        }
    }

    // 點擊設備列表
    private void onbClickDevice(int position) {
        KeyboardUtils.hideSoftInput(this);
        // The current query is saved before the position is validated, so even an ignored tap
        // records the text in history.
        saveSearchText(edt_search_input.getText().toString());
        if (position == -1)
            return;
        if (dmDeviceSearchDeviceListAdapter == null)
            return;
        if (dmDeviceSearchDeviceListAdapter.getItem(position) == null)
            return;
        final Host host = dmDeviceSearchDeviceListAdapter.getItem(position);
        //DNK设备直接进入实时播放页面
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            onClickPlay(host, position);
        } else if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {//AP 设备
            // If checkWifi returns true, playback starts immediately. If it returns false, the
            // connect or permission flow may later call autoConnectApSuccess, which starts
            // playback then.
            boolean checkWifiDev = checkWifi(host, new ConnectApCallback() {
                @Override
                public void autoConnectApSuccess() {
                    onClickPlay(host, position);
                }
            });
            if (checkWifiDev) {
                onClickPlay(host, position);
            }
        } else {//P2p 设备等其他
            //需更新
            if (host != null) {
                // The update provider is looked up through ARouter by route. If none is found, the
                // forced-update check is skipped and the host opens normally.
                CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (checkUpdateProvider != null) {
                    // A host that needs a forced update is blocked with a toast, and the presenter
                    // is never called.
                    boolean isUpdate = checkUpdateProvider.deviceIsFocusUpdate(host.getStrId());
                    if (isUpdate) {
                        //设备需要强制升级
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_need_focus_update));
                        return;
                    }
                }
            }
            if (presenter != null) {
                presenter.initWithDevice(host, position);
            }
        }
    }

    /**
     * 进入实时播放轻模式
     *
     * @param host 设备实例
     */
    private void onClickPlay(Host host, int position) {
        //Not find device
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        //Offline or not activated locally
        if (host.getConnectStatus() != 1 && host.getiSubConnType() != SubConnType.AP.getValue()) {
            if (host.getConnectStatus() == 4) {//未激活
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_not_activated));
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
            }
        } else {//进入实时播放轻模式
            if (presenter != null) {
                // Lite mode is started by the presenter, which answers through startLiteModel.
                presenter.startLiteModelPlay(host);
            }
        }
    }

    /**
     * 检测本地WiFi是否为AP设备
     *
     * @param host AP设备
     */
    public boolean checkWifi(Host host, ConnectApCallback callback) {
        // When the app config supports auto-connect, or the OS is below Android 10 (Q), the method
        // returns true at once and no Wi-Fi check is done.
        boolean isSupportAutoConnectWifi = AppConfigUtil.getInstance().isSupportAutoConnectWifi();
        if (!isSupportAutoConnectWifi && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // With Wi-Fi authority granted, the result depends on whether the phone is already on
            // the device's network.
            if (WifiSupportUtil.applicationAuthority(context)) {
                return copyAndConnectWifi(host, callback);
            } else {
                // Without authority, a prompt is shown and the method returns false. Any later
                // success arrives only through the callback.
                CommomDialog dialog = new CommomDialog(this, R.style.dialog);
                dialog.show();
                dialog.setTitle(BCLStringUtils.getString(R.string.dm_new_smart_select_wifi_permission_info));
                dialog.isShowTitleInfo(false);
                dialog.setTitleSize(18);
                dialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog closedDialog) {
                        // Both location permissions are requested. If they are granted, the SSID
                        // comparison is redone, and the callback fires only if the phone is
                        // already on the device's network. Otherwise copyAndConnectWifi passes the
                        // connect attempt to the presenter along with the callback.
                        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                if (copyAndConnectWifi(host, callback) && callback != null) {
                                    callback.autoConnectApSuccess();
                                }
                            }

                            @Override
                            public void onDenied() {
                                // On denial, the user is pointed to the system settings, because
                                // the runtime request alone may not succeed again.
                                showSetPermissionDialog();
                            }
                        }).request();
                    }
                });
            }
        } else {
            return true;
        }
        // Reached only after the permission prompt has been shown; false tells onbClickDevice not
        // to play yet.
        return false;
    }

    /**
     * 显示位置权限设置提示
     */
    private void showSetPermissionDialog() {
        // Confirmation dialog with title, message, cancel and settings labels. OK opens the app's
        // system permission screen, and cancel does nothing.
        new AssAlertDialog(DMDeviceSearchViewController.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(DMDeviceSearchViewController.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.dm_location_wifi_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting)).show();
    }

    /**
     * 连接Wifi
     *
     * @param host AP设备
     */
    private boolean copyAndConnectWifi(Host host, ConnectApCallback callBack) {
        if (host == null) {
            BCLLog.e("host==null");
            return false;
        }
        //通过二维码获取wifi名称
        String wifiName = host.getStrQrcode();
        String currectWifi = WifiSupportUtil.getWIFIName(this);
        // TextUtils.equals is null-safe, so two null names count as equal and the host is treated
        // as already connected.
        if (!TextUtils.equals(wifiName, currectWifi)) {
            String password = MD5Utils.getWifiPwd(host.getStrQrcode());
            if (presenter != null) {
                presenter.startConnectWifi(host, wifiName, password, callBack);
            }
            // False means the phone is not yet on the device's network. The caller waits for the
            // callback the presenter receives instead of playing now.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void startLiteModel(Host host) {
        if (host == null) {
            BCLLog.e("host==null");
            return;
        }
        // New-play-mode hosts open the new real-play screen on their first channel. Otherwise DNK
        // hosts open by id only, and every other host opens the classic real-play screen with the
        // host.
        if (AppUtils.isSupportNewPlayMode(host)){
            List<Channel> channelList = host.getChannels();
            // A host with a null or empty channel list in new play mode opens nothing.
            if (channelList != null && channelList.size() > 0) {
                Channel channel = channelList.get(0);
                // Started with request code 5789 and no transition animation, and flagged as lite
                // mode and not playing.
                ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity").
                        withSerializable("host", host).
                        withBoolean("isPlaying", false).
                        withSerializable("channel", channel).
                        withInt("page", 0).
                        withBoolean("isLiteMode", true). // 是否轻模式
                        withTransition(0, 0).
                        navigation(this, 5789);
            }
        }else if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            // Only the host id is passed, so the target screen must resolve the host itself.
            ARouter.getInstance().build("/dnkdevicemodule/DNKRealPlayActivity").
                    withString("deviceId", host.getStrId()).navigation(context);
        }else {
            ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").
                    withSerializable("host", host).withTransition
                    (AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                    .navigation(context);
        }
    }

    @Override
    public void startLiteGroupModel(GroupInfo groupInfo) {
        // A group always opens the classic real-play screen, passed as groupInfo instead of a
        // host.
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").
                withSerializable("groupInfo", groupInfo).withTransition
                (AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(this);
    }

    @Override
    public void showConnectWifiDialog(Host host) {
        // The dialog is built for this host. OK sends the user to the system Wi-Fi picker to
        // switch networks by hand.
        ChangeWifiDialog dialog = ChangeWifiDialog.createDialog(DMDeviceSearchViewController.this, host);
        dialog.setListener(new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                ChangeWifiDialog.openSystemChangeWifiActivity(DMDeviceSearchViewController.this);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    protected void loadData() {
        // 获取所有设备 和 收藏组
        if (presenter != null) {
            // 所有设备
            mAllHostList = presenter.getAllHostList();
            // 所有群组/收藏夹
            mAllGroupInfoList = presenter.getAllGroupList();
            // 注册广播
            presenter.registerDeviceReceiver();
        }
        // The history tags are shown first, while the input is still empty.
        loadSearchHistory();
    }

    private void checkInput() {
        // 监听软键盘的搜索按钮
        edt_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action saves history. Filtering already happened on
                // each keystroke through the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = edt_search_input.getText().toString();
                    // 保存搜索的文字
                    saveSearchText(searchContent);
                    KeyboardUtils.hideSoftInput(DMDeviceSearchViewController.this);
                    return true;
                }
                return false;
            }
        });
        edt_search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText from tag clicks and from
                // clearing the field.
                String searchContent = s.toString().toString();
                BCLLog.d(TAG, "searchContent==" + searchContent);
                // Non-empty text shows the clear icon and filters. Empty text hides the results
                // and returns to the history view.
                if (!TextUtils.isEmpty(searchContent)) {
                    iv_delete_content.setVisibility(View.VISIBLE);
                    // 搜索到指定的设备 或者 群组
                    searchDeviceAndFavoriteGroup(searchContent);
                } else {
                    iv_delete_content.setVisibility(View.GONE);
                    // Order matters here: isSearchSuccess(false) shows the no-data panel, then
                    // loadSearchHistory hides it again if any history exists.
                    isSearchSuccess(false);
                    loadSearchHistory();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button and the clear-text icon do the same thing: both clear the input and
        // hide the results.
        if (id == R.id.btn_tb_left) {
            onBackPressed();
        } else if (id == R.id.rl_search_cancel) {
            onClickCancelBtn();
        } else if (id == R.id.iv_delete_content) {
            onClickCancelBtn();
        } else if (id == R.id.iV_history_delete) { // 清除搜索历史记錄
            onClickClearHistoryBtn();
        }
    }


    /**
     * 获取sn
     *
     * @param host
     * @return
     */
    private String getHostSn(Host host) {
        // A null host gives an empty string, so the search filter's contains check simply fails
        // for it.
        if (host == null) {
            return "";
        }
        String sn;
        //sn
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {//ALI
            String deviceName = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            sn = TextUtils.isEmpty(deviceName) ? host.getStrId() : deviceName;
            if (!TextUtils.isEmpty(sn) && sn.length() > 17) {
                sn = sn.substring(0, 17);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {//P2P PRO
            sn = host.getStrId();
            if (!TextUtils.isEmpty(sn) && sn.length() == 22) {
                sn = sn.substring(0, 17);
            }
        } else {//P2P
            // Every other connection type uses the product id as its serial number.
            sn = host.getStrProductId();
        }
        return sn;
    }

    /**
     * 搜索设备或收藏组
     * Search for devices or favorite groups
     */
    private void searchDeviceAndFavoriteGroup(String searchContent) {
        // Hides the history panel and shows no-data. showSearchResults then sets the final
        // visibility.
        isLoadHistorySuccess(false);
        List<Host> temHostList = new ArrayList<>();
        // Below Android 7 (N) streams are not used, so both lists stay empty and every search
        // shows the no-data panel.
        if (mAllHostList != null && mAllHostList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            temHostList = mAllHostList.stream().filter(host -> {
                // Matching is a case-insensitive substring test on caption or serial number. For
                // example, "Cam" matches the caption "Front camera".
                String caption = host.getStrCaption().toLowerCase();
                return caption.contains(searchContent.toLowerCase())
                        || getHostSn(host).toLowerCase().contains(searchContent.toLowerCase());//  search caption or sn
            }).collect(Collectors.toList());
        }
        List<GroupInfo> temGroupList = new ArrayList<>();
        if (mAllGroupInfoList != null && mAllGroupInfoList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            temGroupList = mAllGroupInfoList.stream().filter(groupInfo -> {
                // Groups match by name only, with the same case-insensitive substring test.
                String name = groupInfo.getGroup_name().toLowerCase();
                return name.contains(searchContent.toLowerCase());
            }).collect(Collectors.toList());
        }
        // show data
        showSearchResults(temHostList, temGroupList);
    }

    private void showSearchResults(List<Host> hostList, List<GroupInfo> groupInfoList) {
        // Becomes true if either list has at least one entry, so results show when only devices or
        // only groups match.
        boolean isSearchSuccess = false;
        // show devices list
        if (hostList != null && hostList.size() > 0) {
            if (dmDeviceSearchDeviceListAdapter != null) {
                dmDeviceSearchDeviceListAdapter.setNewData(hostList);
                dmDeviceSearchDeviceListAdapter.notifyDataSetChanged();
                isSearchSuccess = true;
            }
            ll_serach_device.setVisibility(View.VISIBLE);
        } else {
            ll_serach_device.setVisibility(View.GONE);
        }
        // show groups list
        if (groupInfoList != null && groupInfoList.size() > 0) {
            if (dmDeviceSearchGroupListAdapter != null) {
                dmDeviceSearchGroupListAdapter.setNewData(groupInfoList);
                dmDeviceSearchGroupListAdapter.notifyDataSetChanged();
                isSearchSuccess = true;
            }
            ll_serach_favorites.setVisibility(View.VISIBLE);
        } else {
            ll_serach_favorites.setVisibility(View.GONE);
        }
        isSearchSuccess(isSearchSuccess);
    }

    /**
     * 是否搜索到数据
     *
     * @param isSearchSuccess
     */
    private void isSearchSuccess(boolean isSearchSuccess) {
        // The results area and the no-data panel are always shown one at a time, never both.
        if (isSearchSuccess) {
            ll_file_no_data.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.VISIBLE);
        } else {
            ll_file_no_data.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each history string into one tag view inflated from the history tag layout.
     */
    private class ShareDeviceHistoryTagAdapter extends TagAdapter {
        private List<String> shareUserInfos;

        ShareDeviceHistoryTagAdapter(List<String> shareUserInfos) {
            super(shareUserInfos);
            this.shareUserInfos = shareUserInfos;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            View taView = LayoutInflater.from(DMDeviceSearchViewController.this).inflate(R.layout.dm_item_search_history_tag, parent, false);
            TextView nameTv = taView.findViewById(R.id.tv_item_tag);
            // The text is set only when the list is non-empty; position comes from the tag layout
            // for the current list.
            if (shareUserInfos != null && shareUserInfos.size() != 0) {
                nameTv.setText(shareUserInfos.get(position));
            }
            return taView;
        }
    }

    // 加载搜索历史记录
    private void loadSearchHistory() {
        User user = LoginUtils.getUserInfo(this);
        // Created once per activity instance, using the id of the user logged in at first load.
        if (mSearchHistoryUtils == null && user != null && user.getStrId() != null) {
            mSearchHistoryUtils = new SearchHistoryUtil(this, user.getStrId());
        }
        // 读取数据之前,先清空一下集合,避免出现重复数据
        if (mSearchHistoryList == null) {
            mSearchHistoryList = new ArrayList();
        }
        // Cleared before the reload; the next step then replaces the reference with the list read
        // from storage for this user.
        mSearchHistoryList.clear();
        if (user != null && user.getStrId() != null) {
            mSearchHistoryList = mSearchHistoryUtils.getDataList(user.getStrId());
        }
        if (reverseList == null) {
            reverseList = new ArrayList();
        }
        reverseList.clear();
        reverseList.addAll(mSearchHistoryList);
        // Stored [a, b, c] becomes tags c, b, a, putting the newest query first.
        Collections.reverse(reverseList);// 让最新搜索结果在最上面
        shareDeviceHistoryTagAdapter = new ShareDeviceHistoryTagAdapter(reverseList);
        tl_history_serach.setAdapter(shareDeviceHistoryTagAdapter);
        // Tags are single-select; tag clicks are handled by the listener set in addListener.
        tl_history_serach.setMaxSelectCount(1); // 设置只能单选
        shareDeviceHistoryTagAdapter.notifyDataChanged();

        // 没有搜索记录(sp里面是否有保存该登录用户的id的数据)
        if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
            isLoadHistorySuccess(true);
        } else {
            isLoadHistorySuccess(false);
        }
    }

    // 是否加载到了历史记录
    private void isLoadHistorySuccess(boolean isLoadHistorySuccess) {
        // The history panel and the no-data panel are always shown one at a time, never both.
        if (isLoadHistorySuccess) {
            ll_search_history.setVisibility(View.VISIBLE);
            ll_file_no_data.setVisibility(View.GONE);
        } else {
            ll_search_history.setVisibility(View.GONE);
            ll_file_no_data.setVisibility(View.VISIBLE);
        }
    }

    // 保存搜索的文字到本地
    private void saveSearchText(String searchContent) {
        if (mSearchHistoryList == null) {
            mSearchHistoryList = new ArrayList<>();
        }
        // Empty text is ignored, and a repeated query is not re-added or moved. With ten entries
        // stored, a new query drops index 0, the oldest, and is appended, so the count stays ten.
        if (!TextUtils.isEmpty(searchContent) && !mSearchHistoryList.contains(searchContent)) {
            if (mSearchHistoryList.size() >= 10) { // 只保留最近输入的十条记录
                mSearchHistoryList.remove(0);
            }
            BCLLog.d(TAG, "saveSearchText_searchContent==" + searchContent);
            mSearchHistoryList.add(searchContent);
        }
        // The whole list is written for the current user on every call, even when nothing was
        // added.
        User user = LoginUtils.getUserInfo(this);
        if (user != null && user.getStrId() != null) {
            mSearchHistoryUtils.setDataList(user.getStrId(), mSearchHistoryList);
        }
    }

    // 点击清除搜索历史记录按钮
    private void onClickClearHistoryBtn() {
        // Nothing is deleted unless the user confirms with OK.
        new AssAlertDialog(DMDeviceSearchViewController.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // 按登录者id删除用户的历史记录
                if (mSearchHistoryUtils != null) {
                    User user1 = LoginUtils.getUserInfo(DMDeviceSearchViewController.this);
                    if (user1 != null && user1.getStrId() != null) {
                        // Clears the in-memory list as well as stored data, so a later save does
                        // not write the old entries back.
                        if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
                            mSearchHistoryList.clear();
                        }
                        mSearchHistoryUtils.deleteAllData(DMDeviceSearchViewController.this, user1.getStrId());
                    }
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_sucess_to_clear_local_search_history));
                // Hides the history panel and shows no-data straight away, without reloading from
                // storage.
                isLoadHistorySuccess(false);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.dm_clear_local_search_history)).show();
    }

    // 点击取消按钮
    private void onClickCancelBtn() {
        // setText("") fires afterTextChanged with empty text, which reloads and shows the history.
        KeyboardUtils.hideSoftInput(this);
        isSearchSuccess(false);
        if (edt_search_input != null) {
            edt_search_input.setText("");
        }
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release what it holds, such as anything set up by
        // registerDeviceReceiver.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setDeviceLogin(boolean reDeviceLogin) {
        // Only stored here; it is read when the user leaves through onBackPressed.
        this.reDeviceLogin = reDeviceLogin;
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super.onBackPressed, so subscribers hear about it before this
        // activity finishes.
        if(reDeviceLogin){
            EventBus.getDefault().post(new ReDeviceLoginMessage(reDeviceLogin));
        }
        super.onBackPressed();
    }

    @Override
    protected void initVariables() {
    }
}
