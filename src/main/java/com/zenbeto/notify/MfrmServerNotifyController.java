/*
 * Full-screen activity that shows a server upgrade or maintenance notice passed in through intent
 * extras and decides how dismissing it ends the app. getBundleData reads the title, text and
 * status; onCreateFunc inflates the layout, registers itself as the view's delegate and hands the
 * texts over; focus changes let the view recheck its bottom hint. The sure button and the back key
 * both go through onClickSure, which either exits the app or only closes this screen, and page
 * start and end are reported to statistics on resume and pause.
 */
package com.zenbeto.notify;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zenbeto.R;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class MfrmServerNotifyController extends BaseController implements MfrmServerNotifyView.MfrmServerNotifyViewDelegate {

    private MfrmServerNotifyView mfrmServerNotifyView;

    private String serverTitle;
    private String serverInfo;
    /**
     * 0 不强制升级  1强制升级
     */
    private int serverStatus;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView below, because the window
        // rejects feature requests once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_server_notify_controller);
        mfrmServerNotifyView = (MfrmServerNotifyView) findViewById(R.id.mfrm_server_notfy_view);
        mfrmServerNotifyView.setDelegate(this);
        // The fields are null unless getBundleData filled them earlier; setServerView ignores null
        // or empty values, leaving the layout's own text in place.
        mfrmServerNotifyView.setServerView(serverTitle,serverInfo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain or loss, after layout, so the view compares real measured
        // heights when deciding whether to show the bottom hint.
        mfrmServerNotifyView.setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the statistics can
        // pair the two calls.
        StatisticManager.getInstance().onPageStart("Server upgrade maintenance push information notification interface");
        StatisticManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("Server upgrade maintenance push information notification interface");
        StatisticManager.getInstance().onPause(this);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        serverTitle = bundle.getString("ServerTitle");
        serverInfo = bundle.getString("ServerInfo");
        // getInt yields 0 when the key is absent, so a missing status counts as a non-forced
        // notice.
        serverStatus = bundle.getInt("ServerStatus");
    }

    @Override
    public void onClickSure() {
        // Status 1 leaves the whole app, as for a forced upgrade; any other value, such as 0 or 2,
        // closes only this screen. The fade transition is applied in both cases.
        if (serverStatus == 1) {
            AppRunUtil.exitApp();
        } else {
            finish();
        }
        overridePendingTransition(R.anim.hm_fade_in, R.anim.hm_fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same path and is consumed here, so it cannot bypass a forced exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickSure();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
