/*
 * Shows the alarm switches of each channel for the host passed in the intent, and keeps that
 * host's channel data in step with what the user toggles. loadData gives the adapter an empty
 * showList and asks the presenter for the channel alarm config. channelEnableGetConfigResult then
 * fills showList, cut down to one channel when a channel number was passed. An alarm toggle first
 * writes the new value into the shared Channel objects through updateHostData and then sends the
 * request; a failure flips that value back. The fields position and itemPosition carry the last
 * touched row to the callbacks and to onActivityResult.
 */
package com.ixmedex.universalalarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.common.util.recycleritemanim.ExpandableViewHoldersUtil;
import com.ixmedex.smartalarm.view.SmartAlarmActivity;
import com.ixmedex.universalalarm.adapter.AMAPUniversalAdapter;
import com.ixmedex.universalalarm.contract.AMAPUniversalAlarmContract;
import com.ixmedex.universalalarm.presenter.AMAPUniversalAlarmPresenter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: AP 全局通用报警
 */
public class AMAPUniversalAlarmActivity extends BaseActivity implements AMAPUniversalAlarmContract.AMAPUniversalAlertView, AMAPUniversalAdapter.OnAMAPUniversalClickListener {

    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;
    private AssSwitchButton mSwitchButton;
    /**
     * Switch from the most recent mobile push click. setDeviceNoticeSuccess sets its checked
     * state, and it stays null until the first such click.
     */
    private AssSwitchButton mobilePushSwitchButton;

    private RecyclerView mRvApUniversal;
    private AMAPUniversalAlarmPresenter mPresenter;
    private Host mHost;
    private AMAPUniversalAdapter mAdapter;

    /**
     * Rows on screen. The adapter holds this same list instance, so it is cleared and refilled
     * rather than replaced. It stays null if loadData returns early.
     */
    private ArrayList<Channel> showList;
    /**
     * Channel number from the intent, or -1 when absent; -1 means every channel is shown.
     */
    private int mChannelNum;
    /**
     * Outer row and inner alarm row of the last click. setChannelEnableSuccess,
     * setChannelEnableFailure and onActivityResult read them instead of receiving the indices.
     */
    private int position;
    private int itemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // A missing "host" extra leaves mHost null, and loadData then stops after setting the
        // title.
        mHost = (Host) getIntent().getSerializableExtra("host");
        mChannelNum = getIntent().getIntExtra("channelNum", -1);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AMAPUniversalAlarmPresenter(this, this);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_amapuniversal_alert;
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        mBtnTbLeft =  (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTbTitle =  (TextView) findViewById(R.id.tv_tb_title);
        mRvApUniversal =  (RecyclerView) findViewById(R.id.rv_ap_universal);
    }

    @Override
    protected void loadData() {
        mTbTitle.setText(getString(R.string.am_universal_alarm));
        if (mHost == null) {
            return;
        }
        if(mHost.getStrId()==null){
            return;
        }

        // This SDK list only decides whether to go on and supplies the count for the presenter.
        // The rows shown come later from the presenter's result.
        List<Channel> channel = TDDataSDK.getInstance().getAllChannels(mHost.getStrId());
        if (channel == null || channel.size() ==0) {
            return;
        }
        showList = new ArrayList<>();
        ExpandableViewHoldersUtil expandableViewHoldersUtil = new ExpandableViewHoldersUtil();
        // The expand helper is reset, seeded with the key "0" and given false for
        // setNeedExplanedOnlyOne before the adapter gets it.
        expandableViewHoldersUtil.resetExpanedList();
        ArrayList<String> mList = new ArrayList<String>();
        mList.add("0");
        expandableViewHoldersUtil.setExplanedList(mList);
        expandableViewHoldersUtil.setNeedExplanedOnlyOne(false);
        mRvApUniversal.setNestedScrollingEnabled(false);
        mRvApUniversal.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AMAPUniversalAdapter(this);
        // The adapter receives showList while it is still empty; it is filled in
        // channelEnableGetConfigResult.
        mAdapter.setList(showList);
        mAdapter.setHost(mHost);
        mAdapter.setExpandableUtil(expandableViewHoldersUtil);
        mRvApUniversal.setAdapter(mAdapter);
        // The answer comes back through channelEnableGetConfigResult or
        // channelEnableGetConfigError.
        mPresenter.channelEnableGetConfig(mHost, channel.size());


    }

    /**
     * Narrows the channels to the one whose iNum equals mChannelNum, but only when there is more
     * than one channel and a number was given. For example, iNum values 1, 2 and 3 with
     * mChannelNum 2 give just channel 2, and no match gives an empty list. A single-channel list
     * is returned whole, and null gives an empty list.
     */
    private List<Channel> getShowList(List<Channel> channels) {
        if (channels == null) {
            return Collections.emptyList();
        }
        if (channels.size() > 1 && mChannelNum != -1) {
            List<Channel> list = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getiNum() == mChannelNum) {
                    list.add(channels.get(i));
                }
            }
            return list;

        }
        return channels;
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The click listener is attached only if the adapter already exists, that is, only if
        // loadData got past its early returns.
        if (mAdapter != null) {
            mAdapter.setOnAMAPUniversalClickListener(this);
        }
    }

    /**
     * Writes enable into the AlarmEnable at showList[position1].lists[position2], then stores that
     * channel back into the host's channel list at the index from getHostIndex. The host channels
     * and both indices must be valid, or the list calls throw.
     */
    private void updateHostData(int enable, int position1, int position2) {
        List<Channel> channels = mHost.getChannels();
        Channel channel = showList.get(position1);
        List<AlarmEnable> lists = channel.getLists();
        AlarmEnable alarmEnable = lists.get(position2);
        alarmEnable.setEnable(enable);
        lists.set(position2, alarmEnable);
        channel.setLists(lists);
        channels.set(getHostIndex(position1), channel);
        mHost.setChannels(channels);
    }

    /**
     * Maps a showList row to the host's channel index by matching iNum. For example, a row with
     * iNum 3 among host channels 1, 2, 3 gives index 2. It falls back to position1 when the lists
     * are missing, the row is out of range or no iNum matches.
     */
    private int getHostIndex(int position1) {
        List<Channel> channels = mHost.getChannels();
        if (showList != null && showList.size() > position1 && channels != null) {
            int num = showList.get(position1).getiNum();
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getiNum() == num) {
                    return i;
                }
            }
        }
        return position1;
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        if (mAdapter != null) {
            // Clearing and refilling keeps the list instance shared with the adapter.
            showList.clear();
            showList.addAll(getShowList(channels));
            mAdapter.setList(showList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(R.string.am_remote_setting_alarm_configuation_fail);
    }

    @Override
    public void setChannelEnableSuccess(boolean channelEnable) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        //强制之更新item里面的view，为了和本地数据一致
        RecyclerView.ViewHolder viewHolder = mRvApUniversal.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof AMAPUniversalAdapter.AMAPUniversalViewHolder) {
            AMAPUniversalAdapter.AMAPUniversalViewHolder holder = (AMAPUniversalAdapter.AMAPUniversalViewHolder) viewHolder;
            RecyclerView itemRV = holder.getmRvApu();
            if (itemRV != null) {
                AMAPUniversalAdapter.ItemAdapter itemAdapter = (AMAPUniversalAdapter.ItemAdapter) itemRV.getAdapter();
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void setChannelEnableFailure(int type, int errorCode) {
        // Reverts the optimistic write: a current value of 1 becomes 0, and anything else becomes
        // 1. The row comes from the position and itemPosition fields, so it is the last row
        // clicked.
        updateHostData(showList.get(position).getLists().get(itemPosition).getEnable() == 1 ? 0 : 1, position, itemPosition);
        // Type codes 1 to 4 match the alarm kinds counted in onItemClick. Any other type reverts
        // the value but shows no toast.
        if (type == 1) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
        } else if (type == 2) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");

        } else if (type == 3) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
        } else if (type == 4) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
        }
    }

    @Override
    public void setDeviceNoticeSuccess(final boolean noticeEnabled, final int position, final int itemPosition) {
        if (mHost == null || mHost.getChannels() == null) {
            BCLLog.e("mHost == null || mHost.getChannels() == null");
            return;
        }
        // The host index is worked out on the calling thread, before the background work starts.
        final int hostPosition = getHostIndex(position);
        // The push flag is set on a new thread. The observer only reacts to completion, which is
        // delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // When an index is out of range or the push info is null, nothing is written. The
                // stream still completes, so the switch is set anyway.
                if (mHost.getChannels().size() > hostPosition) {
                    List<AlarmEnable> enableList = mHost.getChannels().get(hostPosition).getLists();
                    if (enableList != null && enableList.size() > itemPosition) {
                        AlarmEnable enable = enableList.get(itemPosition);
                        if (enable != null) {
                            TDAliDeviceNoticeInfo tdAliDeviceNoticeInfo = enable.getMobilePushInfo();
                            if (tdAliDeviceNoticeInfo != null) {
                                tdAliDeviceNoticeInfo.setNoticeEnabled(noticeEnabled);
                            }
                        }
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (mobilePushSwitchButton != null) {
                    mobilePushSwitchButton.setChecked(noticeEnabled);
                }
            }
        });

    }

    @Override
    public void setDeviceNoticeFailure(String errorMessage) {
        // The toast shows the presenter's message followed by the failure text.
        ToastUtils.showShort(String.format("%s%s", errorMessage, StringUtils.getString(R.string.am_alarm_switch_failed)));
    }

    @Override
    public void onItemClick(int type, int enable, final int position1, int position2, AssSwitchButton switchButton) {

        if (showList == null) {
            return;
        }

        if (type == 1) {
            //有/无（移动报警） 统计
            MobclickAgent.onEvent(this, "AM_remote_channel_alarm_enable_motion");
        } else if (type == 2) {
            //有/无（视频丢失） 统计
            MobclickAgent.onEvent(this, "AM_remote_channel_alarm_enable_lost");
        } else if (type == 3) {
            //有/无（视频遮挡） 统计
            MobclickAgent.onEvent(this, "AM_remote_channel_alarm_enable_cover");
        } else if (type == 4) {
            //有/无（智能分析） 统计
            MobclickAgent.onEvent(this, "AM_remote_channel_alarm_enable_intel");
        }

        // These record the row for the result callbacks, which do not receive indices.
        mSwitchButton = switchButton;
        this.position = position1;
        this.itemPosition = position2;
        // Local data is updated before the request is sent. setChannelEnableSuccess only refreshes
        // the views from it, and setChannelEnableFailure turns it back.
        updateHostData(enable, position1, position2);
        // The device channel defaults to the row's iNum.
        int channelNum = showList.get(position1).getiNum();
        if (mHost != null && mHost.getChannels() != null) {
            // A single-channel IP camera is always addressed as channel 1, whatever its iNum.
            if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && mHost.getChannels().size() <= 1) {
                //ipc类的单通道，使用通道 1
                channelNum = 1;
            }
        }
        if (mPresenter != null) {
            mPresenter.setChannelEnable(type, enable, channelNum);
        }
    }

    @Override
    public void onMobilePushClick(final int type, final boolean noticeEnabled, final int position1, final int position2, AssSwitchButton switchButton, String errorMsg) {
        if (mHost == null || mHost.getChannels() == null) {
            BCLLog.e("mHost == null || mHost.getChannels() == null");
            return;
        }
        mobilePushSwitchButton = switchButton;
        // These defaults go to the presenter when a lookup below fails.
        String deviceId = "";
        String eventId = "";
        List<AlarmEnable> alarmEnables = null;
        // The device id and event id come from the host channel that matches the row, not from
        // showList.
        int hostPosition = getHostIndex(position1);
        if (mHost.getChannels().size() > hostPosition) {
            deviceId = mHost.getChannels().get(hostPosition).getStrId();
            alarmEnables = mHost.getChannels().get(hostPosition).getLists();
        }
        if(alarmEnables!=null&& alarmEnables.size()>position2){
            AlarmEnable alarmEnable =  alarmEnables.get(position2);
            if(alarmEnable!=null){
                TDAliDeviceNoticeInfo mobilePushInfo = alarmEnable.getMobilePushInfo();
                if(mobilePushInfo!=null){
                    eventId = mobilePushInfo.getEventId();
                }
            }
        }
        if (mPresenter != null) {
            // The row indices are passed through so setDeviceNoticeSuccess can find the same
            // entry.
            mPresenter.setDeviceNoticeEnabled(deviceId, eventId, noticeEnabled, position1, position2, errorMsg);
        }

    }

    //item 跳转智能报警界面
    @Override
    public void onItemGoToSmartAlarm(int type, int position1, int position2, int enable, boolean intelEnable) {

        if (showList == null) {
            return;
        }

        int channelNum = showList.get(position1).getiNum();
        // Unlike onItemClick, this does not check mHost or its channels for null before using
        // them.
        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && mHost.getChannels().size() <= 1) {
            //ipc类的单通道，使用通道 1
            channelNum = 1;
        }
        // The stored row tells onActivityResult which entry to update when the smart alarm screen
        // returns.
        this.position = position1;
        this.itemPosition = position2;
        Intent intent = new Intent(this, SmartAlarmActivity.class);
        intent.putExtra("hostId", mHost.getStrId());
        intent.putExtra("channelNo", channelNum);
        intent.putExtra("enable", enable);
        intent.putExtra("type", type);
        intent.putExtra("enableIntel", intelEnable);
        if(showList!=null && showList.size()>position1){
            if(showList.get(position1).getLists()!=null&&showList.get(position1).getLists().size()>position2){
                // The alarm entry is sent only when both indices are in range.
                intent.putExtra("alarmEnable", (Serializable) showList.get(position1).getLists().get(position2));
            }
        }

        // Request code 100 is the one onActivityResult handles.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data == null) {
                return;
            }
            // A missing "enable" extra is read as 0 and written to the stored row.
            int enable = data.getIntExtra("enable", 0);
            updateHostData(enable, position, itemPosition);
            // The push state changes only when the result carries "noticeEnabled", so an absent
            // extra leaves it as it was.
            if(data.hasExtra("noticeEnabled")){
                boolean noticeEnabled = data.getBooleanExtra("noticeEnabled", false);
                updateAlarmEnable(noticeEnabled, position, itemPosition);
            }
        }
    }

    /**
     * 更新手机推送开关状态
     *
     * @param noticeEnabled
     */
    private void updateAlarmEnable(boolean noticeEnabled, int position1, int position2) {
        if (mHost == null || showList == null) {
            BCLLog.e("mHost == null || showList == null");
            return;
        }
        List<Channel> channels = mHost.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        if (showList.size() >position1) {
            Channel channel = showList.get(position1);
            if (channel == null) {
                BCLLog.e("channel == null");
                return;
            }
            List<AlarmEnable> alarmEnables = channel.getLists();
            if (alarmEnables != null && alarmEnables.size() > position2) {
                AlarmEnable alarmEnable = alarmEnables.get(position2);
                if (alarmEnable == null) {
                    BCLLog.e("alarmEnable == null");
                    return;
                }
                TDAliDeviceNoticeInfo deviceNoticeInfo = alarmEnable.getMobilePushInfo();
                if (deviceNoticeInfo == null) {
                    BCLLog.e("mobilePushInfo == null");
                    return;
                }
                deviceNoticeInfo.setNoticeEnabled(noticeEnabled);
                alarmEnables.set(position2, alarmEnable);
                channel.setLists(alarmEnables);
                channels.set(getHostIndex(position1), channel);
                mHost.setChannels(channels);
            }

        }

    }
}
