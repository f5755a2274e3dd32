/*
 * Edits a group name and returns it under "name" with result code 100, as
 * FGMAddFavoriteGroupActivity expects. Input is limited while typing by an emoji filter and a
 * 32-character length filter, and checked again after trimming when saved.
 */
package com.dranonix.favoritegroupmodel.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.favoritegroupmodel.R;

public class FGMEditGroupNameActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvSave;
    private EditText etName;
    /**
     * The same limit drives the LengthFilter and the length check on save.
     */
    private int maxNum=32;

    @Override
    public int getLayout() {
        return R.layout.fgm_activity_edit_group_name;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvSave = findViewById(R.id.tv_save);
        etName = findViewById(R.id.et_name);

        InputFilter emojiFilter = new InputFilter() {//对输入的数据进行过滤操作，过滤emoji
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // When CheckInput reports emoji, returning "" drops the whole inserted chunk;
                // returning null accepts it as typed.
                boolean isEmoji = CheckInput.LimitInputemojiFilter(source,start,end);

                if (isEmoji){
                    return "";
                }
                return null;
            }
        };

        // The emoji filter runs first, then the length filter caps the text at maxNum characters.
        etName.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(maxNum)});

    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        String name;
        // Prefills the current name; without the extra the field starts empty. Listeners are
        // attached here rather than in addListener.
        if ((name = intent.getStringExtra("name")) != null){
            etName.setText(name);
        }
        llBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back){
            finish();
        }else if(v.getId() == R.id.tv_save){
            // Trimmed first, so a name of only spaces counts as empty.
            String name = etName.getText().toString().trim();

            if (name.isEmpty()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_param_not_empty_tips));
                return;
            }
            if (name.length() > maxNum){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_group_name_wrong));
                return;
            }
            // Checks the whole text for emoji again before returning it.
            if (CheckInput.isEmoji(name)){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_group_name_wrong));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("name",name);
            setResult(100,intent);
            finish();
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDetach() {

    }
}
