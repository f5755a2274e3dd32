/*
 * Shows the guide page for a failed cloud connection. The custom view from the layout sends its
 * button taps back through the delegate interface, and this activity then either retries or goes
 * back to the home screen. The Wi-Fi credentials, search type, MAC address, origin tag, bar code
 * and uuid arrive as intent extras in onCreate. They are kept in fields only so that a retry can
 * pass them on to the success-guide page. The back key, the back button and cancel all lead to the
 * home screen and finish this page.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.wiget.util.L;

public class MfrmNewSmartConCloudFailGuideController extends Activity implements MfrmNewSmartConCloudFailGuide.NewConCloudFailGuideDelegate {

    //输出tag
    private String TAG = "MfrmSmartConCloudFailGuideController";
    //UI部分声明
    private MfrmNewSmartConCloudFailGuide    mfrmNewSmartConCloudFailGuide;

    //接收上一界面传入的数据
    private String wlanUserName;
    private String wlanPassWord;
    private int    searchType;
    private String localMacAddress;
    private int    fromTag;
    private String barCode;
    private String uuid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 根据应用的主题风格设置切换主题
        setTheme(ThemeUtils.getAppTheme());
        setContentView(R.layout.activity_new_concloudfailguide_controller);
        mfrmNewSmartConCloudFailGuide = (MfrmNewSmartConCloudFailGuide) findViewById(R.id.ConCloudFailGuide);
        // Registering this activity as the delegate is what lets the view's back, retry and cancel
        // taps reach onClickBack, onClickReconnection and onClickCancleConnection.
        mfrmNewSmartConCloudFailGuide.setDelegate(this);
        //接收上一个界面传入的数据
        getBundleData();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /***
     * 接收上个界面传入的数据
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default, null for the strings and 0 for the ints,
        // and a later retry forwards those defaults.
        if (extras == null) {
            L.e(TAG, "bundle == null");
            return;
        }
        this.wlanUserName = extras.getString("wlanUser");
        this.wlanPassWord = extras.getString("wlanpassword");
        searchType = extras.getInt("searchType");
        localMacAddress = extras.getString("localMacAddress");
        fromTag = extras.getInt("from");
        barCode = extras.getString("barCode");
        uuid = extras.getString("uuid");
    }

    /***
     * 主菜单界面返回
     */
    public void onClickBack() {
        activitySkipToMain();
    }

    @Override
    public void onClickReconnection() {
        // Rebuilds the extras this page received and hands them to the success-guide page. It then
        // finishes, so a retry replaces this page instead of stacking another one on top of it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("wlanUser", wlanUserName);
        bundle.putString("wlanPassword", wlanPassWord);
        bundle.putInt("searchType", searchType);
        bundle.putString("localMacAddress", localMacAddress);
        bundle.putInt("from", fromTag);
        bundle.putString("barCode", barCode);
        bundle.putString("uuid", uuid);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmNewSmartConCloudSuccGuideController.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickCancleConnection() {
        activitySkipToMain();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled here; repeats from a held key fall through to
        // super, so one hold triggers a single jump.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            activitySkipToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *@Description 跳转到主界面 清除activity映射
     */
    private void activitySkipToMain() {
        // Navigates by route path rather than by class, and finishing afterwards removes this page
        // from the back stack.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
