/*
 * Shows the PTZ presets of one device channel in a bottom popup grid, and lets the user call,
 * re-aim, rename and delete presets. The preset list comes from one of two sources, chosen in
 * loadData. For an IP camera with CGI support, the delegate is asked for the device's list, which
 * later arrives through setDevicePTZPresets. For any other device, the list is read from local
 * storage keyed by user, device and channel, and seeded with 64 numbered presets when the store is
 * empty. Two lists are kept: rpmPresetInfoList is what gets persisted, and devicePresetInfoList is
 * what the adapter shows. setDelegate and setUserInfoData must run before the popup builds its
 * content, because the layout choice, the device lookup and the first load all read the values
 * they set.
 */
package com.garsavia.menu.ptzpreset;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PTZ预置点界面
 */
public class RPMPTZPresetView extends BottomPopupView implements View.OnClickListener {

    final String TAG = "RPMPTZPresetView";
    private RPMPTZPresetViewDelegate delegate;
    private Context mContext;

    /**
     * These three ids together form the key under which RPMPresetManagerUtil stores and reads this
     * channel's preset list.
     */
    private String userId, deviceId, channelId;
    /**
     * This is the list written to storage. After loadData seeds defaults, it is the same object as
     * devicePresetInfoList; setDevicePTZPresets and a stored list read from storage replace it
     * with a separate list.
     */
    private List<RPMPresetInfo> rpmPresetInfoList = new ArrayList<>();//已选择 + 可添加预展点
    /**
     * This is the list bound to the adapter, so adapter positions index into it. It is cleared and
     * refilled in place, never reassigned, so the adapter keeps the same reference.
     */
    private List<RPMPresetInfo> devicePresetInfoList = new ArrayList<>();//设备预置点
    /**
     * Picks the horizontal or vertical layout in getImplLayoutId, the grid column count, the
     * footer cover size, and whether tapping the root view dismisses the popup.
     */
    private boolean isHor = false;
    /**
     * Only passed through to RPMPTZPresetControlView when the control popup is built.
     */
    private boolean isShowTwoUpDownScreen = false;
    /**
     * Forwarded unchanged to the control popup. It may stay null if setDelegate is never called.
     */
    private TDPtzAbilityInfo ptzAbility = null;

    private RecyclerView rvPtzPreset;
    private ImageView ivClose;
    private ConstraintLayout clRootView;
    private AssCardView acPtzPreset;
    private TextView tvEnableEditor,
            tvSaveData;
    private RPMPresetListAdapter rpmPresetListAdapter;
    /**
     * True while edit mode is on. It changes what a tap on a preset does, hides the add footer,
     * and stops refreshUI from appending a new entry.
     */
    private boolean isEnableEdit = false;

    /**
     * There are 64 preset slots, numbered 1 to 64. The grid has two columns in the horizontal
     * layout and three in the vertical one.
     */
    private final int devicePresetMaxNum = 64,
            verPresetListColumnsNum = 3,
            horPresetListColumnsNum = 2;
    /**
     * Used both by the rename dialog's LengthFilter and by the length check on OK.
     */
    private final int devicePresetNameMaxChar = 16;

    /****
     * 当前设置的预置点名字缓存
     * **/
    private String currentPresetName = "";
    /**
     * Holds the open control popup, so that beforeDismiss can close it together with this view.
     */
    private RPMPTZPresetControlView rpmptzPresetControlView;
    /**
     * Passed to the control popup as its focus-button flag. Later calls only affect control popups
     * created after the change.
     */
    private boolean mBlFocus = true;
    /**
     * Set only when the host is found. It gates the CGI loading path and the delete button.
     */
    private boolean isIpc = false; // 是否IPC

    public RPMPTZPresetView(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * Must be called before the popup is shown, because getImplLayoutId and initPopupContent read
     * isHor when the content is first built. Returns this so calls can be chained.
     */
    public RPMPTZPresetView setDelegate(RPMPTZPresetViewDelegate delegate, boolean isHor, boolean isShowTwoUpDownScreen, TDPtzAbilityInfo ptzAbility) {
        this.delegate = delegate;
        this.isHor = isHor;
        this.isShowTwoUpDownScreen = isShowTwoUpDownScreen;
        this.ptzAbility = ptzAbility;
        return this;
    }


    /**
     * Looks up the host to decide whether the device is an IP camera. If no host matches deviceId,
     * isIpc keeps its earlier value, which starts as false. Returns this for chaining.
     */
    public RPMPTZPresetView setUserInfoData(String userId, String deviceId, String channelId) {
        this.userId = userId;
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null) {
            isIpc = host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue();
        }
        this.deviceId = deviceId;
        this.channelId = channelId;
        return this;
    }

    /**
     * Takes effect the next time a control popup is built in onClickShowPtzBtn.
     */
    public void setFocusBtnEnable(boolean blFocus) {
        this.mBlFocus = blFocus;
    }

    @Override
    protected void initPopupContent() {
        // Finds the views, wires the clicks, builds the adapter and grid, then starts loading.
        // Because easyDevice is looked up here, loadData cannot run before this method.
        super.initPopupContent();
        rvPtzPreset = (RecyclerView) findViewById(R.id.rv_ptz_preset);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        clRootView = (ConstraintLayout) findViewById(R.id.cl_root_view);
        acPtzPreset = (AssCardView) findViewById(R.id.ac_ptz_preset);
        tvEnableEditor = (TextView) findViewById(R.id.tv_enable_editor);
        tvSaveData = (TextView) findViewById(R.id.tv_save_data);

        // Only the horizontal layout treats a tap on the root area as a request to dismiss the
        // popup.
        if (isHor) {
            clRootView.setOnClickListener(this);
        }
        ivClose.setOnClickListener(this);
        acPtzPreset.setOnClickListener(this);
        tvEnableEditor.setOnClickListener(this);
        tvSaveData.setOnClickListener(this);

        // When deviceId is empty, easyDevice stays null, and loadData then returns without loading
        // anything.
        if (!TextUtils.isEmpty(deviceId)) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        }

        rvPtzPreset.setLayoutManager(new GridLayoutManager(mContext, isHor ? horPresetListColumnsNum : verPresetListColumnsNum));
        rpmPresetListAdapter = new RPMPresetListAdapter(mContext);
        rpmPresetListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Item clicks are routed by the id of the child view that was tapped.
                if (rpmPresetListAdapter == null) {
                    return;
                }
                // The bounds check guards against stale positions, such as -1 for a view that is
                // being removed.
                if (position != -1 && position < rpmPresetListAdapter.getData().size()) {
                    RPMPresetInfo rpmPresetInfo = rpmPresetListAdapter.getData().get(position);
                    int id = view.getId();
                    //调用/选择
                    if (id == R.id.cl_call_preset || id == R.id.iv_preset_video_cover) {
                        // Calling or aiming a preset is allowed only while the delegate reports
                        // that the stream is playing. Outside edit mode a tap calls the preset; in
                        // edit mode it opens the PTZ control popup to re-aim it.
                        if (delegate != null && delegate.isCheckPlaying()) {
                            if (!isEnableEdit) {
                                onClickCallBackPreset(position);
                            } else {
                                onClickShowPtzBtn(rpmPresetInfo);
                            }
                        }
                    } else if (id == R.id.cl_setting_preset || id == R.id.iv_add_preset) {
                        if (delegate != null && delegate.isCheckPlaying()) {
                            onClickShowPtzBtn(rpmPresetInfo);
                        }
                    } else if (id == R.id.cl_edit_preset_name) {//更改名字
                        // Renaming and deleting are not gated by the playing check.
                        showModifyPresetNameDialog(rpmPresetListAdapter.getData().get(position));
                    } else if (id == R.id.cl_delete_preset) {//删除
                        deletePresetInfo(rpmPresetListAdapter.getData(), rpmPresetInfo.getPresetIndex());
                    }
                }
            }
        });
        rpmPresetListAdapter.bindToRecyclerView(rvPtzPreset);
        // Binds the list that exists at this point. loadData, or a later setDevicePTZPresets,
        // swaps in devicePresetInfoList.
        rpmPresetListAdapter.setNewData(rpmPresetInfoList);
        rpmPresetListAdapter.setIsHorLayout(isHor);
        // The delete button is shown only for an IP camera whose device object reports CGI
        // support. This is the same condition that selects the CGI path in loadData.
        rpmPresetListAdapter.setIsShowDelete(isIpc && easyDevice != null && easyDevice.getSupportCGIAbility()); // 支持CGI的IPC才显示删除预置点按钮
        rpmPresetListAdapter.notifyDataSetChanged();
        rvPtzPreset.setAdapter(rpmPresetListAdapter);

        ((GridLayoutManager) rvPtzPreset.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes exactly one column, including the footer. The add button
                // therefore sits in the grid like another preset tile.
                return 1;
            }
        });


        loadData();


    }

    /**
     * Fills the preset lists from one of two sources. It does nothing when easyDevice is null.
     */
    private void loadData() {
        if (easyDevice == null) {
            return;
        }
        if (isIpc && easyDevice.getSupportCGIAbility()) {
            //IPC使用CGI方案
            if (delegate != null) {
                // On the CGI path the list arrives asynchronously: the delegate is asked for it,
                // and setDevicePTZPresets applies it.
                delegate.getDevicePTZPresetList();
            }
        } else {
            if (rpmPresetListAdapter == null || devicePresetInfoList == null) {
                BCLLog.e("rpmPresetListAdapter  == null || devicePresetInfoList == null");
                return;
            }

            // On the local path the list comes from storage. If storage is empty, 64 presets named
            // "1" to "64" are created and saved at once, so the next load finds them.
            List<RPMPresetInfo> tempArray = RPMPresetManagerUtil.getPresetInfoListByKey(userId, deviceId, channelId);
            if (tempArray == null || tempArray.isEmpty()) {
                devicePresetInfoList.clear();
                for (int i = 0; i < devicePresetMaxNum; i++) {
                    RPMPresetInfo rpmPresetInfo = new RPMPresetInfo();
                    rpmPresetInfo.setPresetIndex(i + 1);
                    rpmPresetInfo.setPresetName((i + 1) + "");
                    devicePresetInfoList.add(rpmPresetInfo);
                }
                RPMPresetManagerUtil.savePresetInfoListByKey(userId, deviceId, channelId, devicePresetInfoList);

                // After seeding, both fields point to the same list, so changes to one are seen
                // through the other.
                rpmPresetInfoList = devicePresetInfoList;
            } else {
                // A stored list is copied into devicePresetInfoList, so the two fields hold the
                // same entries in separate lists.
                rpmPresetInfoList = tempArray;
                devicePresetInfoList.clear();
                devicePresetInfoList.addAll(tempArray);
            }
            rpmPresetListAdapter.setNewData(devicePresetInfoList);
            rpmPresetListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces any existing footer with a fresh "add preset" tile, so repeated calls never stack
     * footers.
     */
    private void rvPtzPresetAddFooter() {
        if (rpmPresetListAdapter == null) {
            BCLLog.e("rpmPresetListAdapter  == null");
            return;
        }
        rpmPresetListAdapter.removeAllFooterView();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.rm_item_ptz_preset_footer, (ViewGroup) rvPtzPreset.getParent(), false);
        View iv_add_preset = itemView.findViewById(R.id.iv_preset_video_cover);

        int maxRightSpace = DisplayUtil.dip2px(94f);
        // The footer cover is 180dp halved in the horizontal layout, or a third of the screen
        // width minus 60dp in the vertical one, with a 16:9 height. For example, a 1080px screen
        // at 3x density gives (1080 - 180) / 3 = 300px wide and 300 * 9 / 16 = 168px high, since
        // integer division truncates.
        int surfaceWidth = isHor ? DisplayUtil.dip2px(180.0f) / 2 : (ScreenUtils.getScreenWidth() - DisplayUtil.dip2px(60f)) / 3;
        int surfaceHeight = surfaceWidth * 9 / 16;

        ConstraintLayout.LayoutParams surfaceLayoutParams = new ConstraintLayout.LayoutParams(surfaceWidth, surfaceHeight);
        iv_add_preset.setLayoutParams(surfaceLayoutParams);

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isContinuousClick()) {

                    // A full list of 64 only shows a toast. Otherwise the lowest free slot number
                    // is taken, and the control popup opens for a new, unnamed preset with that
                    // number.
                    if (devicePresetInfoList != null && !devicePresetInfoList.isEmpty() && devicePresetInfoList.size() == devicePresetMaxNum) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_ptz_preset_max_count_tips));
                        return;
                    }


                    int current_need_preSetIndex = getFreePresetIndex();
                    BCLLog.i("current_need_preSetIndex=" + current_need_preSetIndex);
                    if (current_need_preSetIndex == -1) {
                        return;
                    }
                    RPMPresetInfo rpmPresetInfo = new RPMPresetInfo();
                    rpmPresetInfo.setPresetIndex(current_need_preSetIndex);
                    onClickShowPtzBtn(rpmPresetInfo);
                }
            }
        });
        rpmPresetListAdapter.addFooterView(itemView);
        rpmPresetListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the add tile, which is done when edit mode starts.
     */
    private void rvPtzPresetRemoveFooter() {
        if (rpmPresetListAdapter == null) {
            BCLLog.e("rpmPresetListAdapter  == null");
            return;
        }
        rpmPresetListAdapter.removeAllFooterView();
        rpmPresetListAdapter.notifyDataSetChanged();
    }

    /**
     * 固定64个预置点
     */
    private void getDevicePresetMaxData() {
        // Appends 64 numbered presets to the end of rpmPresetInfoList without clearing it first.
        for (int i = 0; i < devicePresetMaxNum; i++) {
            RPMPresetInfo rpmPresetInfo = new RPMPresetInfo();
            rpmPresetInfo.setPresetIndex(i + 1);
            rpmPresetInfo.setPresetName((i + 1) + "");
            rpmPresetInfoList.add(rpmPresetInfo);
        }
    }

    /***
     * 编辑模式下生成64个预置点，否则只生成第一个预置点
     */

    private void getDevicePresetMaxDataNew() {
        // In edit mode this appends all 64 numbered presets. Otherwise it appends a single entry
        // with index 1 and a one-space name.
        if (isEnableEdit) {
            for (int i = 0; i < devicePresetMaxNum; i++) {
                RPMPresetInfo rpmPresetInfo = new RPMPresetInfo();
                rpmPresetInfo.setPresetIndex(i + 1);
                rpmPresetInfo.setPresetName((i + 1) + "");
                rpmPresetInfoList.add(rpmPresetInfo);
            }
        } else {
            RPMPresetInfo rpmPresetInfo = new RPMPresetInfo();
            rpmPresetInfo.setPresetIndex(1);
            rpmPresetInfo.setPresetName(" ");
            rpmPresetInfoList.add(rpmPresetInfo);
        }

    }


    /**
     * The adapter position of the selected preset, or -1 if there is none. setDevicePTZPresets
     * uses it to restore the highlight after a reload.
     */
    int selectPosition = -1;

    /**
     * 更新并保存数据
     *
     * @param currentPresetIndex
     */
    public void refreshUI(String presetImage, String presetName, int currentPresetIndex) {
        // Applies a newly set preset. It records the image, marks the preset selected and sets its
        // name to currentPresetName. So the name chosen in the control popup must already be in
        // currentPresetName when this runs.
        if (devicePresetInfoList == null) {
            BCLLog.e("devicePresetInfoList == null");
            return;
        }
        if (rpmPresetInfoList == null) {
            BCLLog.e("devicePresetInfoList == null");
            return;
        }
        if (rpmPresetListAdapter == null) {
            BCLLog.e("rpmPresetListAdapter == null");
            return;
        }


        // In the persisted list, the entry with this index takes the new image and name, and every
        // other entry is deselected.
        for (RPMPresetInfo rpmPresetInfo : rpmPresetInfoList) {
            if (rpmPresetInfo.getPresetIndex() == currentPresetIndex) {
                rpmPresetInfo.setImgPath(presetImage);
                rpmPresetInfo.setSelected(true);
                rpmPresetInfo.setHaveImg(true);
                rpmPresetInfo.setPresetName(currentPresetName);
                rpmPresetInfo.setPresetIndex(currentPresetIndex);
            } else {
                rpmPresetInfo.setSelected(false);
            }
        }

        // The same update is made in the displayed list, and selectPosition records where the
        // match was found.
        for (int i = 0; i < devicePresetInfoList.size(); i++) {
            RPMPresetInfo rpmPresetInfo = devicePresetInfoList.get(i);
            if (rpmPresetInfo == null) {
                continue;
            }
            if (rpmPresetInfo.getPresetIndex() == currentPresetIndex) {//找到当前位置
                selectPosition = i;

                rpmPresetInfo.setImgPath(presetImage);
                rpmPresetInfo.setSelected(true);
                rpmPresetInfo.setHaveImg(true);
                rpmPresetInfo.setPresetName(currentPresetName);
                rpmPresetInfo.setPresetIndex(currentPresetIndex);
            } else {
                rpmPresetInfo.setSelected(false);
            }
        }


        // Outside edit mode, everything is deselected and a new selected entry with this index is
        // appended to the end of the displayed list. selectPosition then points at that last
        // entry.
        if (!isEnableEdit) {//不是编辑状态才追加
            tvEnableEditor.setVisibility(View.VISIBLE);
            //除最后一个预置点，其他预置点设置不选中状态
            for (int i = 0; i < devicePresetInfoList.size(); i++) {
                devicePresetInfoList.get(i).setSelected(false);
            }

            RPMPresetInfo rpmPresetInfo = new RPMPresetInfo();
            rpmPresetInfo.setImgPath(presetImage);
            rpmPresetInfo.setSelected(true);
            rpmPresetInfo.setHaveImg(true);
            rpmPresetInfo.setPresetName(currentPresetName);
            rpmPresetInfo.setPresetIndex(currentPresetIndex);


            devicePresetInfoList.add(rpmPresetInfo);
            rpmPresetListAdapter.setNewData(devicePresetInfoList);
            selectPosition = devicePresetInfoList.size() - 1;
        }

        // Once the displayed list holds 64 or more entries, the add tile is removed.
        if (devicePresetInfoList.size() >= devicePresetMaxNum) {
            rpmPresetListAdapter.removeAllFooterView();
        }

        rpmPresetListAdapter.notifyDataSetChanged();


        BCLLog.i("beforeSave_rpmPresetInfoList == ", rpmPresetInfoList.toString());

        // Only rpmPresetInfoList is saved. Entries appended to devicePresetInfoList above reach
        // storage only when the two fields share one list.
        RPMPresetManagerUtil.savePresetInfoListByKey(userId, deviceId, channelId, rpmPresetInfoList);


        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_set_suc));
    }

    /**
     * 更新 最新 名字返回 刷新
     *
     * @param currentPresetIndex
     * @param newPresetName
     * @return 设备预置点列表中的位置，未找到返回-1
     */
    private int updatePresetName(int currentPresetIndex, String newPresetName) {
        // Renames every persisted entry with this index and saves the list. It then returns the
        // first position of that index in the displayed list, or -1 if it is not there.
        int position = -1;
        for (int i = 0; i < rpmPresetInfoList.size(); i++) {
            RPMPresetInfo rpmPresetInfo = rpmPresetInfoList.get(i);
            if (rpmPresetInfo == null) {
                continue;
            }
            if (rpmPresetInfo.getPresetIndex() == currentPresetIndex) {
                rpmPresetInfo.setPresetName(newPresetName);
            }
        }


        RPMPresetManagerUtil.savePresetInfoListByKey(userId, deviceId, channelId, rpmPresetInfoList);


        for (int i = 0; i < devicePresetInfoList.size(); i++) {
            RPMPresetInfo rpmPresetInfo = devicePresetInfoList.get(i);
            if (rpmPresetInfo == null) {
                continue;
            }
            if (rpmPresetInfo.getPresetIndex() == currentPresetIndex) {//找到当前位置
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Selects the preset at this adapter position and sends the call-preset command with its
     * number. If the position is not in the list, the loop matches nothing and presetId stays -1.
     */
    private void onClickCallBackPreset(int selectPosition) {
        if (devicePresetInfoList == null || devicePresetInfoList.isEmpty()) {
            return;
        }
        if (rpmPresetListAdapter == null) {
            return;
        }
        this.selectPosition = selectPosition;
        int presetId = -1;
        for (int i = 0; i < devicePresetInfoList.size(); i++) {
            if (i == selectPosition) {
                devicePresetInfoList.get(i).setSelected(true);
                presetId = devicePresetInfoList.get(i).getPresetIndex();
            } else {
                devicePresetInfoList.get(i).setSelected(false);
            }
        }
        if (rpmPresetListAdapter != null) {
            rpmPresetListAdapter.notifyDataSetChanged();
        }


        if (delegate != null) {
            delegate.callPreset(TDConstants.TDPTZCommand.TDPTZCommandCallPreset.getValue(), presetId);
        }
    }

    /**
     * An index of -1 is treated as "no preset", and nothing is sent.
     */
    private void onClickSetPreset(RPMPresetInfo rpmPresetInfo) {
        if (rpmPresetInfo == null || rpmPresetInfo.getPresetIndex() == -1) {
            return;
        }
        if (delegate != null) {
            delegate.setPreset(TDConstants.TDPTZCommand.TDPTZCommandSetPreset.getValue(), rpmPresetInfo.getPresetIndex());
        }
    }

    CommomDialog conformDialog;

    /**
     * Only asks for confirmation and then passes the preset number to the delegate. The lists
     * change only when onDeletePresetSuccess is called. The parameter hides the field of the same
     * name.
     */
    private void deletePresetInfo(List<RPMPresetInfo> rpmPresetInfoList, int presetId) {
        if (rpmPresetInfoList == null || rpmPresetInfoList.isEmpty()) {
            BCLLog.e("rpmPresetInfoList.isEmpty())");
            return;
        }
        if (rpmPresetListAdapter == null) {
            BCLLog.e("rpmPresetListAdapter == null");
            return;
        }
        conformDialog = new CommomDialog(mContext, R.style.dialog);
        conformDialog.show();
        conformDialog.setTitleInfo(BCLStringUtils.getString(R.string.rpm_delete_preset));
        conformDialog.setTitle(BCLStringUtils.getString(R.string.rpm_delete_preset_tips));
        conformDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                if(delegate!=null){
                    delegate.onDeletePreset(presetId);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes the confirmation dialog if it is still showing when the popup leaves the window.
        if (conformDialog != null && conformDialog.isShowing()) {
            conformDialog.dismiss();
        }
    }

    /**
     * 删除预置点回调成功后
     *
     * @param presetId
     */
    public void onDeletePresetSuccess(int presetId) {
        // Clears the deleted preset in storage by replacing its entry with a new one that carries
        // only the index, so its name and image are dropped while the slot stays in the saved
        // list. Only the first match is replaced.
        if (rpmPresetInfoList != null && !rpmPresetInfoList.isEmpty()) {
            for (int i = 0; i < rpmPresetInfoList.size(); i++) {
                RPMPresetInfo rpmPresetInfo = rpmPresetInfoList.get(i);
                if (rpmPresetInfo == null) {
                    continue;
                }
                if (presetId == rpmPresetInfo.getPresetIndex()) {
                    //用默认数值替换
                    RPMPresetInfo replaceInfo = new RPMPresetInfo();
                    replaceInfo.setPresetIndex(presetId);
                    rpmPresetInfoList.set(i, replaceInfo);
                    break;
                }
            }
            RPMPresetManagerUtil.savePresetInfoListByKey(userId, deviceId, channelId, rpmPresetInfoList);

            // 更新UI
            if (rpmPresetListAdapter == null || devicePresetInfoList == null) {
                BCLLog.e("rpmPresetListAdapter  == null || devicePresetInfoList == null");
                return;
            }
            // 删除指定的 presetId
            int tPos = -1;
            // In the displayed list the entry is removed instead. Its slot number becomes free for
            // getFreePresetIndex and the add tile.
            for (int i = 0; i < devicePresetInfoList.size(); i++) {
                RPMPresetInfo rpmPresetInfo = devicePresetInfoList.get(i);
                if (rpmPresetInfo == null) {
                    continue;
                }
                if (presetId == rpmPresetInfo.getPresetIndex()) {
                    tPos = i ;
                    break;
                }
            }
            if (tPos > -1) {
                devicePresetInfoList.remove(tPos);
                rpmPresetListAdapter.notifyItemRemoved(tPos);
            }
        }
    }

    @Override
    protected void beforeDismiss() {
        // Closes the control popup and the rename dialog together with this view.
        super.beforeDismiss();
        if (rpmptzPresetControlView != null && rpmptzPresetControlView.isShow()) {
            rpmptzPresetControlView.dismiss();
        }

        if (modifyPresetNameDialog != null && modifyPresetNameDialog.isShowing()) {
            modifyPresetNameDialog.dismiss();
        }
    }

    //    修改名字弹框
    private AssCustomDialog modifyPresetNameDialog;

    /**
     * Opens a rename dialog pre-filled with the current name. An index of -1 is rejected, as in
     * the other preset actions.
     */
    public void showModifyPresetNameDialog(RPMPresetInfo rpmPresetInfo) {
        if (rpmPresetInfo == null || rpmPresetInfo.getPresetIndex() == -1) {
            return;
        }
        String presetName = rpmPresetInfo.getPresetName();
        modifyPresetNameDialog = new AssCustomDialog(getContext(),
                R.layout.rm_dialog_modify_ptz_preset_name);

        EditText etPresetName = (EditText) modifyPresetNameDialog.findViewById(R.id.edit_preset_name);
        TextView cancelButton = (TextView) modifyPresetNameDialog.findViewById(R.id.cancel);
        TextView okButton = (TextView) modifyPresetNameDialog.findViewById(R.id.dialog_ok);
        ImageView imgClearCaption = (ImageView) modifyPresetNameDialog.findViewById(R.id.img_clear_caption);
        // The first filter rejects any inserted text that CheckInput flags as emoji by returning
        // an empty replacement. The second filter caps the field at 16 characters.
        etPresetName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(devicePresetNameMaxChar)});
        etPresetName.setText(presetName);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPresetNameDialog.dismiss();
            }
        });

        imgClearCaption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etPresetName.setText("");
            }
        });
        etPresetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the trimmed text is not empty.
                if (!TextUtils.isEmpty(etPresetName.getText().toString().trim())) {
                    imgClearCaption.setVisibility(View.VISIBLE);
                } else {
                    imgClearCaption.setVisibility(View.GONE);
                }
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, then checked again for being empty, too long or an emoji,
                // because pasted or restored text can still reach this point.
                String newPresetName = etPresetName.getText().toString().trim();
                if (TextUtils.isEmpty(newPresetName)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_ptz_preset_name_cannot_be_empty));
                    return;
                }
                if (newPresetName.length() > devicePresetNameMaxChar) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }

                if (CheckInput.isEmoji(newPresetName)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                if (!TextUtils.isEmpty(newPresetName)) {
                    currentPresetName = newPresetName;
                } else {
                    currentPresetName = BCLStringUtils.getString(R.string.rpm_ptz_preset) + rpmPresetInfo.getPresetIndex();
                }
                // The new name goes through currentPresetName, so a later refreshUI for this index
                // keeps it. The entry that was tapped is also renamed, so the displayed tile
                // updates even when it is a different object from the persisted one.
                int position = updatePresetName(rpmPresetInfo.getPresetIndex(), currentPresetName);

                rpmPresetInfo.setPresetName(currentPresetName);
                rpmPresetListAdapter.notifyItemChanged(position);
                modifyPresetNameDialog.dismiss();
            }
        });
        // The dialog closes only through cancel or OK.
        modifyPresetNameDialog.setCanceledOnTouchOutside(false);
        modifyPresetNameDialog.show();
    }


    @Override
    protected int getImplLayoutId() {
        // Reads isHor when XPopup builds the content, which is why setDelegate must come first.
        return isHor ? R.layout.rm_hor_ptz_preset_view : R.layout.rm_ver_ptz_preset_view;
    }

    private TDEasyDevice easyDevice;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_enable_editor) {
            // isContinuousClick debounces the edit and save buttons against double taps.
            if (!AppUtils.isContinuousClick()) {
                onClickEditBtn();
            }
        } else if (id == R.id.tv_save_data) {
            if (!AppUtils.isContinuousClick()) {
                onClickSaveBtn();
            }

        } else if (id == R.id.cl_root_view) {
            dismiss();
        }
    }

    /***
     * 设置IPC预置点
     * @param cgiDevicePTZPresetListBean
     */
    public void setDevicePTZPresets(CGIDevicePTZPresetListBean cgiDevicePTZPresetListBean) {
        // Rebuilds the displayed list from the device's preset ids. Each entry carries only its
        // index, because the CGI list supplies no names or images.
        if (devicePresetInfoList == null) {
            BCLLog.e("devicePresetInfoList  == null");
            return;
        }
        devicePresetInfoList.clear();
        if (cgiDevicePTZPresetListBean != null && cgiDevicePTZPresetListBean.getPTZPresetList() != null && cgiDevicePTZPresetListBean.getPTZPresetList().size() > 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDevicePTZPresets->cgiDevicePTZPresetListBean.size=" + cgiDevicePTZPresetListBean.getPTZPresetList().size());
            for (CGIDevicePTZPresetListBean.PTZPreset ptzPreset : cgiDevicePTZPresetListBean.getPTZPresetList()) {
                if (ptzPreset == null) {
                    continue;
                }
                RPMPresetInfo rpmPresetInfo = new RPMPresetInfo();
                rpmPresetInfo.setPresetIndex(ptzPreset.getId());
                devicePresetInfoList.add(rpmPresetInfo);
            }
            // The edit button is shown only when the device reports at least one preset.
            tvEnableEditor.setVisibility(View.VISIBLE);
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDevicePTZPresets->cgiDevicePTZPresetListBean.size=0");
            tvEnableEditor.setVisibility(View.GONE);
        }
        // The id-only list and the stored data are passed to RPMPresetManagerUtil.syncData, and
        // the list it returns becomes the persisted list.
        rpmPresetInfoList = RPMPresetManagerUtil.syncData(devicePresetInfoList, userId, deviceId, channelId);

        // Restores the earlier highlight if that position still exists in the new list.
        if (selectPosition > -1 && selectPosition < devicePresetInfoList.size()) {
            devicePresetInfoList.get(selectPosition).setSelected(true);
        }
        rpmPresetListAdapter.setNewData(devicePresetInfoList);
        // The add tile is shown only while there are fewer than 64 presets.
        if (devicePresetInfoList.size() < devicePresetMaxNum) {
            rvPtzPresetAddFooter();
        } else {
            rpmPresetListAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 获取新预置点下标
     * @return 第一个未使用的预置点下标，全部占用返回-1
     */
    private int getFreePresetIndex() {

        // An empty or missing list means slot 1 is free.
        if (devicePresetInfoList == null || devicePresetInfoList.isEmpty()) {
            BCLLog.e("rpmPresetInfoList.isEmpty())");
            return 1;
        }

        List<Integer> list = new ArrayList<>();
        List<Integer> df = new ArrayList<>();

        // Lists the candidate numbers 1 to 64 and the numbers in use, and returns the lowest
        // unused one. For example, if presets 1, 2 and 4 exist, the difference starts 3, 5, 6, and
        // so 3 is returned. When all 64 are used, it returns -1.
        for (int i = 0; i < devicePresetMaxNum; i++) {
            list.add(i + 1);
        }

        for (RPMPresetInfo info : devicePresetInfoList) {
            if (info == null) {
                continue;
            }
            df.add(info.getPresetIndex());
        }

        List<Integer> differences = calculateDifference(list, df);
        if (!differences.isEmpty()) {
            return differences.get(0);
        }
        return -1;
    }

    /**
     * 计算两个整数列表的差集（不包括 b 中的元素）
     *
     * @param a 第一个列表
     * @param b 第二个列表
     * @return 差集列表
     */
    private static List<Integer> calculateDifference(List<Integer> a, List<Integer> b) {
        // Keeps the order of a, so the first element is the smallest free number when a is
        // ascending. Each contains call scans b, so the cost grows with the size of a times the
        // size of b.
        List<Integer> difference = new ArrayList<>();
        for (Integer item : a) {
            if (!b.contains(item)) {
                difference.add(item);
            }
        }
        return difference;
    }


    /**
     * 显示预置点云台控制弹框
     */
    private void onClickShowPtzBtn(RPMPresetInfo rpmPresetInfo) {
        // Opens the PTZ control popup for this preset. If the preset has no name, its number is
        // used as the title.
        if (rpmPresetInfo == null || rpmPresetInfo.getPresetIndex() == -1) {
            return;
        }
        String presetName = rpmPresetInfo.getPresetName();
        if (StringUtils.isEmpty(presetName)) {
            presetName = rpmPresetInfo.getPresetIndex() + "";
        }
        // The control popup is limited to this popup's maximum size and is destroyed on dismiss,
        // so each call builds a new one.
        rpmptzPresetControlView = (RPMPTZPresetControlView) new XPopup.Builder(mContext)
                .enableDrag(false)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .moveUpToKeyboard(false)
                .maxHeight(getMaxHeight())
                .maxWidth(getMaxWidth())
                .asCustom(new RPMPTZPresetControlView(mContext, presetName)
                        .setDelegate(new RPMPTZPresetControlView.RPMPTZPresetControlViewDelegate() {
                            @Override
                            public void savePtzPreset(String presetName) {
                                // Saving stores the chosen name, falling back to the preset
                                // number, in currentPresetName and on the entry. It then sends the
                                // set-preset command, and refreshUI later reads currentPresetName.
                                if (!TextUtils.isEmpty(presetName)) {
                                    currentPresetName = presetName;
                                } else {
                                    if (rpmPresetInfo == null || rpmPresetInfo.getPresetIndex() == -1) {
                                        return;
                                    }
                                    currentPresetName = rpmPresetInfo.getPresetIndex() + "";
                                }
                                rpmPresetInfo.setPresetName(currentPresetName);
                                onClickSetPreset(rpmPresetInfo);
                            }

                            @Override
                            public void hidePtz() {
                            }

                            @Override
                            public void onMoveRockerEventPTZ(int ptzOperate) {
                                // The joystick, zoom and focus callbacks are forwarded unchanged
                                // to this view's delegate, and each is dropped when there is no
                                // delegate.
                                if (delegate != null) {
                                    delegate.onMoveRockerEventPTZ(ptzOperate);
                                }
                            }

                            @Override
                            public void onFinishMovePTZ() {
                                if (delegate != null) {
                                    delegate.onFinishMovePTZ();
                                }
                            }

                            @Override
                            public void onClickZoomUp(int speed) {
                                if (delegate != null) {
                                    delegate.onPtzZoomUp(speed);
                                }
                            }

                            @Override
                            public void onClickZoomDown(int speed) {
                                if (delegate != null) {
                                    delegate.onPtzZoomDown(speed);
                                }
                            }

                            @Override
                            public void onClickFocusUp(int speed) {
                                if (delegate != null) {
                                    delegate.onPtzFocusUp(speed);
                                }
                            }

                            @Override
                            public void onClickFocusDown(int speed) {
                                if (delegate != null) {
                                    delegate.onPtzFocusDown(speed);
                                }
                            }
                        }, isHor, isShowTwoUpDownScreen, ptzAbility, mBlFocus))
                .show();
    }


    /**
     * Leaves edit mode, restores the normal buttons and reloads. On the CGI path the reload goes
     * through the delegate, and setDevicePTZPresets adds the add tile back.
     */
    private void onClickSaveBtn() {
        if (rpmPresetListAdapter == null) {
            return;
        }
        isEnableEdit = false;
        rpmPresetListAdapter.setNewData(devicePresetInfoList);
        rpmPresetListAdapter.setEnableEdit(isEnableEdit);
        rpmPresetListAdapter.notifyDataSetChanged();
        tvEnableEditor.setVisibility(View.VISIBLE);
        tvSaveData.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Enters edit mode. Taps on presets then open the control popup, and the close button is
     * hidden, though it still takes space, until saving.
     */
    private void onClickEditBtn() {
        if (rpmPresetListAdapter == null) {
            return;
        }
        isEnableEdit = true;
        rpmPresetListAdapter.setEnableEdit(isEnableEdit);
        rpmPresetListAdapter.notifyDataSetChanged();
        ivClose.setVisibility(View.INVISIBLE);
        tvEnableEditor.setVisibility(View.GONE);
        tvSaveData.setVisibility(View.VISIBLE);
        //移除添加按钮
        rvPtzPresetRemoveFooter();
    }

    /**
     * Implemented by the host screen. It reports whether the stream is playing and carries out
     * every device action this view asks for.
     */
    public interface RPMPTZPresetViewDelegate {
        boolean isCheckPlaying();

        /**
         * Called only on the CGI path of loadData. setDevicePTZPresets is the public entry that
         * takes the resulting list.
         */
        void getDevicePTZPresetList();

        /**
         * Receives the call-preset command value and the preset number, which is 1 to 64, or -1 if
         * no preset was found at the tapped position.
         */
        void callPreset(int command, int preset);

        void setPreset(int command, int preset);

        /**
         * Receives the preset number after the user confirms a delete. onDeletePresetSuccess is
         * the public entry for updating the lists afterwards.
         */
        void onDeletePreset(int index);

        void onMoveRockerEventPTZ(int ptzOperate);

        void onFinishMovePTZ();

        void onPtzZoomUp(int ptzOperate);

        void onPtzZoomDown(int ptzOperate);

        void onPtzFocusUp(int ptzOperate);

        void onPtzFocusDown(int ptzOperate);

    }
}
