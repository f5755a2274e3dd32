/*
 * Shows a list of Speech items in a ListView and passes every user action to the hosting screen.
 * The adapter is created on the first list update and gets this view as its delegate, so taps on a
 * row's edit, record and play controls, and on the row itself, travel from adapter to this view to
 * MfrmSpeechListViewDelegate. The back button takes the same route. Each forward happens only if
 * the BaseView delegate implements that interface; otherwise the tap is dropped. The product id
 * and channel from initInfo reach the adapter only when it is first built.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;
import com.mobile.basesdk.bean.Speech;

import java.util.List;

public class MfrmSpeechListView extends BaseView implements MfrmSpeechListAdapter.MfrmSpeechListAdapterDelegate {

    private ImageView imgBtn;
    private MfrmSpeechListAdapter mfrmSpeechListAdapter;
    private String strProductId;
    private int channelNo; //通道号
    private ListView speechListView;

    public MfrmSpeechListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesetting_alertball_speechlist_view, this);
    }

    /**
     * Only stores the values. Call it before the first showUpdatelist, because that call is the
     * only point where they are copied into the adapter.
     */
    public void initInfo(String strProductId, int channelNo){
        this.strProductId = strProductId;
        this.channelNo = channelNo;
    }

    /**
     * The first call builds the adapter from the given list, hands it the stored product id and
     * channel, attaches it and registers this view as its delegate. Later calls only swap the list
     * and refresh, so a later initInfo never reaches the adapter. speechListView must already be
     * set by initViews.
     */
    public void showUpdatelist(List<Speech> speechs) {
        if (mfrmSpeechListAdapter == null) {
            mfrmSpeechListAdapter = new MfrmSpeechListAdapter(context, speechs);
            mfrmSpeechListAdapter.initInfo(strProductId, channelNo);
            speechListView.setAdapter(mfrmSpeechListAdapter);
            mfrmSpeechListAdapter.setDelegate(this);
        } else {
            mfrmSpeechListAdapter.updataList(speechs);
            mfrmSpeechListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        speechListView = (ListView) findViewById(R.id.lv_remotesetting_speech_list);

        imgBtn = (ImageView)findViewById(R.id.img_remotesetting_top_return);
    }

    @Override
    protected void addListener() {
        imgBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        // Back is forwarded only when the delegate implements MfrmSpeechListViewDelegate; any
        // other click falls through with no effect.
        if (view.getId() == R.id.img_remotesetting_top_return){
            if(delegate instanceof MfrmSpeechListViewDelegate){
                ((MfrmSpeechListViewDelegate)delegate).onClickBack();
                return;
            }
        }
    }

    /**
     * Row positions from the adapter are passed on unchanged. The same holds for the three methods
     * below.
     */
    @Override
    public void onClickEdit(int position) {
        if(delegate instanceof MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate)delegate).onClickEdit(position);
        }
    }

    @Override
    public void onClickRecorder(int position) {
        if(delegate instanceof MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate)delegate).onClickRecorder(position);
        }
    }

    @Override
    public void onClickPlaySpeech(int position) {
        if(delegate instanceof MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate)delegate).onClickPlaySpeech(position);
        }
    }

    @Override
    public void onClickSpeechList(int position) {
        if(delegate instanceof MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate)delegate).onClickSpeechList(position);
        }
    }

    @Override
    public void initData(Object... obj) {

    }

    /**
     * The hosting screen implements this. Each position is the adapter row index.
     */
    public interface MfrmSpeechListViewDelegate {
        void onClickBack();
        void onClickEdit(int position);
        void onClickRecorder(int position);
        void onClickPlaySpeech(int position);
        void onClickSpeechList(int position);
    }
}
