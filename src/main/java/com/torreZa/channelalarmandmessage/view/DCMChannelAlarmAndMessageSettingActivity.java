/*
 * Shows one channel's alarm types as a list and lets the user change each type's alarm and message
 * settings for the host passed in the intent. initVariables reads the intent, initView builds the
 * adapter, and loadData calls presenter.getActiveStrategyEnable. The presenter reports back
 * through the View callbacks: channelEnableGetConfigResult loads the channel's rows and, for ALI
 * or P2PPRO connections, asks for their open states, which arrive in getAlarmOpenSateResult. On
 * those two connection types a row shows a text state and opens a detail page when clicked; on
 * other types it shows a switch that flips the enable value through the presenter. Detail pages
 * are started with request code 100, and their results either patch the matching row in
 * onActivityResult or trigger a refetch.
 */
package com.torreZa.channelalarmandmessage.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.LorsaLix.channelalarmandmessage.contract.P2PV3DCMChannelAlarmAndMessageSettingContract;
import com.LorsaLix.channelalarmandmessage.presenter.P2PV3DCMChannelAlarmAndMessageSettingPresenter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * 通道告警和消息设置
 */
public class DCMChannelAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMChannelAlarmAndMessageSettingContract.View,View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    /**
     * Holds the AlarmEnable rows of the current channel. Both presenter callbacks replace its list
     * as a whole, while onActivityResult changes single items in place and then rebinds.
     */
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;
    private RecyclerView rvApUniversal;

    //host
    private Host mHost;
    //channelNum
    private int mChannelNum;
    //enableIntelAlarm
    private boolean mEnableIntelAlarm;

    //MVP
    private P2PV3DCMChannelAlarmAndMessageSettingContract.Presenter presenter;
    //是否获取了开启状态
    private boolean isGetOpenSate = false;
    //标题栏名称
    private String titleName;

    /**
     * These are the local AlarmEnable.getType() values. getAlarmType maps them to the codes 1 to 4
     * used in routes, statistics, presenter calls and activity results, and getLocalType maps
     * those codes back. The value -3 is used unchanged on both sides.
     */
    public static int TYPE_MOTION_ALARM = 0  ;//移动侦测报警方式
    public static int TYPE_LOST_ALARM = 1 ;//视频丢失报警方式          视频丢失
    public static int TYPE_COVER_ALARM = 2;//视频遮挡报警方式         视频遮挡
    public static int TYPE_INTEL_ALARM = 3;//智能报警方式

    /**
     * If the channelNum extra is missing, the default -1 is replaced by channel 1. mHost and
     * titleName may stay null: with a null host every row skips binding, and with a null title
     * loadData falls back to the default title.
     */
    @Override
    protected void initVariables() {
        mHost =(Host)getIntent().getSerializableExtra("host");

        mChannelNum = getIntent().getIntExtra("channelNum",-1);
        titleName = getIntent().getStringExtra("titleName");
        if (mChannelNum == -1){
            mChannelNum = 1;
        }
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter(){
        // The presenter receives this activity twice in its constructor and reports every fetch
        // and toggle back through the View methods below.
        presenter = new P2PV3DCMChannelAlarmAndMessageSettingPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_channel_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = (RelativeLayout) this.findViewById(R.id.btn_tb_left);
        title = (TextView) findViewById(R.id.tv_tb_title);
        //普通recyclerview
        rvApUniversal = (RecyclerView) this.findViewById(R.id.rv_ap_universal);
        rvApUniversal.setLayoutManager(new LinearLayoutManager(DCMChannelAlarmAndMessageSettingActivity.this));
        // This decoration only calls the base implementation, so it adds no offsets between rows.
        rvApUniversal.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // Binds one AlarmEnable per row. What the row shows depends on mEnableIntelAlarm,
        // isGetOpenSate and the host's connection type at bind time, so those fields must be
        // updated before setNewData or notifyDataSetChanged causes a rebind.
        mAdapter = new BaseQuickAdapter<AlarmEnable,BaseViewHolder>(R.layout.item_channel_alarm_setting) {
            @Override
            protected void convert(BaseViewHolder helper, AlarmEnable alarmEnable) {

                if (helper == null || alarmEnable == null || mHost == null){

                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                }

                // When the channel supports intelligent alarm, the motion row (local type 0) gets
                // the advanced motion detection label instead of the type name stored in the item.
                if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM){
                    //高级移动侦测
                    helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_adv_move));
                }else{
                    helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                }
                AssSwitchButton assSwitchButton = helper.getView(R.id.asb_p2p_channel_push_enable);
                // The switch is checked only for enable 1, so the partial value 2 shows as
                // unchecked.
                assSwitchButton.setChecked(alarmEnable.getEnable() == 1);
                //ali连接方式或者p2p极速版连接时显示开启状态，其余情况显示设备告警开关
                boolean isShowOpenState = mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||  mHost.getiConnType()== TDEnumeration.ConnType.P2PPRO.getValue();

                // The boolean passed to setGone is the visible flag. ALI and P2PPRO rows therefore
                // show tv_open_state and ib_channel_alarm_setting and hide the switch container,
                // and other connections get the reverse.
                if (isShowOpenState){

                    helper.setGone(R.id.tv_open_state,true);

                    //是否获取了开启状态
                    if (isGetOpenSate){
                        // Enable is read as three states: 0 is off, 1 is on, and any other value
                        // (onActivityResult writes 2) is partly on. For a shared device without
                        // permission, and also when presenter is null, the text speaks of
                        // receiving notices instead of being open. Example: enable 1 on the user's
                        // own device gives dcm_open_notify, while enable 1 on a shared
                        // no-permission device gives dcm_receive_notice.
                        if (alarmEnable.getEnable() == 0){

                            //表示当前消息推送是关，不能够接收消息
                            String openState = "";
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost,mChannelNum)){
                                openState = BCLStringUtils.getString(R.string.dcm_not_open);
                            }else{
                                openState = BCLStringUtils.getString(R.string.dcm_not_receive_notice);
                            }
                            helper.setText(R.id.tv_open_state,openState);

                        }else if (alarmEnable.getEnable() == 1){

                            //表示开启，且可以接收消息
                            String openState = "";
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost,mChannelNum)){
                                openState = BCLStringUtils.getString(R.string.dcm_open_notify);
                            }else{
                                openState = BCLStringUtils.getString(R.string.dcm_receive_notice);

                            }
                            helper.setText(R.id.tv_open_state,openState);

                        }else{

                            //表示部分开启，不能接收消息
                            String openState = "";
                            openState = BCLStringUtils.getString(R.string.dcm_part_open);
                            helper.setText(R.id.tv_open_state,openState);

                        }
                    }else{

                        //还未获取状态
                        helper.setText(R.id.tv_open_state,"");
                    }

                    helper.setGone(R.id.ib_channel_alarm_setting,true);
                    helper.setGone(R.id.rl_p2p_channel_push_enable,false);

                }else{

                    helper.setGone(R.id.tv_open_state,false);
                    helper.setGone(R.id.ib_channel_alarm_setting,false);
                    helper.setGone(R.id.rl_p2p_channel_push_enable,true);

                }


                // A row click does anything only on ALI or P2PPRO connections. On other
                // connections the switch container below is the only control.
                helper.setOnClickListener(R.id.rl_channel_alarm_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mHost == null){

                            BCLLog.e("mHost == null");
                            return;
                        }

                        if (alarmEnable == null){

                            BCLLog.e("alarmEnable == null");
                            return;
                        }

                        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||  mHost.getiConnType()== TDEnumeration.ConnType.P2PPRO.getValue() ) {

                            // The item is mapped to its 1-based code here, so it is the code, not
                            // the local type, that the pages and statistics receive.
                            int type = getAlarmType(alarmEnable);
                            // The event parameter comes from getAlarmEventParam of the mapped
                            // code. For example, motion (code 1) sends "AdvMoveAlarm", and -3
                            // sends an empty string.
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this,"DCM_onClickAlarmSetting", getAlarmEventParam(type));

                            // Routing order: a shared no-permission device always goes to the
                            // share page. Otherwise motion without intelligent alarm goes to the
                            // motion page; lost (2), intelligent (4) and -3 go to the other page;
                            // everything else goes to the smart page. That last group is cover
                            // (3), motion when intelligent alarm is on, and the unmapped -1. Every
                            // route uses request code 100, which onActivityResult checks.
                            if (presenter != null && presenter.isShareNoPermissionDevice(mHost,mChannelNum)){
                                //是共享无权限设备
                                ARouter.getInstance().build("/torreza/DCMShareAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);

                            }else{
                                if (!mEnableIntelAlarm && type == 1){

                                    //需要先判定是否支持高级移动侦测,不支持高级移动侦测的移动侦测才跳转
                                    ARouter.getInstance().build("/torreza/DCMMotionAlarmAndMessageSettingActivity")
                                            .withSerializable("hostId", mHost.getStrId())//移动侦测
                                            .withInt("connectType", mHost.getiConnType())
                                            .withInt("channelNo", mChannelNum)
                                            .withInt("enable", (int) alarmEnable.getEnable())
                                            .withInt("type", type)
                                            .withBoolean("enableIntel", mEnableIntelAlarm)
                                            .withSerializable("alarmEnable", alarmEnable)
                                            .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);

                                }else if (type == 2 || type == 4 || type == -3){

                                    // isAlter is true only for the -3 row.
                                    ARouter.getInstance().build("/torreza/DCMOtherAlarmAndMessageSettingActivity")
                                            .withSerializable("hostId", mHost.getStrId())
                                            .withInt("connectType", mHost.getiConnType())
                                            .withInt("channelNo", mChannelNum)
                                            .withInt("enable", (int) alarmEnable.getEnable())
                                            .withInt("type", type)
                                            .withBoolean("isAlter", type == -3)
                                            .withBoolean("enableIntel", mEnableIntelAlarm)
                                            .withSerializable("alarmEnable", alarmEnable)
                                            .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);


                                }else{
                                    //其它类型
                                    ARouter.getInstance().build("/torreza/DCMSmartAlarmAndMessageSettingActivity")
                                            .withSerializable("hostId", mHost.getStrId())
                                            .withInt("connectType", mHost.getiConnType())
                                            .withInt("channelNo", mChannelNum)
                                            .withInt("enable", (int) alarmEnable.getEnable())
                                            .withInt("type", type)
                                            .withBoolean("enableIntel", mEnableIntelAlarm)
                                            .withSerializable("alarmEnable", alarmEnable)
                                            .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);
                                }
                            }
                        }
                    }
                });

                // Clicking the switch container logs a statistic for the mapped code and then asks
                // the presenter to write the flipped value. The row object is not changed here,
                // and setChannelEnableSuccess only rebinds.
                helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final int type = getAlarmType(alarmEnable);
                        if (type == 1) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_motion");
                        } else if (type == 2) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_lost");
                        }
                        else if (type == 3) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_cover");
                        }
                        else if (type == 4) {
                           StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_intel", "intel");
                        }else if (type == -3) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_intel", "alter");
                        }

                        // 1 becomes 0, and both 0 and the partial 2 become 1.
                        final int enable= alarmEnable.getEnable() == 1 ? 0 : 1;
                        if (presenter != null){
                            presenter.setChannelEnable(alarmEnable,type,enable,mChannelNum);
                        }
                    }
                });
            }
        };
        // Attaching through bindToRecyclerView also gives the adapter its RecyclerView reference
        // before setAdapter is called.
        mAdapter.bindToRecyclerView(rvApUniversal);
        rvApUniversal.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {

        //如果有标题名称那么就用这个，否则用默认的
        if (!TextUtils.isEmpty(titleName)){
            title.setText(titleName);
        }else{
            title.setText(BCLStringUtils.getString(R.string.dcm_channel_alarm_setting));
        }

        if (presenter != null){
            // mHost is passed even if the intent held none. The rows come back later through the
            // View callbacks, not from this call.
            presenter.getActiveStrategyEnable(mHost,mChannelNum);
        }
    }

    /**
     * Applies a detail page's result to the matching row without a full refetch, except for
     * intelligent and -3 types. A null data intent, meaning nothing was returned, leaves the list
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null){
            return;
        }

        if (mAdapter == null){
            return;
        }
        List<AlarmEnable> alarmEnables = mAdapter.getData();
        if (alarmEnables == null){
            return;
        }
        // The extras use the 1-based codes, and missing extras fall back to 0. A missing type
        // therefore maps to -1 and matches no row unless one has type -1, so the method returns
        // early.
        int extraType = data.getIntExtra("type",0);
        int extraEnable = data.getIntExtra("enable",0);
        int extraChannelNum = data.getIntExtra("channelNo",0);
        boolean extraIsNoticeEnable = data.getBooleanExtra("noticeEnabled",false);
        //修改本地值，先确定这个type类型是什么
        int typeLocal = getLocalType(extraType);
        // Intelligent and -3 results are not patched locally. The channel config is fetched again
        // using the channelNo from the result, which is 0 if that extra is absent.
        if (typeLocal == -3 || typeLocal == TYPE_INTEL_ALARM){
            //直接调用刷新接口，而不是修改本地
            if (presenter != null){
                presenter.channelEnableGetConfig(mHost,extraChannelNum);
            }
            return;
        }
        // If no row has this local type, nothing is changed or redrawn.
        AlarmEnable  responseAlarmEnable = getAlarmEnableByType(alarmEnables,typeLocal);
        if (responseAlarmEnable == null){
            return;
        }
        if (extraEnable == 2){
            //部分开启按开启处理
            extraEnable = 1;
        }
        //如果是保存了，那就看是否打开了接收消息
        if (requestCode == 100 && resultCode == 101){
            //结果码是101的话，说明保存了，那么就看是否需要接受消息
            if (extraIsNoticeEnable){
                // Result code 101 ignores the enable extra and sets the row from noticeEnabled
                // alone: 1 if true, 0 if false.
                responseAlarmEnable.setEnable(1);
            }else {
                responseAlarmEnable.setEnable(0);
            }
        }else if (requestCode == 100 && resultCode == RESULT_OK){
            //如果是保存了，那么enable就是本身值,不过如果是1，那么需要看跳转回来的是否打开了通知
            responseAlarmEnable.setEnable(extraEnable);
            // Example: RESULT_OK with enable 2 and noticeEnabled false. extraEnable was already
            // turned into 1, so the row is set to 1 and then to 2, which shows as partly open.
            if (extraEnable == 1){
                if (!extraIsNoticeEnable){
                    //如果没有打开通知，保存状态为部分开启
                    responseAlarmEnable.setEnable(2);
                }
            }
        }
        // This runs once a row has matched, even when the request or result code changed nothing.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A linear scan that returns the first non-null row whose local type equals type, or null if
     * none does.
     */
    private AlarmEnable getAlarmEnableByType(List<AlarmEnable> alarmEnables, int type) {
        if (alarmEnables == null){
            return  null;
        }
        for (int i=0;i<alarmEnables.size();i++){
            AlarmEnable enable = alarmEnables.get(i);
            if (enable != null){
               if (enable.getType() == type){
                   return enable;
               }
            }
        }
        return null;
    }

    @Override
    protected void onDetach() {
        // Forwards the detach to the presenter, if there is one.
        if (presenter != null ){
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener, and clicking it closes
        // the screen.
        if (v.getId() == R.id.btn_tb_left){
            finish();
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        // The rows are left as they were, and the user only sees a short failure toast.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    /***********************************************************
     * 功能描述:获取通道告警配置结果
     ***********************************************************/
    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        // Picks the entry whose iNum equals mChannelNum. If there is none, or its list is null,
        // the adapter keeps its old rows.
        if (mHost == null){
            return;
        }
        if (channels == null){

            BCLLog.e("channels == null");
            return;
        }
        //查找当前通道
        Channel channel = null;
        for (int i=0;i<channels.size();i++){
            Channel item = channels.get(i);
            if (item == null){
                continue;
            }
            if (mChannelNum == item.getiNum()){
                channel = item;
                break;
            }
        }
        if (channel == null){
            return;
        }
        // This must be set before setNewData, because convert reads it to label the motion row.
        mEnableIntelAlarm = channel.isEnableIntelAlarm();


        List<AlarmEnable> alarmEnables = channel.getLists();

        if (alarmEnables == null){
            return;
        }
        // Resetting before setNewData makes the new rows show an empty open state until
        // getAlarmOpenSateResult arrives.
        isGetOpenSate = false;

        if (mAdapter != null){
            mAdapter.setNewData(alarmEnables);
        }

        //ali连接方式，或者p2p极速版连接需要请求告警开关接口
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||  mHost.getiConnType()== TDEnumeration.ConnType.P2PPRO.getValue()){

            if (presenter != null ){
                // The list passed here is the one just shown, and its result replaces the adapter
                // data again.
                presenter.getAlarmOpenSate(mHost,mChannelNum,mEnableIntelAlarm, alarmEnables);
            }
        }
    }

    /**
     * Sets the flag before replacing the data so that the rebind writes the open-state text. A
     * null list leaves the flag false, so the rows stay blank.
     */
    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null){
            BCLLog.e("alarmEnables == null");
            return;
        }
        isGetOpenSate = true;

        if (mAdapter != null){
            mAdapter.setNewData(alarmEnables);
        }
    }

    /**
     * isSuccess is not read. The rows are rebound from the adapter's current items, and this
     * method changes none of them.
     */
    @Override
    public void setChannelEnableSuccess(boolean isSuccess) {

        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void setChannelEnableFailure(int type,final int errorCode) {

        if (type == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setmovealarmfail)+ "("+errorCode+")");
        }else if (type == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setlosealarmfail)+ "("+errorCode+")");
        }else if (type == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setshelteralarmfai)+ "("+errorCode+")");
        }else if (type == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail)+ "("+errorCode+")");
        }
    }

    /**
     * 根据类型判断告警
     * @param alarmEnable
     * @return
     */
    private int getAlarmType(AlarmEnable alarmEnable){
        // Maps local to 1-based codes: 0 gives 1, 1 gives 2, 2 gives 3, 3 gives 4, and -3 gives
        // -3. Any other local type gives -1, which the row click sends to the smart page.
        int type = -1;
        if (alarmEnable.getType() == TYPE_MOTION_ALARM) {  //移动侦测
            type = 1;
        } else if (alarmEnable.getType() == TYPE_LOST_ALARM) {  //视频丢失
            type = 2;
        }
        else if (alarmEnable.getType() == TYPE_COVER_ALARM) { //视频遮挡
            type = 3;
        }
        else if (alarmEnable.getType() == TYPE_INTEL_ALARM ) {  //智能报警
            type = 4;
        }else if (alarmEnable.getType() == -3) {  //安全精灵
            type = -3;
        }
        return type;
    }
    /**
     * The reverse of getAlarmType: 1 to 4 give the local types 0 to 3, -3 stays -3, and any other
     * number gives -1.
     */
    private int getLocalType(int netTypeNumber){
        int typeLocal = -1;
        if (netTypeNumber == 1) {  //移动侦测
            typeLocal = TYPE_MOTION_ALARM;
        } else if (netTypeNumber == 2) {  //视频丢失
            typeLocal = TYPE_LOST_ALARM;
        }
        else if (netTypeNumber == 3) { //视频遮挡
            typeLocal = TYPE_COVER_ALARM;
        }
        else if (netTypeNumber == 4) {  //智能报警
            typeLocal = TYPE_INTEL_ALARM;
        }else if (netTypeNumber == -3) {  //安全精灵
            typeLocal = -3;
        }
        return typeLocal;
    }


    /**
     * Turns a 1-based code into the statistics parameter name. Codes not listed here give an empty
     * string.
     */
    public String getAlarmEventParam(final int type) {
        String alarmParam = "";
        if (type == 1) {
            alarmParam = "AdvMoveAlarm";
        } else if (type == 2) {
            alarmParam = "MoveAlarm";
        }
        else if (type == 3) {
            alarmParam = "LoseAlarm";
        }
        else if (type == 4) {
            alarmParam = "IntelAlarm";
        }else if(type == 10022){  //动态巡检
            alarmParam = "DynamicInspection";
        }
        return alarmParam;
    }
}
