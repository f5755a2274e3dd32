/*
 * Activity that hosts the search-failure guide view and acts as its delegate. It reads search
 * type, type, origin tag and bar code from the launching intent. A type of 1 swaps the tip to the
 * connection-failed message, both at creation and on each resume. Cancel, from the icon or the
 * back key, asks for confirmation before routing to the home screen. Check-reset opens the reset
 * guide on top of this screen. Retry relaunches the Wi-Fi selection guide with the same search
 * type, origin and bar code, then closes this screen.
 */
package com.zalrevio.smartadd.oldsmart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalrevio.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class ADMSmartSearchDevFailGuideController extends Activity implements ADMSmartSearchDevFailGuide.SearchDevFailGuideDelegate {

    private String TAG = ADMSmartSearchDevFailGuideController.class.getSimpleName();
    /**
     * This field has the same name as its type. In expressions such as
     * ADMSmartSearchDevFailGuide.setDelegate, Java resolves the name to this field, not to the
     * class.
     */
    private ADMSmartSearchDevFailGuide ADMSmartSearchDevFailGuide;
    private Integer searchType;
    private Integer type;
    private int fromTag;
    private String barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdevfailguide_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this,getResources().getColor(R.color.white));
        }
        ADMSmartSearchDevFailGuide = (ADMSmartSearchDevFailGuide) findViewById(R.id.SearchDevFail);
        // The delegate is registered right after lookup, before any tap can be delivered.
        ADMSmartSearchDevFailGuide.setDelegate(this);
        getBundleData();
        // type stays null when the intent has no extras, which the null check covers.
        if (type != null && type == 1) {
            TextView v_tip = (TextView) ADMSmartSearchDevFailGuide.findViewById(R.id.tipString);
            v_tip.setText(BCLStringUtils.getString(R.string.adm_smart_camera_connect_device_failed));
        }
    }
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            BCLLog.e(TAG, "bundle == null");
            return;
        }
        // getInt without a default returns 0 when the key is absent.
        searchType = bundle.getInt("searchType");
        type = getIntent().getExtras().getInt("type", 0);
        fromTag = bundle.getInt("from");
        barCode = bundle.getString("barCode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The type is read again from the intent so the tip text is reapplied every time the
        // screen resumes.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            TextView v_tip = (TextView) ADMSmartSearchDevFailGuide.findViewById(R.id.tipString);
            v_tip.setText(BCLStringUtils.getString(R.string.adm_smart_camera_connect_device_failed));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 系统返回按键状态变化
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Back goes through the same confirmation dialog as the cancel icon instead of closing
            // directly.
            onClickCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void activitySkipToMain()
    {
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(this);
        // Finishing here removes this screen, so going back from home does not return to it.
        finish();
    }

    @Override
    public void onClickCancel() {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                activitySkipToMain();
            }

            @Override
            public void onCancel() {

            }
        },BCLStringUtils.getString(R.string.adm_qure_quit_camera));
        assAlertDialog.show();
    }

    @Override
    public void onClickCheckRest() {
        Intent intent= new Intent(this, ADMSmartResetDevGuide.class);
        // This activity is not finished, so closing the reset guide returns here.
        startActivity(intent);
    }

    @Override
    public void onClickRetry() {
        Bundle bundle = new Bundle();
        // These use the same keys read in getBundleData, so the Wi-Fi guide gets back the
        // parameters this screen was launched with.
        bundle.putInt("searchType", searchType);
        bundle.putInt("from", fromTag);
        bundle.putString("barCode", barCode);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        // Finishing after the launch keeps this failure screen out of the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
