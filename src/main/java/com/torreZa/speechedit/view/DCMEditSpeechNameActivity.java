/*
 * Screen for renaming one speech clip. It reads the product id, channel, clip id, current name and
 * clip list from the launching intent, then lets the user edit the name in a filtered text field.
 * On save it asks the presenter to check for a repeat and then send the name. When the presenter
 * reports success, the screen closes with RESULT_OK so the caller can reload its list.
 */
package com.torreZa.speechedit.view;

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

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.speechedit.contract.DCMEditSpeechNameContract;
import com.torreZa.speechedit.presenter.DCMEditSpeechNamePresenter;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class DCMEditSpeechNameActivity extends BaseActivity implements DCMEditSpeechNameContract.DCMEditSpeechNameView, View.OnClickListener {

    private DCMEditSpeechNamePresenter presenter;
    private ImageView ivBack;
    private TextView tvTitle, tvSave;
    private EditText etCustomName;
    private ImageView ivClear;

    private String strProductId;
    private int channelNo;
    /**
     * Sent to the device as formIndex; it defaults to 1 when the extra is missing.
     */
    private int AudioId;
    private String AudioName;
    /**
     * The list that checkNameRepeated searches; when the extra is missing it is null and no name
     * counts as repeated.
     */
    private ArrayList<Speech> speechList;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if(intent == null){
            BCLLog.e("intent == null");
            return;
        }
        strProductId = intent.getStringExtra("StrProductId");
        channelNo = intent.getIntExtra("ChannelNum", 0);
        AudioId = intent.getIntExtra("AudioId", 1);
        AudioName = intent.getStringExtra("AudioName");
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
        presenter = new DCMEditSpeechNamePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dcm_edit_speech_name;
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
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_config_modify_custom_name));

        // Returning "" drops the whole inserted chunk when CheckInput flags it; returning null
        // keeps the input as typed.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so flagged text is dropped before the 16-character cap is
        // applied.
        etCustomName.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(16)});
        etCustomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds text.
                if(TextUtils.isEmpty(etCustomName.getText().toString())){
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // This runs after the watcher is added, so a prefilled name also shows the clear button.
        if (!TextUtils.isEmpty(AudioName)) {
            etCustomName.setText(AudioName);
        }
        // A null or empty id leaves the device unset, and saving then only shows the cannot-set
        // toast.
        if (presenter != null)
            presenter.initData(strProductId);
    }

    @Override
    protected void onDetach() {
        if(presenter != null){
            presenter.onDetach();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void finishAndRefreshList() {
        Intent okIntent = new Intent();
        setResult(RESULT_OK, okIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            // An empty name brings a prompt, a repeated name brings a warning, and only a new name
            // reaches the device. The text is not trimmed, so spaces alone count as a name.
            String audioName = etCustomName.getText().toString();
            if (TextUtils.isEmpty(audioName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_config_input_custom_name));
                return;
            }
            if (presenter.checkNameRepeated(speechList, audioName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_config_modify_custom_name_same));
            }else {
                presenter.setCustomAlertRealName(speechList,channelNo, AudioId, audioName);
            }
        } else if (id == R.id.iv_clear) {
            // Clearing the text fires afterTextChanged, which hides this button.
            etCustomName.setText("");
        }
    }
}
