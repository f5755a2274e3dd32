/*
 * Shows a help menu whose seven rows each open a bundled HTML guide in the web screen at the
 * ARouter path /minemodule/web/MMWebActivity. Each row passes the page address as url and a
 * localized title as webTitle. The Chinese asset is chosen when the configured locale's country is
 * CN, the _en asset otherwise. The toolbar's left button closes the screen, loadData sets the
 * title, and no presenter is attached, so initVariables, initPresenter and onDetach do nothing.
 */
package com.bravobex.helpabouthelp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * @Describe：帮助
 */
public class MMHAHelpActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTbTitle;// 标题
    private RelativeLayout mBtnTbLeft;// 左侧按钮
    private LinearLayout mLlVideoPlay;// 实时预览
    private LinearLayout mLlRemoteplay;// 远程回放
    private LinearLayout mLlDeviceManager;// 设备管理
    private LinearLayout mLlFileManager;// 文件管理
    private LinearLayout mLlLocalConfiguration;// 本地配置
    private LinearLayout mLlAlarmManagement;// 报警管理
    private LinearLayout mLlFaq;// 常见问题

    @Override
    public int getLayout() {
        return R.layout.activity_mmha_help;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mLlVideoPlay = (LinearLayout) findViewById(R.id.ll_video_play);
        mLlRemoteplay = (LinearLayout) findViewById(R.id.ll_remote_play);
        mLlDeviceManager = (LinearLayout) findViewById(R.id.ll_device_manager);
        mLlFileManager = (LinearLayout) findViewById(R.id.ll_main_menu_file_management);
        mLlLocalConfiguration = (LinearLayout) findViewById(R.id.ll_local_configuration);
        mLlAlarmManagement = (LinearLayout) findViewById(R.id.ll_alarm_management);
        mLlFaq = (LinearLayout) findViewById(R.id.ll_faq);
    }

    @Override
    protected void addListener() {
        // All eight views share this activity as their click listener, and onClick tells them
        // apart by id.
        mBtnTbLeft.setOnClickListener(this);
        mLlVideoPlay.setOnClickListener(this);
        mLlRemoteplay.setOnClickListener(this);
        mLlDeviceManager.setOnClickListener(this);
        mLlFileManager.setOnClickListener(this);
        mLlLocalConfiguration.setOnClickListener(this);
        mLlAlarmManagement.setOnClickListener(this);
        mLlFaq.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
        // Sets the toolbar title from a string resource; nothing else is loaded here.
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_mainframe_helpabout_help));
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View view) {
        // Branches differ only in title resource and asset file name; a new row needs a branch
        // here and a listener in addListener.
        int id = view.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_video_play) {
            String title = BCLStringUtils.getString(R.string.mm_main_menu_live_preview);
            String url;
            // Only the country is compared, so a zh_TW locale gets help_videoPlay_en.html while
            // zh_CN or en_CN gets help_videoPlay.html.
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                url = "file:///android_asset/guide/help_videoPlay.html";
            } else {
                url = "file:///android_asset/guide/help_videoPlay_en.html";
            }

            // The url and webTitle extras carry the page address and title to the routed web
            // screen.
            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation();
        } else if (id == R.id.ll_remote_play) {
            // Remote playback follows the same locale rule with the help_remotePlay assets.
            String title = BCLStringUtils.getString(R.string.mm_device_remoteplay_title);
            String url;
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                url = "file:///android_asset/guide/help_remotePlay.html";
            } else {
                url = "file:///android_asset/guide/help_remotePlay_en.html";
            }

            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation();
        } else if (id == R.id.ll_device_manager) {
            // Device management maps to the help_deviceManager assets.
            String title = BCLStringUtils.getString(R.string.mm_main_menu_device_manager);
            String url;
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                url = "file:///android_asset/guide/help_deviceManager.html";
            } else {
                url = "file:///android_asset/guide/help_deviceManager_en.html";
            }

            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation();
        } else if (id == R.id.ll_main_menu_file_management) {
            // The view id here is ll_main_menu_file_management, while the asset name is
            // help_fileManager.
            String title = BCLStringUtils.getString(R.string.mm_main_menu_file_management);
            String url;
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                url = "file:///android_asset/guide/help_fileManager.html";
            } else {
                url = "file:///android_asset/guide/help_fileManager_en.html";
            }

            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation();
        } else if (id == R.id.ll_local_configuration) {
            // Local configuration maps to the help_localManager assets.
            String title = BCLStringUtils.getString(R.string.mm_main_menu_local_configuration);
            String url;
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                url = "file:///android_asset/guide/help_localManager.html";
            } else {
                url = "file:///android_asset/guide/help_localManager_en.html";
            }

            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation();
        } else if (id == R.id.ll_alarm_management) {
            // The title comes from the alarm manager string rather than a main-menu string like
            // most other rows.
            String title = BCLStringUtils.getString(R.string.mm_alarm_manager);
            String url;
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                url = "file:///android_asset/guide/help_alarmManager.html";
            } else {
                url = "file:///android_asset/guide/help_alarmManager_en.html";
            }

            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation();
        } else if (id == R.id.ll_faq) {
            // The same locale rule picks help_faq.html or help_faq_en.html.
            String title = BCLStringUtils.getString(R.string.mm_main_menu_faq);
            String url;
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                url = "file:///android_asset/guide/help_faq.html";
            } else {
                url = "file:///android_asset/guide/help_faq_en.html";
            }

            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation();
        } else {
            // Any other id still opens the web screen, with null url and null title.
            ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                    .withString("url", null)
                    .withString("webTitle", null)
                    .navigation();
        }
    }
}
