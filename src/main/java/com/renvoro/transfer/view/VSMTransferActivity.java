/*
 * Screen for moving a cloud storage package (mVSMActive) from a source device to one target chosen
 * in an expandable list of device groups and their child channels. initView injects the router
 * extras, fills the header with the package state, times and device picture, and wires the back
 * and confirm buttons. loadData removes the source device from the list, builds the
 * TransferAdapter and installs click and expand listeners that keep one selection and one expanded
 * group. Confirming shows a dialog per selected target, and its OK hands the parameters to the
 * presenter, which reports back through transferResult. busSubType from the intent picks between
 * two variants of titles, texts and statistics events.
 */
package com.renvoro.transfer.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.manager.bean.VSMActive;
import com.renvoro.manager.bean.VSMCloudStorageChild;
import com.renvoro.manager.bean.VSMCloudStorageGroup;
import com.renvoro.manager.view.ScrollExpandableListView;
import com.renvoro.transfer.contract.VSMTransferContract;
import com.renvoro.transfer.presenter.VSMTransferPresenter;
import com.renvoro.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VSMTransferActivity extends BaseFragmentActivity implements VSMTransferContract.IVSMTransferView {

    private LinearLayout llChild;

    /**
     * hostId, deviceType, deviceId and vsmCloudStorageGroups are filled by the generated injector,
     * which assigns them directly, so they must stay reachable from that class. hostId and
     * deviceId identify the source being transferred.
     */
    public String hostId;
    public String deviceType;

    public String deviceId;

    public List<VSMCloudStorageGroup> vsmCloudStorageGroups;
    /**
     * Selects the screen variant: 0 or 1 choose the title, state text and dialog wording. Any
     * other value leaves those unset, and the confirm button then logs the second statistics
     * event. It is 0 when the extra is missing.
     */
    private int busSubType;

    private ImageView ivDevicePic;
    private TextView tvDeviceName;
    private TextView tvState;
    private Button btnTransfer;
    private ScrollExpandableListView lvCloudTransfer;
    /**
     * Only used as the loop variable while loadData prunes child channels.
     */
    private VSMCloudStorageChild mVsmCloudStorageChild;
    private TransferAdapter mAdapter;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivSelected;
    private VSMTransferContract.IVSMTransferPresenter mIvsmTransferPresenter;
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // With no intent, busSubType stays 0.
        if(intent == null) {
            return;
        }
        busSubType = intent.getIntExtra("busSubType",0);
    }

    @Override
    protected void initPresenter() {
        mIvsmTransferPresenter = new VSMTransferPresenter(this);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsm_transfer;
    }

    /**
     * Injected from the "vsmActive" extra. initView and getStatus read it directly, so the launch
     * must supply it.
     */
    public VSMActive mVSMActive;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before any field below is read, because mVSMActive and hostId come only from
        // this injection.
        ARouter.getInstance().inject(this);
        llChild = findViewById(R.id.ll_child);
        ivDevicePic = findViewById(R.id.iv_device_pic);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvState = findViewById(R.id.tv_state);
        ivSelected = findViewById(R.id.iv_selected);
        btnTransfer = findViewById(R.id.btn_transfer);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        // Plain dates shown first; getStatus overwrites them with suffixed texts for package
        // states 0 and 1 and leaves them as-is otherwise.
        tvStartTime.setText(TimeUtils.getDateByTime(mVSMActive.getStartTime()));
        tvEndTime.setText(TimeUtils.getDateByTime(mVSMActive.getEndTime()));
        getStatus();
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // The source picture is the network video server icon for that device type and the camera
        // icon for every other type.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            ivDevicePic.setImageResource(R.mipmap.vsm_device);
        } else {
            ivDevicePic.setImageResource(R.mipmap.vsm_device_ipc);
        }
        TextView textTitle = findViewById(R.id.text_title);

        // Other busSubType values keep the title from the layout.
        if(busSubType == 0) { //云守护转移
            textTitle.setText(BCLStringUtils.getString(R.string.vsm_transfer_title));
        }else if(busSubType == 1) { //AI事件转移
            textTitle.setText(BCLStringUtils.getString(R.string.vsm_ai_transfer_title));
        }

        findViewById(R.id.ll_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

        // Confirm walks every group. A selected group becomes a target with its channelId.
        // Otherwise each selected child becomes a target with its own deviceId and the label
        // "group-child". The selection handlers clear everything before selecting one item, so
        // normally one dialog appears. If both lists are present but nothing is selected, a hint
        // dialog is shown instead.
        findViewById(R.id.btn_transfer).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if(busSubType == 0) {
                    StatisticManager.getInstance().onEvent(VSMTransferActivity.this, "VSM_onClick_sure_transfer");
                }else {
                    StatisticManager.getInstance().onEvent(VSMTransferActivity.this, "VSM_ai_onClick_sure_transfer");
                }
                boolean isSelected = false;
                if(vsmCloudStorageGroups != null && mVSMActive != null) {
                    for(VSMCloudStorageGroup group: vsmCloudStorageGroups) {
                        boolean groupSelected = group.isSelected();
                        // The target host's connection type decides the device type string: "ALI"
                        // for the ALI connection type, "TD" for anything else.
                        String toDeviceType = TDDataSDK.getInstance().getHostById(group.getHostId()).getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
                        int toProductType = group.getProductType();
                        // The receiving user id is taken from TDDataSDK.getSipUserId() for every
                        // target.
                        String toUserId = TDDataSDK.getInstance().getSipUserId();
                        if(groupSelected) { //群组选中
                            showSureTransferDialog(deviceId, toUserId, toDeviceType, toProductType, group.getChannelId(), group.getHostId(), mVSMActive.getOrderId(), group.getDeviceName());
                            isSelected = true;
                        } else { //没选中，遍历子设备
                            ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = group.getVsmCloudStorageChilds();
                            if(vsmCloudStorageChilds != null) {
                                for(VSMCloudStorageChild child: vsmCloudStorageChilds) {
                                    if(child.isSelected()) {
                                        showSureTransferDialog(deviceId, toUserId, toDeviceType, toProductType, child.getDeviceId(), group.getHostId(), mVSMActive.getOrderId(),group.getDeviceName()+"-"+child.getDeviceName());
                                        isSelected = true;
                                    }
                                }
                            }
                        }
                    }
                    if(!isSelected) {
                        showSelectDeviceDialog();
                    }
                }
            }
        });
        lvCloudTransfer = findViewById(R.id.lv_cloud_transfer);
        lvCloudTransfer.setGroupIndicator(null);
        // Initial group-click handling. For groups that are not network video servers and are
        // binocular without a single-pay package, it selects the whole group, flips its open flag
        // and returns true, which stops the list's own expand and collapse. Other groups return
        // false and expand normally. loadData installs a new group-click listener that replaces
        // this one.
        lvCloudTransfer.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                BaseExpandableListAdapter expandableListAdapter = (BaseExpandableListAdapter) parent.getExpandableListAdapter();
                VSMCloudStorageGroup group = (VSMCloudStorageGroup) expandableListAdapter.getGroup(groupPosition);
                // Returning true consumes the click, so a missing group neither expands nor
                // changes selection.
                if (group == null)
                    return true;
                Host host = TDDataSDK.getInstance().getHostById(group.getHostId());
                if(group.getDeviceType() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                        && (TDDataSDK.getInstance().isBinocularDevice(host) && !PayCloudUtils.isBinocularSinglePayDeviceById(group.getHostId()))) {
                    unselected();
                    group.setSelected(true);
                    if(vsmCloudStorageGroups != null) {
                        for(int i = 0; i < vsmCloudStorageGroups.size(); i++) {
                            if (i == groupPosition) {
                                vsmCloudStorageGroups.get(groupPosition).setOpen(!lvCloudTransfer.isGroupExpanded(groupPosition));
                            } else {
                                if(vsmCloudStorageGroups.size() > groupPosition) {
                                    vsmCloudStorageGroups.get(groupPosition).setOpen(false);
                                }
                                lvCloudTransfer.collapseGroup(groupPosition);
                            }
                        }
                    }
                    expandableListAdapter.notifyDataSetChanged();
                    return true;
                } else {
                    expandableListAdapter.notifyDataSetChanged();
                    return false;
                }
            }
        });
    }

    /**
     * Shown when confirm finds no selected target; the OK callback does nothing more.
     */
    private void showSelectDeviceDialog() {
        new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.vsm_select_taeget_device), BCLStringUtils.getString(R.string.cl_sure)).show();
    }

    /**
     * Builds the confirmation text from the source host, not the target. A network video server or
     * multi-channel source is named "caption" plus deviceType, and a camera source by deviceType
     * alone. busSubType picks the middle fragment, and the target label sureTargetName closes the
     * text.
     */
    private void showSureTransferDialog(final String fromDeviceId, final String toUserId, final String toDeviceType, final int toProductType, final String toDeviceId, final String toHostId, final String orderId, final String sureTargetName) {
        String tip = "";
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host != null) {
            if(host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || (host.getChannels() != null && host.getChannels().size() > 1)) {
                if(busSubType == 0) {
                    tip = BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.vsm_sure_transter_1), host.getStrCaption()+deviceType, BCLStringUtils.getString(R.string.vsm_sure_transter_2), sureTargetName);
                }else if(busSubType == 1) {
                    tip = BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.vsm_sure_transter_1), host.getStrCaption()+deviceType, BCLStringUtils.getString(R.string.vsm_ai_transfer_tip2), sureTargetName);
                }
            }else if(host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                if(busSubType == 0) {
                    tip = BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.vsm_sure_transter_1), deviceType, BCLStringUtils.getString(R.string.vsm_sure_transter_2), sureTargetName);
                }else if(busSubType == 1) {
                    tip = BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.vsm_sure_transter_1), deviceType, BCLStringUtils.getString(R.string.vsm_ai_transfer_tip2), sureTargetName);
                }
            }
        }
        // The tip stays empty when the source host is not found, its type matches neither branch,
        // or busSubType is not 0 or 1. In that case the text is logged and no dialog or transfer
        // happens.
        if(TextUtils.isEmpty(tip)) {
            BCLLog.e("transfer error:info is empty");
            return;
        }
        final String finalTip = tip;
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Only confirming starts the transfer. The presenter answers through
                // transferResult.
                mIvsmTransferPresenter.doTransfer(toUserId, fromDeviceId, toDeviceId, toHostId, orderId, toDeviceType, toProductType);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_tips), finalTip, BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
    }

    /**
     * Sets the state label and time lines from the package's record type and state. For busSubType
     * 0, record type 2 uses the police-record text and type 1 the normal-record text, each
     * prefixed with the duration. For example, duration 30, type 2 and state 0 give "30" followed
     * by that text. busSubType 1 ignores the record type and uses the AI event title. State 0
     * shows both start and end lines, and state 1 hides the start line. Other combinations leave
     * the label empty.
     */
    private void getStatus() {
        String str = "";
        int type = mVSMActive.getRecordType();
        int status = mVSMActive.getPackageState();
        if(busSubType == 0) {
            if (type ==2) {//高级
                if (status == 0) {
                    str = BCLStringUtils.format("%d%s", mVSMActive.getDuration(), BCLStringUtils.getString(R.string.vsm_transfer_police_record));
                    tvStartTime.setVisibility(View.VISIBLE);
                    tvStartTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getStartTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                    tvEndTime.setVisibility(View.VISIBLE);
                    tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                } else if (status == 1) {
                    str = BCLStringUtils.format("%d%s", mVSMActive.getDuration(), BCLStringUtils.getString(R.string.vsm_transfer_police_record));
                    tvStartTime.setVisibility(View.GONE);
                    tvEndTime.setVisibility(View.VISIBLE);
                    tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                }
            } else if (type == 1) {//普通
                if (status == 0) {
                    str = BCLStringUtils.format("%d%s", mVSMActive.getDuration(), BCLStringUtils.getString(R.string.vsm_transfer_normal_record));
                    tvStartTime.setVisibility(View.VISIBLE);
                    tvStartTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getStartTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                    tvEndTime.setVisibility(View.VISIBLE);
                    tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                } else if (status == 1) {
                    str = BCLStringUtils.format("%d%s", mVSMActive.getDuration(), BCLStringUtils.getString(R.string.vsm_transfer_normal_record));
                    tvStartTime.setVisibility(View.GONE);
                    tvEndTime.setVisibility(View.VISIBLE);
                    tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                }
            }
        }else if(busSubType == 1) {
            if (status == 0) {
                str = BCLStringUtils.getString(R.string.vsm_title_ai_event);
                tvStartTime.setVisibility(View.VISIBLE);
                tvStartTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getStartTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                tvEndTime.setVisibility(View.VISIBLE);
                tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
            } else if (status == 1) {
                str = BCLStringUtils.getString(R.string.vsm_title_ai_event);
                tvStartTime.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.VISIBLE);
                tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(mVSMActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
            }

        }
        tvState.setText(str);
        // Device name: a network video server, or a binocular device without a single-pay package,
        // shows "caption-deviceType". A plain camera shows only the caption.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host != null) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || ( TDDataSDK.getInstance().isBinocularDevice(host) && !PayCloudUtils.isBinocularSinglePayDevice(host))) {
                tvDeviceName.setText(host.getStrCaption()+"-"+deviceType);
            }else if(host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                tvDeviceName.setText(host.getStrCaption());
            }
        }
    }

    /**
     * Clears the flag on every group and every child. Each selection handler calls this first, so
     * at most one item is selected when confirm runs.
     */
    private void unselected() {
        if(vsmCloudStorageGroups != null) {
            for(int i = 0; i < vsmCloudStorageGroups.size(); i++) {
                vsmCloudStorageGroups.get(i).setSelected(false);
                ArrayList<VSMCloudStorageChild> list = vsmCloudStorageGroups.get(i).getVsmCloudStorageChilds();
                if(list != null) {
                    for(int j = 0; j < list.size(); j++) {
                        list.get(j).setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    protected void loadData() {
        if(vsmCloudStorageGroups != null) {
            Iterator<VSMCloudStorageGroup> traversal = vsmCloudStorageGroups.iterator();
            while(traversal.hasNext()) {
                VSMCloudStorageGroup group = traversal.next();
                if(TextUtils.equals(group.getHostId(), hostId)) { //在同一个设备
                    if(TextUtils.equals(group.getChannelId(), deviceId)) { //是源设备，不能被转入。
                        traversal.remove();
                    }else { //转入设备
                        //判断是否双目套餐目标设备。
                        if(PayCloudUtils.isBinocularSinglePayDeviceById(hostId)) {
                            // When the source host is a binocular single-pay device, child pruning
                            // is skipped for its other groups.
                            continue;
                        }
                        ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = group.getVsmCloudStorageChilds();
                        if(vsmCloudStorageChilds != null) {
                            Iterator<VSMCloudStorageChild> traversalChild = vsmCloudStorageChilds.iterator();
                            while (traversalChild.hasNext()) {
                               mVsmCloudStorageChild = traversalChild.next();
                               if(TextUtils.equals(mVsmCloudStorageChild.getDeviceId(), deviceId)) { //子设备，源设备，去掉
                                   traversalChild.remove();
                               }
                            }
                        }
                    }
                }
            }
        }
        mAdapter = new TransferAdapter(this, vsmCloudStorageGroups, busSubType);
        // Replaces the initView listener. It selects the group when allowed and returns false, so
        // the list still performs its own expand or collapse.
        lvCloudTransfer.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
               onGroupClickOperate(groupPosition);
                return false;
            }
        });
        // Callbacks raised by the adapter's row views. A group tap toggles expansion by hand and
        // then applies the same group selection rule. A child tap selects that single child only
        // for network video server groups or binocular groups without a single-pay package; for
        // other groups child taps change nothing.
        mAdapter.setOnItemClickListener(new TransferAdapter.OnItemClickListener() {
            @Override
            public void onGroupClickListener(View v, int groupPosition) {
                if (!lvCloudTransfer.isGroupExpanded(groupPosition)) {
                    lvCloudTransfer.expandGroup(groupPosition);
                } else {
                    lvCloudTransfer.collapseGroup(groupPosition);
                }
                onGroupClickOperate(groupPosition);
            }

            @Override
            public void onChildClickListener(View v, int groupPosition, int childPosition) {
                VSMCloudStorageGroup group = (VSMCloudStorageGroup) mAdapter.getGroup(groupPosition);
                Host host = TDDataSDK.getInstance().getHostById(group.getHostId());
                if (group.getDeviceType() == TDEnumeration.DevType.NetVideoServer.getValue() || (TDDataSDK.getInstance().isBinocularDevice(host) && !PayCloudUtils.isBinocularSinglePayDeviceById(group.getHostId()))) { //网盒 双目未选择套餐
                    unselected();
                    VSMCloudStorageChild child = (VSMCloudStorageChild) mAdapter.getChild(groupPosition, childPosition);
                    child.setSelected(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Keeps one group open at a time. The expanded group is marked open, every other group is
        // marked closed, and any other group with children is collapsed.
        lvCloudTransfer.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for(int i = 0; i < vsmCloudStorageGroups.size(); i++) {
                    if(i == groupPosition) {
                        vsmCloudStorageGroups.get(i).setOpen(true);
                    }else {
                        vsmCloudStorageGroups.get(i).setOpen(false);
                        if(vsmCloudStorageGroups.get(i).getVsmCloudStorageChilds().size() > 0) {
                            lvCloudTransfer.collapseGroup(i);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        lvCloudTransfer.setAdapter(mAdapter);

        // A list with a single group is expanded and marked open straight away.
        if(vsmCloudStorageGroups.size() == 1) { //只有一个时展开
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                lvCloudTransfer.expandGroup(i);
            }
            vsmCloudStorageGroups.get(0).setOpen(true);
            mAdapter.notifyDataSetChanged();
        }

        // With no possible target, the confirm button is dimmed and disabled.
        if(mAdapter.getGroupCount() == 0) {
            btnTransfer.setTextColor(getResources().getColor(com.mobile.commonlibrary.R.color.colorWhiteAlpha40));
            btnTransfer.setBackgroundResource(com.mobile.commonlibrary.R.drawable.bottom_big_unable);
            btnTransfer.setEnabled(false);
        }
    }

    /**
     * A whole group becomes the target only for cameras that are either not binocular or binocular
     * with a single-pay package. Other groups keep their selection through children.
     */
    private void onGroupClickOperate(int groupPosition) {
        VSMCloudStorageGroup group = vsmCloudStorageGroups.get(groupPosition);
        Host host = TDDataSDK.getInstance().getHostById(group.getHostId());
        if(group.getDeviceType() == TDEnumeration.DevType.IpCamera.getValue() && (!TDDataSDK.getInstance().isBinocularDevice(host) || PayCloudUtils.isBinocularSinglePayDeviceById(group.getHostId()))) {
            unselected();
            group.setSelected(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetach() {
        // Hands detach on to the presenter so it can release its work with this view.
        if(mIvsmTransferPresenter != null) {
            mIvsmTransferPresenter.onDetach();
        }
    }

    @Override
    public void transferResult(boolean success, String msg) {
        if(success) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_transfer_success));
            EventBus.getDefault().post(new RefreshCloudMessage());
            finish();
        }else {
            if(!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_transfer_fail));
            }
        }
    }
}
