/*
 * Custom view that inflates the speech-list layout and owns a ListView with its
 * MfrmSpeechListAdapter. It forwards the back button and the adapter's per-row edit, record, play
 * and open callbacks to a delegate implementing MfrmSpeechListViewDelegate. initInfo has to run
 * before the first showUpdatelist, because only that first call creates the adapter and configures
 * it with the product id and channel.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.mobile.basesdk.bean.Speech;

import java.util.List;
import com.torreZa.remotesetting.alertball.MfrmSpeechListAdapter;

/**
 * 网络设备语音列表界面
 */

public class P2PV3DCMSpeechListView extends P2PV3DCMBaseView implements MfrmSpeechListAdapter.MfrmSpeechListAdapterDelegate {

    private MfrmSpeechListAdapter mfrmSpeechListAdapter;
    private ListView speechListView;
    private ImageView imgBtn;
    private String strProductId;
    private int channelNo;

    public P2PV3DCMSpeechListView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void setInflate() {
        // Inflated into this view itself, so the lookups in initViews find its children.
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_remotesetting_alertball_speechlist_view, this);
    }

    /**
     * Stored only for the adapter, which receives them when it is created.
     */
    public void initInfo(String strProductId, int channelNo){
        this.strProductId = strProductId;
        this.channelNo = channelNo;
    }

    /**
     * 显示得到的语音列表
     */
    public void showUpdatelist(List<Speech> list){
        // The first call creates, configures and attaches the adapter. Later calls swap in the new
        // list and notify the ListView, which keeps the same adapter.
        if (mfrmSpeechListAdapter == null) {
            mfrmSpeechListAdapter = new MfrmSpeechListAdapter(context, list);
            mfrmSpeechListAdapter.initInfo(strProductId, channelNo);
            speechListView.setAdapter(mfrmSpeechListAdapter);
            mfrmSpeechListAdapter.setDelegate(this);
        } else {
            mfrmSpeechListAdapter.updataList(list);
            mfrmSpeechListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(Object... arg) {

    }

    @Override
    protected void initViews() {
        speechListView = (ListView) findViewById(R.id.lv_remotesetting_speech_list);
        imgBtn = (ImageView) findViewById(R.id.img_remotesetting_top_return);
    }

    @Override
    protected void addListener() {
        imgBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_remotesetting_top_return){
            // A delegate that does not implement MfrmSpeechListViewDelegate is ignored, so the tap
            // does nothing.
            if (delegate instanceof  MfrmSpeechListViewDelegate){
                ((MfrmSpeechListViewDelegate) delegate).onClickBack();
            }
        }
    }


    @Override
    public void onClickEdit(final int position) {
        if (delegate instanceof  MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate) delegate).onClickEdit(position);
        }
    }

    @Override
    public void onClickRecorder(final int position) {
        if (delegate instanceof  MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate) delegate).onClickRecorder(position);
        }
    }

    @Override
    public void onClickPlaySpeech(final int position) {
        if (delegate instanceof  MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate) delegate).onClickPlaySpeech(position);
        }
    }

    @Override
    public void onClickSpeechList(final int position) {
        if (delegate instanceof  MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate) delegate).onClickSpeechList(position);
        }
    }


    /**
     * Implemented by the speech-list controller, which treats each position as a 0-based index
     * into its speech list.
     */
    public interface MfrmSpeechListViewDelegate{
        void onClickBack();

        void onClickEdit(final int position);

        void onClickRecorder(final int position);

        void onClickPlaySpeech(final int position);

        void onClickSpeechList(final int position);
    }
}
