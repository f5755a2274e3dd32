/*
 * Hosts the search-failed guide view and acts as its delegate, deciding where each of its buttons
 * leads. onCreate reads the launch extras into fields. The retry path hands searchType, from and
 * barCode on to the Wi-Fi selection guide, so a retry starts again with the same parameters.
 * Cancel, whether by button or back key, asks for confirmation before routing to the home screen.
 * Checking reset opens the reset guide on top and leaves this screen on the back stack.
 */
package com.belrotor.smartadd.oldsmart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;

public class MfrmSmartSearchDevFailGuideController extends Activity implements MfrmSmartSearchDevFailGuide.SearchDevFailGuideDelegate {

    private MfrmSmartSearchDevFailGuide mfrmSmartSearchDevFailGuide;
    private Integer searchType;
    private String TAG = "MfrmSmartSearchDevFailGuideController";
    private String barCode;
    private int fromTag;
    private Integer type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_activity_searchdevfailguide_controller);
        if(StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        mfrmSmartSearchDevFailGuide = findViewById(R.id.SearchDevFail);
        mfrmSmartSearchDevFailGuide.setDelegate(this);
        getBundleData();
        // A type of 1 swaps the tip text for the connection-failed message. Any other value, or no
        // extras, keeps the layout's text.
        if (type != null && type == 1) {
            TextView tipsString = mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
            tipsString.setText(getResources().getString(R.string.dm_smart_camera_connect_device_failed));
        }
    }

    private void getBundleData()
    {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its default, and searchType and type stay null.
        if (bundle == null)
        {
            BCLLog.e(TAG,"bundle == null");
            return;
        }
        // getInt returns 0 for a missing key, so an absent searchType or from becomes 0 rather
        // than null.
        searchType = bundle.getInt("searchType");
        type = getIntent().getExtras().getInt("type", 0);
        fromTag = bundle.getInt("from");
        barCode = bundle.getString("barCode");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle extras = getIntent().getExtras();
        // The same type check as in onCreate is repeated on every resume, reading the intent's
        // extras directly rather than the type field.
        if (extras != null && extras.getInt("type", 0) == 1) {
            TextView tipsString = mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
            tipsString.setText(getResources().getString(R.string.dm_smart_camera_connect_device_failed));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClickCancel() {
        new AssAlertDialog(MfrmSmartSearchDevFailGuideController.this, new AssAlertDialog.DialogListener() {

            // Only confirming the dialog leaves the screen. onCancel does nothing, so the user
            // stays here.
            @Override
            public void onOk() {
                activitySkipToMain();
            }

            @Override
            public void onCancel() {

            }

        },getResources().getString(R.string.dm_qure_quit_camera)).show();
    }

    @Override
    public void onClickCheckRest() {
        Intent toLedDevice = new Intent(MfrmSmartSearchDevFailGuideController.this, MfrmSmartResetDevGuide.class);
        startActivity(toLedDevice);
    }

    @Override
    public void onClickRetry() {
        Bundle bundle = new Bundle();
        // searchType is unboxed here, so this relies on getBundleData having stored a value.
        bundle.putInt("searchType", searchType);
        bundle.putInt("from", fromTag);
        bundle.putString("barCode", barCode);
        Intent intent=new Intent();
        intent.putExtras(bundle);
        intent.setClass(MfrmSmartSearchDevFailGuideController.this, MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        // Finishing removes this screen, so backing out of the Wi-Fi guide does not return to the
        // failure page.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // The first back press goes through the same confirmation dialog as the close button
            // instead of finishing directly.
            onClickCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void activitySkipToMain() {
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
