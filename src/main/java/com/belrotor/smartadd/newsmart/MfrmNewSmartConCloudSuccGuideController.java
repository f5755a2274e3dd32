/*
 * Runs the device search after the camera has joined the cloud. From loadData, the presenter is
 * asked to connect with the Wi-Fi credentials, fetch the camera info for the bar code and uuid,
 * and start a search timer. It reports back through the View callbacks such as searchSuccessed,
 * searchFailed and showToast. Success opens the device search guide with the found host, failure
 * opens the search-failed page, and both finish this page. Leaving early with the back key asks
 * for confirmation first, then stops the presenter's search and timer before going home.
 */
package com.belrotor.smartadd.newsmart;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrotor.R;
import com.belrotor.smartadd.newsmart.conteact.DMNewSmartConCloudContract;
import com.belrotor.smartadd.newsmart.presenter.DMNewSmartConCloudPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.umeng.analytics.MobclickAgent;

public class MfrmNewSmartConCloudSuccGuideController extends BaseActivity implements DMNewSmartConCloudContract.View,View.OnClickListener{

    //UI部分声明
    private RelativeLayout backRL;
    private TextView       newSmartConnectHelpTxt;
    private ImageView      newSamrtSearchingImg;
    //数据变量声明
    private SmartIpcInfo smartIpcInfo;
    private String       wlanUserName;
    private String       wlanPassWord;
    /**
     * Boxed with a starting value of 0; initVariables overwrites it with the extra, which reads as
     * 0 when the key is absent.
     */
    private Integer        searchType=0;
    private String       localMacAddress;
    private int          fromTag;
    private String barCode;
    private String ip;
    private String uuid;
    /**
     * Created in initPresenter; loadData, the back dialog and onClick use it without a null check,
     * so initPresenter has to run before any of them.
     */
    private DMNewSmartConCloudContract.Presenter presenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is styled only on API 21 and above; older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            //用于在Windows使用暗色调系统图标(状态栏，导航栏等等)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Keeps the display awake while the page waits for the presenter's result rather than for
        // user input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("配置向导-连接小天成功");
    }

    protected void onPause() {
        super.onPause();
    }

    /***
     * 按键监听返回
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press, key repeats included, is consumed and turned into the confirmation
        // dialog, so the system never finishes this page on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initVariables() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default, and the presenter calls in loadData then
        // receive nulls and a search type of 0.
        if (extras == null) {
            return;
        }
        wlanUserName = extras.getString("wlanUser");
        wlanPassWord = extras.getString("wlanPassword");
        searchType = extras.getInt("searchType");
        localMacAddress = extras.getString("localMacAddress");
        fromTag = extras.getInt("from");
        barCode = extras.getString("barCode");
        ip = extras.getString("ip");
        uuid=extras.getString("uuid");
    }

    @Override
    protected void addListener() {
        // Both views are looked up in initView, so initView must run before this.
        backRL.setOnClickListener(this);
        newSmartConnectHelpTxt.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter=new DMNewSmartConCloudPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_new_cloud_successguide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backRL = (RelativeLayout)findViewById(R.id.rl_title_back);
        newSmartConnectHelpTxt = (TextView)findViewById(R.id.txt_new_smart_connect_help);
        newSamrtSearchingImg=(ImageView) findViewById(R.id.img_new_samrt_searching);
        // Plays the searching animation as a GIF and shows the still placeholder until it is
        // ready; the source-data cache strategy keeps the original file rather than resized
        // results.
        Glide.with(this)
                .load(R.mipmap.new_samrt_searching)
                .asGif()
                .placeholder(R.mipmap.new_samrt_searching_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(newSamrtSearchingImg);
    }

    @Override
    protected void loadData() {
        // These three calls start the flow in order: connect, look up the camera info, then start
        // the timer. The outcome returns through the View callbacks below.
        presenter.connectionCamera(wlanUserName,wlanPassWord,localMacAddress);
        presenter.getSmartCameraInfo(barCode,searchType,uuid);
        presenter.startSearchTimer();
    }



    @Override
    protected void onDetach() {
        // Guarded against a presenter that was never created.
        if(presenter!=null){
            presenter.onDetach();
        }
    }

    @Override
    public void showToast(String msg) {
        T.showShort(this, msg);
    }

    @Override
    public void searchFailed() {
        // Only the origin tag is forwarded. CLEAR_TOP removes any activities above an existing
        // instance of the failure page, and this page then finishes.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", fromTag);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(MfrmNewSmartConCloudSuccGuideController.this, MfrmNewSmartSearchDevFailViewController.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void searchSuccessed(Host host) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LIST", smartIpcInfo);
        bundle.putString("wlanUser", wlanUserName);
        bundle.putString("wlanpassword", wlanPassWord);
        // The search type is always sent as 1 here, whatever value this page received, and the
        // host found by the search travels under "host".
        bundle.putInt("searchType", 1);
        bundle.putInt("from", fromTag);
        bundle.putString("barCode", barCode);
        bundle.putSerializable("host", host);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(MfrmNewSmartConCloudSuccGuideController.this, MfrmNewSmartSearchDevGuideController.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showBackDialog() {
        //实例化窗口控件
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Stops the search and the timer before going home, so the presenter does not keep
                // searching after this page is gone.
                presenter.stopSearch();
                presenter.stopTimer();
                activitySkipToMain();
            }

            // Cancelling only closes the dialog; the search and the timer keep running.
            @Override
            public void onCancel() {

            }
        }, getResources().getString(R.string.dm_qure_quit_camera)).show();
    }

    /**
     *@Description 跳转到主界面 清除activity映射
     */
    @Override
    public void activitySkipToMain(){
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(this);
        finish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_title_back) {
            // The title back button goes through the presenter instead of opening the dialog
            // directly, so the presenter decides what happens next.
            presenter.onClickBack();

        }
        else if (i == R.id.txt_new_smart_connect_help) {
            onClickHelp();
        }
    }

    private void onClickHelp(){
        // Opens the first help page on top of this one without finishing, so leaving the help
        // pages returns to the same running search; only the origin tag is passed on.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", fromTag);
        intent.putExtras(bundle);
        intent.setClass(MfrmNewSmartConCloudSuccGuideController.this, MfrmNewSmartConCloudSuccGuideHelp1ViewController.class);
        startActivity(intent);
    }
}
