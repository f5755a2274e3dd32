/*
 * Shows a device software update prompt and reports the user's choice. The title, device name,
 * update text and force flag come from the launching intent's extras and are put on screen by
 * loadData. Clicking the confirm row or the cancel button closes the screen and then notifies the
 * shared DUMCheckUpdateThread instance. The back key is swallowed, so a forced update, which also
 * hides the cancel button, can only be left by confirming.
 */
package com.branevio.deviceupdate;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevio.R;
import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.widget.SmartScrollView;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * Instructions on Device Software Updates
 */
public class MfrmDeviceUpdateDialogController extends BaseFragmentActivity implements View.OnClickListener, SmartScrollView.ISmartScrollChangedListener {

    private LinearLayout yesLL, bottomLl;

    private RelativeLayout updateViewRl;

    private ImageView cancelImg;

    private TextView txtUpdateTitle, txtDeviceName;

    private TextView txtUpdateInfo;

    private SmartScrollView scrollView;

    private TextView txtUpdateCancel;

    private RelativeLayout rlBottom;

    private String title, content, deviceName;

    /**
     * Read from the "needForceUpdate" extra and false when that extra is absent; it hides the
     * cancel button and is passed on to onClickUpdate.
     */
    private boolean needForceUpdate;

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart and onPageEnd so the two statistic calls
        // pair up.
        StatisticManager.getInstance().onPageStart("Device upgrade prompt box");
        StatisticManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("Device upgrade prompt box");
        StatisticManager.getInstance().onPause(this);
    }


    protected void initViews(){
        yesLL = (LinearLayout) findViewById(R.id.ll_app_update_yes);
        cancelImg = (ImageView) findViewById(R.id.img_cancel);
        bottomLl = (LinearLayout) findViewById(R.id.ll_bottom);
        updateViewRl = (RelativeLayout) findViewById(R.id.rl_update_view);
        txtUpdateCancel = (TextView) findViewById(R.id.btn_device_update_cancel);
        scrollView = (SmartScrollView) findViewById(R.id.scroll_view);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        txtUpdateTitle = (TextView) findViewById(R.id.txt_device_update_title);
        txtDeviceName = (TextView) findViewById(R.id.txt_device_name);

        txtUpdateInfo = (TextView) findViewById(R.id.txt_device_update_info);
        // Lets the info text scroll inside its own TextView when it is longer than the view.
        txtUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // With no intent or no extras every field keeps its default: null texts and a non-forced
        // update.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        title = bundle.getString("title");
        deviceName = bundle.getString("deviceName");
        needForceUpdate = bundle.getBoolean("needForceUpdate");
        content = bundle.getString("content");
    }


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        yesLL.setOnClickListener(this);
        txtUpdateCancel.setOnClickListener(this);
        scrollView.setScanScrollChangedListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.device_update_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void loadData() {
        txtUpdateTitle.setText(title);
        txtDeviceName.setText(deviceName);
        txtUpdateInfo.setText(content);
        // When forced, only the confirm row remains as a way out, because onKeyDown also blocks
        // back.
        if (needForceUpdate) {
            txtUpdateCancel.setVisibility(View.GONE);
        } else {
            txtUpdateCancel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does it show the switching on the bottom
     */
    public void setPullView() {
        // The bottom area appears only when the text is taller than the scroll view; for example,
        // 300 px of text in a 400 px scroll view leaves it invisible. INVISIBLE still reserves its
        // space.
        if (txtUpdateInfo.getHeight() <= scrollView.getHeight()) {
            rlBottom.setVisibility(View.INVISIBLE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrolledToBottom() {

    }

    @Override
    public void onScrolledToTop() {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured only here because view heights are still zero before the first layout pass.
        setPullView();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press so the prompt cannot be dismissed without a button;
        // repeated key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_app_update_yes) {
            // The screen closes first and the update thread is then told whether the update was
            // forced.
            finish();
            DUMCheckUpdateThread.getInstance().onClickUpdate(needForceUpdate);
        } else if (id == R.id.btn_device_update_cancel) {
            finish();
            DUMCheckUpdateThread.getInstance().onClickCancel();
        }
    }
}
