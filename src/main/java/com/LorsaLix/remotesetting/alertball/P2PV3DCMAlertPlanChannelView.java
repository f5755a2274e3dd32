/*
 * Shows a host's channels in a list and lets the user arm or disarm them, either all at once or
 * only the chosen ones. initData stores fromFlag, and showUpdatelist or updateList then build or
 * refresh the AlertPlanChannelAdapter, so initData must run first for the flag to reach the
 * adapter. The adapter reports back through the AlertPlanChannelAdapterDelegate methods, which
 * switch between one-key mode and selection mode and keep the select-all label in step. The arm
 * and disarm buttons open a confirmation dialog whose OK hands isAKeyToDefense and setType to the
 * owning MfrmChanneitListWithAlarmViewDelegate.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;
import com.torreZa.remotesetting.alertball.AlertPlanChannelAdapter;

/**
 * Acts as the adapter's delegate. isAKeyToDefense, checkAll and setType are shared by the click
 * handler, the dialog and the delegate callbacks.
 */
public class P2PV3DCMAlertPlanChannelView extends P2PV3DCMBaseView
        implements AlertPlanChannelAdapter.AlertPlanChannelAdapterDelegate {

    private ImageView                        backImg;
    private ListView                         alertPlanchannellv;
    private AlertPlanChannelAdapter  alertPlanChannelAdapter;
    private List<Channel>                    channels         = null;
    /**
     * True means the arm and disarm buttons act without a selection. False means selection mode,
     * where at least one chosen channel is required. The value is passed unchanged to the delegate
     * on confirm.
     */
    private boolean                          isAKeyToDefense  = true;
    /**
     * Tracks whether the select-all label currently offers "check none", so the next select-all
     * click clears the selection instead of selecting everything.
     */
    private boolean                          checkAll         = false;
    /**
     * Written on each arm or disarm click before the dialog opens and read only in the dialog's
     * onOk, so the last button pressed decides the value sent.
     */
    private int                              setType          = -1;  // 0撤防 1设防
    /**
     * Read when the adapter is first created and in showUpdatelist. With the default -1 the
     * one-key bar stays hidden.
     */
    private int                              fromFlag         = -1;  // 0一键设防
    private TextView                         titleNameTxt;
    private TextView                         cancelTxt;
    private TextView                         selectAllTxt;
    private TextView                         setDefenceTxt;
    private TextView                         revokeDefenceTxt;
    private TextView                         noChannelTxt;
    private RelativeLayout                   aKeyToDefenseRL;
    private RelativeLayout                   aKeyToSetDefenseRL;
    private RelativeLayout                   aKeyToRevokeDefenseRL;

    /**
     * Every call into this interface is guarded by an instanceof check on the inherited delegate,
     * so a delegate of any other type gets no callbacks.
     */
    public interface MfrmChanneitListWithAlarmViewDelegate{
        void onClickChannel(Channel channel , int position);
        void onClickAKeyToDefense(boolean isAKeyToDefense, int setType);
        void onClickBack();
    }

    public P2PV3DCMAlertPlanChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout directly to this view.
        view  = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_alert_plan_channel_view,this);
    }

    @Override
    public void initData(Object... object) {
        // Only the first argument is read. A non-null value must be an Integer, because the cast
        // unboxes it and any other type throws ClassCastException.
        if(object != null && object.length > 0){
            if(object[0] != null){
                fromFlag = (int)object[0];
            }
        }
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        alertPlanchannellv = (ListView) findViewById(R.id.lv_alert_plan_channel);
        titleNameTxt = (TextView) findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) findViewById(R.id.txt_defense_cancel);
        selectAllTxt = (TextView) findViewById(R.id.txt_defense_select_All);
        setDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_set_defence);
        revokeDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_revoke_defence);
        noChannelTxt = (TextView) findViewById(R.id.txt_no_channel);
        aKeyToDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_defence);
        aKeyToSetDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_set_defence);
        aKeyToRevokeDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_revoke_defence);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        selectAllTxt.setOnClickListener(this);
        aKeyToSetDefenseRL.setOnClickListener(this);
        aKeyToRevokeDefenseRL.setOnClickListener(this);
    }

    /**
     * 无通道提示
     */
    public void showNoChannelTxt(){
        noChannelTxt.setVisibility(VISIBLE);
    }

    public void setTitle(Host host){
        if(host == null){
            return;
        }
        titleNameTxt.setText(host.getStrCaption());
    }

    /**
     * 刷新设备通道数据
     * @param channelList 设备通道
     */
    public void showUpdatelist(List<Channel> channelList){
        // A null list returns early and leaves the previous data and bar visibility as they were.
        if( channelList == null){
            return;
        }
        channels = channelList;
        // The adapter is built only once, with the fromFlag current at that moment. Later calls
        // reuse it, so changing fromFlag afterwards does not reach the adapter.
        if(alertPlanChannelAdapter == null){
            alertPlanChannelAdapter = new AlertPlanChannelAdapter(context,channels,fromFlag);
            alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
            alertPlanChannelAdapter.setDelegate(this);
        }else {
            alertPlanChannelAdapter.updataList(channels);
            alertPlanChannelAdapter.notifyDataSetChanged();
        }
        // The one-key bar shows only for a non-empty list with fromFlag 0. For example, three
        // channels with fromFlag -1 keep it hidden, and so does an empty list with fromFlag 0.
        if (channels.size() < 1) {
            aKeyToDefenseRL.setVisibility(GONE);
        } else {
            if (fromFlag == 0) {
                aKeyToDefenseRL.setVisibility(VISIBLE);
            } else {
                aKeyToDefenseRL.setVisibility(GONE);
            }
        }
    }

    /**
     * Same create-or-refresh step as showUpdatelist, but with no null check. It also does not
     * store the list in channels and does not touch the one-key bar.
     */
    public void updateList(List<Channel> channelList) {
        if (alertPlanChannelAdapter == null) {
            alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, channelList, fromFlag);
            alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
            alertPlanChannelAdapter.setDelegate(this);
        } else {
            alertPlanChannelAdapter.updataList(channelList);
            alertPlanChannelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            if ((delegate instanceof MfrmChanneitListWithAlarmViewDelegate)) {
                ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickBack();
            }

        } else if (id == R.id.txt_defense_cancel) {
            // Relies on an adapter already created by showUpdatelist or updateList.
            // isShowChannelSelectView(false) clears the selection again, which is harmless.
            alertPlanChannelAdapter.cancelChannelSelect();
            isShowChannelSelectView(false);

        } else if (id == R.id.txt_defense_select_All) {
            // 全选/全不选功能
            if (checkAll) {
                alertPlanChannelAdapter.channelSelectNone();
                selectAllTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pt_device_list_checkall));
                checkAll = false;
            } else {
                alertPlanChannelAdapter.channelSelectAll();
                selectAllTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pt_device_list_checknone));
                checkAll = true;
            }

        } else if (id == R.id.rl_a_key_to_set_defence) {
            // 当前所有设备的通道实现通道布防功能
            setType = 1;
            // In one-key mode the dialog opens directly (prompt 1) whatever is selected. In
            // selection mode an empty selection shows a toast and stops. setType has already been
            // set to 1 at that point.
            if (isAKeyToDefense) {
                showDefenceDialog(1);
            } else {
                // 没有选择通道不可以布防
                if (!alertPlanChannelAdapter.isHaveSlectChannel()) {
                    // 至少选择一个通道
                    T.showShort(getContext(), BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_not_select));
                    return;
                }
                showDefenceDialog(2);
            }

        } else if (id == R.id.rl_a_key_to_revoke_defence) {
            // 当前所有设备的通道实现通道撤防功能
            setType = 0;
            // Mirrors the arm branch: prompt 3 in one-key mode, or prompt 4 once at least one
            // channel is selected.
            if (isAKeyToDefense) {
                showDefenceDialog(3);
            } else {
                // 没有选择通道不可以撤防
                if (!alertPlanChannelAdapter.isHaveSlectChannel()) {
                    // 至少选择一个通道
                    T.showShort(getContext(), BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_not_select));
                    return;
                }
                showDefenceDialog(4);
            }
        }
    }

    /**
     * 布防、撤防对话框
     * @param type 设置类型：1:一键布防 ，2：布防，3一键撤防，4撤防
     */
    private void showDefenceDialog(int type){
        // 1:一键布防 ，2：布防，3一键撤防，4撤防
        String str = "";
        // type only picks the prompt text. Any other value leaves the prompt empty. The action
        // sent on OK comes from the fields, not from type.
        switch (type) {
            case 1:
                str = BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_protect_all);
                break;
            case 2:
                str = BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_protect);
                break;
            case 3:
                str = BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_removal_all);
                break;
            case 4:
                str = BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_removal);
                break;
        }

        // onOk reads isAKeyToDefense and setType when OK is pressed, not when the dialog was
        // built.
        new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // 一键设防/一键撤防
                if ((delegate instanceof MfrmChanneitListWithAlarmViewDelegate)) {
                    ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickAKeyToDefense(isAKeyToDefense, setType);
                }
            }

            // Cancelling does nothing, so setType keeps the value set by the last click.
            @Override
            public void onCancel() {
            }
        }, str).show();
    }

    @Override
    public void onClickChannel(Channel channel, int position ) {
        if ((delegate instanceof MfrmChanneitListWithAlarmViewDelegate)) {
            ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickChannel(channel,position);

        }
    }

    @Override
    public void isShowChannelSelectView(boolean visibility) {
        if (visibility) {
            selectAllTxt.setVisibility(VISIBLE);
            cancelTxt.setVisibility(VISIBLE);
            backImg.setVisibility(GONE);
            setDefenceTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_protect_btn));
            revokeDefenceTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_removal_btn));
            isAKeyToDefense = false;
            selectAllTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pt_device_list_checkall));
            checkAll = false;
        } else {
            selectAllTxt.setVisibility(GONE);
            cancelTxt.setVisibility(GONE);
            backImg.setVisibility(VISIBLE);
            setDefenceTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_protect_once_btn));
            revokeDefenceTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_removal_once_btn));
            isAKeyToDefense = true;
            alertPlanChannelAdapter.cancelChannelSelect();
        }

    }

    @Override
    public void changeCheckAllStatus(boolean isHaveAllSlect){
        if (isHaveAllSlect) {
            selectAllTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pt_device_list_checknone));
            checkAll = true;
        } else {
            selectAllTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pt_device_list_checkall));
            checkAll = false;
        }
    }

}
