/*
 * Screen where the user edits the custom name of one alert speech. It reads the product ID,
 * channel, audio ID, current name and speech list from the launching intent, and it limits input
 * to 16 characters with an emoji filter. On save it rejects an empty or repeated name before
 * handing the rename to the presenter. On success the presenter calls finishAndRefreshList, which
 * returns RESULT_OK to the caller. loadData uses both the views and the presenter, so it relies on
 * the base class running initView and initPresenter first.
 */
package com.LorsaLix.speechedit.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.speechedit.contract.P2PV3DCMEditSpeechNameContract;
import com.LorsaLix.speechedit.presenter.P2PV3DCMEditSpeechNamePresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class P2PV3DCMEditSpeechNameActivity extends BaseActivity implements P2PV3DCMEditSpeechNameContract.DCMEditSpeechNameView,View.OnClickListener {

    /*---------------------参数-----------------*/
    private int AudioId;
    private String AudioName;
    private ArrayList<Speech> speechList;
    private String strProductId;
    private int channelNo;

    /*-----------------------视图----------------*/
    private ImageView ivBack;
    private TextView tvTitle,tvSave;
    private EditText etCustomName;
    private ImageView ivClear;

    /*-----------------------P层----------------*/
    private P2PV3DCMEditSpeechNamePresenter presenter;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // With no intent, every field keeps its Java default: null strings and list, and zero for
        // both numbers. initData then finds no device, and a save later ends with the cannot-set
        // toast.
        if (intent == null){
            BCLLog.e("intent == null");
            return;
        }
        strProductId = intent.getStringExtra("StrProductId");
        // A missing extra gives channel 0 here and audio ID 1 on the next line.
        channelNo = intent.getIntExtra("ChannelNum",0);
        AudioId = intent.getIntExtra("AudioId",1);
        AudioName = intent.getStringExtra("AudioName");
        // The list is null when the extra is absent; checkNameRepeated then reports no repeat, and
        // setCustomAlertRealName logs and returns.
        speechList = (ArrayList<Speech>) intent.getSerializableExtra("speechList");
    }

    @Override
    protected void addListener() {
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
         presenter = new P2PV3DCMEditSpeechNamePresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_edit_speech_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tv_save);

        etCustomName = (EditText) findViewById(R.id.et_custom_name);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_config_modify_custom_name));

        InputFilter inputFilter  = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole inserted range from start to end when
                // the check flags it. Returning null accepts the input unchanged.
                if(CheckInput.LimitInputemojiFilter(source, start, end)){
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so text passes the emoji check before the 16-character cap
        // is applied.
        etCustomName.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(16)});

        etCustomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text.
                if (TextUtils.isEmpty(etCustomName.getText().toString())){
                    ivClear.setVisibility(View.GONE);
                }else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // The watcher is already attached, so this call shows the clear icon for a prefilled name.
        // The filters also apply here, so a stored name longer than 16 characters is cut.
        if (!TextUtils.isEmpty(AudioName)){
            etCustomName.setText(AudioName);
        }

        if (presenter != null){
            presenter.initData(strProductId);
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null){
            presenter.onDetach();
        }
    }

    @Override
    public void showToast(String tip) {
        ToastUtils.showShort(tip);
    }

    @Override
    public void finishAndRefreshList() {
        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            if (presenter == null){
                BCLLog.e("presenter == null");
                return;
            }
            String newName = etCustomName.getText().toString();
            if (TextUtils.isEmpty(newName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_config_input_custom_name));
                return;
            }
            // A repeated name is refused here, so it never reaches the device.
            if (presenter.checkNameRepeated(speechList,newName)){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_config_modify_custom_name_same));
                return;
            }
            presenter.setCustomAlertRealName(speechList,channelNo,AudioId,newName);
        } else if (id == R.id.iv_clear) {
            // Emptying the field fires the watcher, which hides the clear icon.
            etCustomName.setText("");
        }
    }
}
