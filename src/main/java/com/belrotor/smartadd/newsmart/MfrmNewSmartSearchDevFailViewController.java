/*
 * Offers two ways on when the camera was not found. The reset page replaces this screen, while the
 * help page opens on top of it, so Back comes here again. Both receive the from value read at
 * start.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

/**
 * The camera was not found on the network. The user may reset it and try again, or read why the
 * connection can fail (the help pages).
 */
public class MfrmNewSmartSearchDevFailViewController extends Activity implements View.OnClickListener {

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_smart_search_dev_fail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras or a missing key leave from at 0.
            from = extras.getInt("from", 0);
        }
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        findViewById(R.id.txt_new_smart_reset_device).setOnClickListener(this);
        findViewById(R.id.txt_new_smart_reset_diagnosis).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            finish();
        } else if (id == R.id.txt_new_smart_reset_device) {
            open(MfrmNewSmartResetViewController.class);
            // Finishing means Back on the reset page does not lead back to this failure page.
            finish();
        } else if (id == R.id.txt_new_smart_reset_diagnosis) {
            open(MfrmNewSmartConCloudSuccGuideHelp1ViewController.class);
        }
    }

    /**
     * Starts target with a new bundle that holds only from; this screen reads no other extras, so
     * none are passed on.
     */
    private void open(Class<?> target) {
        Intent intent = new Intent(this, target);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
