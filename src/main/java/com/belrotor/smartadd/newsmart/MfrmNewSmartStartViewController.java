/*
 * First set-up page: Back closes it, heard goes to Wi-Fi selection, and not heard goes to the
 * reset page. Neither choice finishes this page, so Back from either step returns here. The from
 * value read at start is passed to both.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

/**
 * First page of the smart-camera set-up: the camera is powered and has spoken its prompt. Heard
 * it: on to choosing the Wi-Fi; not heard: to the reset page.
 */
public class MfrmNewSmartStartViewController extends Activity implements View.OnClickListener {

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_smart_start);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Defaults to 0 when there are no extras or no from key.
            from = extras.getInt("from", 0);
        }
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        findViewById(R.id.txt_voice_prompt_heard).setOnClickListener(this);
        findViewById(R.id.txt_voice_prompt_not_heard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            finish();
        } else if (id == R.id.txt_voice_prompt_heard) {
            // The same next step the reset page reaches after a reset.
            open(MfrmNewSmartWIFISelectController.class);
        } else if (id == R.id.txt_voice_prompt_not_heard) {
            open(MfrmNewSmartResetViewController.class);
        }
    }

    /**
     * Builds the intent with a bundle holding only from; both choices use it.
     */
    private void open(Class<?> target) {
        Intent intent = new Intent(this, target);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
