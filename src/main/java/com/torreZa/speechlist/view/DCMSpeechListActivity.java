/*
 * Screen that lists speech entries for one device, lets the user pick one and starts downloading
 * it. On launch it reads the host, device and channel details from the intent, resolves a device
 * handle, then passes all of this to the presenter before asking it for the list. The presenter
 * answers through the view callbacks. Those callbacks fill mList, which is also the adapter's
 * list. Tapping a row moves the adapter's selected index. The upload button sends the selected
 * entry to the presenter, which can then start a one-second progress timer that feeds every tick
 * back to it.
 */
package com.torreZa.speechlist.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torreZa.R;
import com.torreZa.speechlist.adapter.DCMSpeechAdapter;
import com.torreZa.speechlist.contract.DCMSpeechListContract;
import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;
import com.torreZa.speechlist.presenter.DCMSpeechListPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 语音列表
 */
public class DCMSpeechListActivity extends BaseActivity implements DCMSpeechListContract.DCMSpeechListView, View.OnClickListener {

    private RelativeLayout mBtnTbLeft;
    private TextView tvTitle, tvUpload;
    private RecyclerView recyclerView;

    private DCMSpeechListPresenter mPresenter;
    private Host mHost;
    private DCMSpeechAdapter mAdapter;
    private TDEasyDevice easyDevice;
    private String strProductId;
    private int channelNum;
    private int voiceType;
    private String name;
    private List<Channel> channels;
    private String speechListPosition;
    private List<P2PV3SpeechEntity> mList;
    private Disposable disposable;

    @Override
    protected void initVariables() {
        // Missing integer extras become -1. Missing string or serializable extras stay null and
        // are passed on to the presenter unchanged.
        mHost = (Host) getIntent().getSerializableExtra("host");
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        voiceType = getIntent().getIntExtra("VoiceType", -1);
        name = getIntent().getStringExtra("name");
        channels = (List<Channel>) getIntent().getSerializableExtra("channels");
        speechListPosition = getIntent().getStringExtra("SpeechListPosition");

        // Prefer the "yk" device entry when it is logged in, otherwise fall back to the plain product id
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            // The fallback lookup is not checked, so a null handle can reach the presenter through
            // getAudioList.
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DCMSpeechListPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_speech_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This one list is shared by the adapter, the callbacks and downloadSpeechFile. Later code
        // changes its contents instead of replacing it.
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_speech_list);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvUpload = findViewById(R.id.tv_dcm_upload);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_audio_list));
        mAdapter = new DCMSpeechAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // Upload stays hidden until a non-empty list arrives, so a download cannot start with
        // nothing loaded.
        setUploadVisibility(View.GONE);

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the selection index changes. A full refresh redraws every row, so the old
                // row loses its selected icon and the new one gains it.
                mAdapter.setCurrentPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_dcm_upload) {
            downloadSpeechFile();
        }
    }

    private void downloadSpeechFile() {
        if (mList == null || mList.isEmpty()) {
            BCLLog.e("mList == null || mList.isEmpty()");
            return;
        }
        // The adapter's selected index is 0 until a row is tapped. It indexes mList, the same list
        // the adapter shows, so the entry sent matches the highlighted row.
        final P2PV3SpeechEntity data = mList.get(mAdapter.getCurrentPosition());
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        mPresenter.downloadSpeechFile(data);
    }

    private void setUploadVisibility(int visibility) {
        if (tvUpload == null) {
            BCLLog.e("tvUpload == null");
            return;
        }
        tvUpload.setVisibility(visibility);
    }

    @Override
    protected void loadData() {
        getAudioList();
    }

    private void getAudioList() {
        // The host, device, channel number, list position and voice type are handed over before
        // the list is requested.
        mPresenter.initInfo(mHost, easyDevice, channelNum, speechListPosition, voiceType);
        mPresenter.getAudioList();
    }

    @Override
    public void defaultSpeechList(ArrayList<P2PV3SpeechEntity> data) {
        // mList is not cleared on an empty or null result, so whatever it already holds is shown
        // again. On the first load it is empty and the no-data view appears.
        if (null == data || data.isEmpty()) {
            setUploadVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.setEmptyView(View.inflate(this, R.layout.common_no_data, null));
                mAdapter.setNewData(mList);
            }
        } else {
            // Contents are copied into the existing list rather than replacing it, because the
            // adapter and downloadSpeechFile hold this same object.
            mList.clear();
            mList.addAll(data);
            setUploadVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.setNewData(mList);
            }
        }
    }

    @Override
    public void onError() {
        if (mAdapter != null) {
            mAdapter.setEmptyView(View.inflate(this, R.layout.common_no_data, null));
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void updateSuccess() {
        finish();
    }

    @Override
    public void downLoadProgress(final int type, final int uploadId) {

        // Ticks at once and then every second on the main thread. Each tick count, starting at 0,
        // goes to the presenter together with both ints and the channel list. The compose step
        // ties the timer to the activity lifecycle.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mPresenter.downloadAccept(type, uploadId, aLong, channels);
                    }
                });
    }

    @Override
    public boolean isActivityFinishing() {
        // Lets the presenter check whether the screen is closing before it acts on a result.
        return isFinishing();
    }
}
