/*
 * Shows how to reset the smart camera. Confirming the reset opens the Wi-Fi selection step and
 * closes this page, while Back only closes it. The from value read at start is the only state and
 * is passed on unchanged.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

/**
 * How to reset the smart camera. Once the user has reset it, the set-up goes on with choosing the
 * Wi-Fi.
 */
public class MfrmNewSmartResetViewController extends Activity implements View.OnClickListener {

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_smart_reset);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, or no from key, from stays 0.
            from = extras.getInt("from", 0);
        }
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        findViewById(R.id.txt_reset_successed).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            finish();
        } else if (id == R.id.txt_reset_successed) {
            Intent intent = new Intent(this, MfrmNewSmartWIFISelectController.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", from);
            intent.putExtras(bundle);
            // CLEAR_TOP: if a Wi-Fi selection screen is already in the task, the screens above it
            // are closed instead of a second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing here keeps Back on the Wi-Fi step from returning to the reset
            // instructions.
            finish();
        }
    }
}
