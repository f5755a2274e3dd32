/*
 * Shows a device's serial number and a binding message built around an owner caption, both read
 * from intent extras, with a bottom tip whose three action phrases are colored in the theme's
 * style color. initVariables reads the extras and initView finds the views; loadData then fills
 * those views from the extras. The back row only finishes the screen.
 */
package com.zalrevio.add.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class ADMWifiBindUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvSerialNumber;
    private TextView tvBindInfo;
    private TextView tvTitle;
    private LinearLayout llBack;
    private TextView tvBottomBindTip;
    private String SN;
    private String ownerCaption;


    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {
        // Either extra may be absent, leaving the field null; string concatenation in loadData
        // would then show the word null inside the message.
        ownerCaption = getIntent().getStringExtra("ownerCaption");
        SN = getIntent().getStringExtra("SN");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.adm_wifi_device_bind_info;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle params) {
        tvSerialNumber = (TextView) findViewById(R.id.tv_serial_number);
        tvBindInfo = (TextView) findViewById(R.id.tv_bind_info);
        tvTitle = (TextView) findViewById(R.id.text_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvBottomBindTip = (TextView) findViewById(R.id.tv_bottom_bind_tip);
    }

    @Override
    protected void loadData() {
        tvSerialNumber.setText(SN);
        String bindInfo1 = BCLStringUtils.getString(R.string.adm_bind_info_1);
        String bindInfo2 = BCLStringUtils.getString(R.string.adm_bind_info_2);
        // Example: message parts A and B with owner X give the text "A X B"; the spaces are added
        // here, not in the resources.
        tvBindInfo.setText(bindInfo1 +  " " + ownerCaption + " " + bindInfo2);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_device_add));
        String tip1 = BCLStringUtils.getString(R.string.adm_bind_tip_device_transfer);
        String tip2 = BCLStringUtils.getString(R.string.adm_bind_tip_delete_device);
        String tip3 = BCLStringUtils.getString(R.string.adm_bind_tip_device_share);
        // The three phrases are inserted into the format string and then located again in the
        // result so that each can be colored.
        String tipString = BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_bottom_bind_tip), tip1, tip2, tip3);
        // indexOf returns the first occurrence, so a phrase that also appears earlier in the text
        // gets colored at that earlier spot. A phrase that is not found gives -1, and setSpan
        // throws for a negative start, so the format string must contain all three placeholders.
        int index1 = tipString.indexOf(tip1);
        int index2 = tipString.indexOf(tip2);
        int index3 = tipString.indexOf(tip3);
        // Example: a phrase of length 8 found at index 12 is colored from 12 up to the exclusive
        // end 20.
        int endIndex1 = index1 + tip1.length();
        int endIndex2 = index2 + tip2.length();
        int endIndex3 = index3 + tip3.length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tipString);
        // EXCLUSIVE_INCLUSIVE makes text inserted right after a phrase take its color, but not
        // text inserted right before it.
        spanBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Style_Color)),index1,endIndex1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Style_Color)),index2,endIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Style_Color)),index3,endIndex3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvBottomBindTip.setText(spanBuilder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void mob(String key) {

        StatisticManager.getInstance().onEvent(this, key);
    }
    private void mob(String key, String value) {

        StatisticManager.getInstance().onEvent(this, key, value);
    }
}
