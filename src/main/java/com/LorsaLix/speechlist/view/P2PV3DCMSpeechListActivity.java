/*
 * Shows the speech files for one device channel in a list, lets the user select one and passes it
 * to the presenter for download. Intent extras and the resolved device are read in initVariables
 * and handed to the presenter in getAudioList. The presenter reports back through the view
 * callbacks, which refill the shared list, toggle the upload button or start a once-per-second
 * polling stream. mList is created in initView and given to the adapter, and later callbacks
 * refill that same list instance.
 */
package com.LorsaLix.speechlist.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.speechlist.adapter.P2PV3DCMSpeechAdapter;
import com.LorsaLix.speechlist.contract.P2PV3DCMSpeechListContract;
import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;
import com.LorsaLix.speechlist.presenter.P2PV3DCMSpeechListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class P2PV3DCMSpeechListActivity extends BaseActivity implements P2PV3DCMSpeechListContract.DCMSpeechListView,View.OnClickListener {
    private RecyclerView recyclerView;
    private RelativeLayout mBtnTbLeft;
    private TextView tvTitle;
    private TextView tvUpload;
    private P2PV3DCMSpeechAdapter mAdapter;
    private List<P2PV3SpeechEntity> mList;
    private Host mHost;
    private TDEasyDevice easyDevice;
    private String strProductId;
    private int channelNum;
    private int voiceType;
    private String name;
    private String speechListPosition;
    private List<Channel> channels;
    private P2PV3DCMSpeechListPresenter mPresenter;
    private Disposable disposable;

    public P2PV3DCMSpeechListActivity() {
    }

    @Override
    protected void initVariables() {
        // Everything comes from intent extras; channelNum and voiceType fall back to -1 when
        // absent, and the cast on channels is unchecked.
        this.mHost = (Host)this.getIntent().getSerializableExtra("host");
        this.strProductId = this.getIntent().getStringExtra("StrProductId");
        this.channelNum = this.getIntent().getIntExtra("ChannelNum", -1);
        this.voiceType = this.getIntent().getIntExtra("VoiceType", -1);
        this.name = this.getIntent().getStringExtra("name");
        this.channels = (List)this.getIntent().getSerializableExtra("channels");
        this.speechListPosition = this.getIntent().getStringExtra("SpeechListPosition");
        // Prefers the device registered under the product id with the "yk" suffix, and falls back
        // to the plain product id when that lookup returns null or its logon status is anything
        // other than 1; the fallback lookup may itself return null.
        this.easyDevice = TDEasySDK.getInstance().getEasyDevice(this.strProductId+"yk");
        if(this.easyDevice == null || this.easyDevice.getDeviceLogonStatus() != 1){
            this.easyDevice = TDEasySDK.getInstance().getEasyDevice(this.strProductId);
        }
    }

    @Override
    protected void initPresenter() {
        this.mPresenter = new P2PV3DCMSpeechListPresenter(this,this);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_speech_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_speech_list);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvUpload = findViewById(R.id.tv_dcm_upload);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_audio_list));
        // The adapter gets the same mList instance that defaultSpeechList refills, so
        // downloadSpeechFile indexes the items the user sees.
        mAdapter = new P2PV3DCMSpeechAdapter(this,mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // The upload button stays hidden until a non-empty list arrives.
        setUploadVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        this.mBtnTbLeft.setOnClickListener(this);
        this.tvUpload.setOnClickListener(this);
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tapped index as the selection that downloadSpeechFile later reads,
                // then redraws all rows so each can reflect the new selection.
                P2PV3DCMSpeechListActivity.this.mAdapter.setCurrentPosition(position);
                P2PV3DCMSpeechListActivity.this.mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            this.finish();
        } else if (id == R.id.tv_dcm_upload) {
            this.downloadSpeechFile();
        }

    }

    private void downloadSpeechFile() {
        if (this.mList != null && !this.mList.isEmpty()) {
            // The adapter's current position is used as the index; it must lie within mList or get
            // throws IndexOutOfBoundsException.
            P2PV3SpeechEntity data = this.mList.get(this.mAdapter.getCurrentPosition());
            if (data == null) {
                BCLLog.e("data == null");
            } else {
                this.mPresenter.downloadSpeechFile(data);
            }

        } else {
            BCLLog.e("mList == null || mList.isEmpty()");
        }
    }

    private void setUploadVisibility(int visibility) {
        if (this.tvUpload == null) {
            BCLLog.e("tvUpload == null");
        } else {
            this.tvUpload.setVisibility(visibility);
        }

    }

    protected void loadData() {
        this.getAudioList();
    }

    private void getAudioList() {
        // initInfo must run before getAudioList so the presenter has the host, device, channel,
        // list position and voice type when it fetches.
        this.mPresenter.initInfo(this.mHost,this.easyDevice,this.channelNum,this.speechListPosition,this.voiceType);
        this.mPresenter.getAudioList();
    }

    @Override
    public void defaultSpeechList(ArrayList<P2PV3SpeechEntity> speechList) {
        // A non-empty result replaces the contents of mList in place and shows upload; a null or
        // empty result hides upload and sets the no-data empty view without touching mList.
        if(speechList != null && !speechList.isEmpty()){
            this.mList.clear();
            this.mList.addAll(speechList);
            this.setUploadVisibility(View.VISIBLE);
            if(mAdapter != null){
                this.mAdapter.setNewData(mList);
            }
        }else{
            this.setUploadVisibility(View.GONE);
            if(mAdapter != null){
                this.mAdapter.setEmptyView(View.inflate(this,R.layout.common_no_data,null));
                this.mAdapter.setNewData(mList);
            }
        }
    }

    @Override
    public void onError() {
        if(mAdapter != null){
            this.mAdapter.setEmptyView(View.inflate(this,R.layout.common_no_data,null));
            this.mAdapter.setNewData(mList);
        }
    }

    @Override
    public void updateSuccess() {
        this.finish();
    }

    @Override
    public void downLoadProgress(final int type,final int uploadId) {
        // Starts an interval that emits 0 at once, then 1, 2 and so on each second on the main
        // thread, passing each count with both arguments and the channels to the presenter;
        // bindToLifecycle from the base activity ties the stream to the activity's lifecycle, and
        // the subscription is kept in disposable.
        disposable =  Observable.interval(0,1,TimeUnit.SECONDS)
                .compose(P2PV3DCMSpeechListActivity.this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                     @Override
                     public void accept(Long count) throws Exception {
                         P2PV3DCMSpeechListActivity.this.mPresenter.downloadAccept(type, uploadId, count,channels);
                     }
                });
    }

    /**
     * Reports Activity.isFinishing through the view contract.
     */
    public boolean isActivityFinishing(){
        return isFinishing();
    }


}
