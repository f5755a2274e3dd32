/*
 * Hosts the download list screen with a local tab and, when the app supports cloud service, a
 * cloud tab. Each tab is backed by its own fragment in one shared container, and the tabs switch
 * by showing one fragment and hiding the other. initView injects the route extras and registers
 * with EventBus, and onDetach unregisters, so those two calls stay paired. Multi-select mode hides
 * the tab row and tells the visible fragment to enter selection, and cancelMultiSelect restores
 * the row. The tab TextViews' selected state is the only record of which tab is active, and every
 * later click reads it.
 */
package com.ixrovex.downloadinfo.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FragmentUtils;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.eventbus.RefreshLocalFileListMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.contract.TIMDownloadListContract;
import com.ixrovex.downloadinfo.presenter.TIMDownloadListPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载列表
 */
public class TIMDownloadListActivity extends BaseActivity implements TIMDownloadListContract.View, View.OnClickListener {

    /**
     * 从告警详情进下载列表参数设置
     **/
    public boolean isFromAlarm;
    public Bundle alarmBundle;
    public boolean isShowCloud;

    private TIMDownloadListContract.Presenter presenter;
    private TIMLocalDownloadInfoFragment localDownloadInfoFragment;
    private TIMDownloadInfoFragment cloudDownloadInfoFragment;
    private TextView localDownloadTv, cloudDownloadTv, multiSelectTv, cancelMultiSelectTv;
    private View viewLocal, viewCloud;
    private LinearLayout llLocal, llCloud;
    /**
     * True while multi-select mode is on. It is set true just before being passed to the fragment
     * and reset by every cancel path.
     */
    private boolean isSelectMultiClicked = false;

    @Override
    protected void addListener() {
        findViewById(R.id.tv_local_download).setOnClickListener(this);
        findViewById(R.id.tv_cloud_download).setOnClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.tv_multi_select).setOnClickListener(this);
        findViewById(R.id.tv_cancel_multi_select).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new TIMDownloadListPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.tim_activity_download_list;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before initFragment, because isShowCloud decides which fragment starts visible.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        localDownloadTv = findViewById(R.id.tv_local_download);
        cloudDownloadTv = findViewById(R.id.tv_cloud_download);
        viewLocal = findViewById(R.id.view_local);
        viewCloud = findViewById(R.id.view_cloud);
        llCloud = findViewById(R.id.ll_cloud_download);
        llLocal = findViewById(R.id.ll_local_download);
        multiSelectTv = findViewById(R.id.tv_multi_select);
        cancelMultiSelectTv = findViewById(R.id.tv_cancel_multi_select);
        initFragment();
    }

    @Override
    protected void loadData() {

    }

    private void initFragment() {
        localDownloadInfoFragment = new TIMLocalDownloadInfoFragment();
        cloudDownloadInfoFragment = new TIMDownloadInfoFragment();
        // With cloud support both fragments are added to fl_container and one is hidden. Without
        // it only the local fragment is added, and the tab row shrinks to a disabled local label
        // that stays selected.
        if (PayCloudUtils.isAppSupportCloud()) {
            FragmentUtils.add(getSupportFragmentManager(), localDownloadInfoFragment, R.id.fl_container);
            FragmentUtils.add(getSupportFragmentManager(), cloudDownloadInfoFragment, R.id.fl_container);
            // Example: isShowCloud true shows the cloud fragment, selects the cloud tab and shows
            // only the cloud underline view; false does the mirror image.
            if (isShowCloud) {
                FragmentUtils.showHide(cloudDownloadInfoFragment, localDownloadInfoFragment);
            } else {
                FragmentUtils.showHide(localDownloadInfoFragment, cloudDownloadInfoFragment);
            }
            localDownloadTv.setSelected(!isShowCloud);
            cloudDownloadTv.setSelected(isShowCloud);
            viewLocal.setVisibility(isShowCloud ? View.GONE : View.VISIBLE);
            viewCloud.setVisibility(isShowCloud ? View.VISIBLE : View.GONE);
        }else {//不支持云服务
            cloudDownloadTv.setVisibility(View.GONE);
            llCloud.setVisibility(View.GONE);
            viewLocal.setVisibility(View.GONE);
            viewCloud.setVisibility(View.GONE);
            localDownloadTv.setEnabled(false);
            localDownloadTv.setSelected(true);
            localDownloadTv.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Text_MainColor));
            FragmentUtils.add(getSupportFragmentManager(), localDownloadInfoFragment, R.id.fl_container);
        }
    }

    /**
     * Delivered on the main thread, so reload may touch views. Both fragments reload whichever one
     * is showing, which keeps the hidden one current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshLocalFileListMessage message) {
        if (localDownloadInfoFragment != null) {
            localDownloadInfoFragment.reload();
        }
        if (cloudDownloadInfoFragment != null) {
            cloudDownloadInfoFragment.reload();
        }
    }

    /**
     * Detaches the presenter and unregisters from EventBus, balancing the register call in
     * initView.
     */
    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_local_download) {
            // Acts only on a real switch; tapping the tab that is already selected does nothing.
            if (!localDownloadTv.isSelected()) {
                localDownloadTv.setSelected(true);
                cloudDownloadTv.setSelected(false);
                // Underline views are toggled only while the cloud tab is visible, that is, when
                // cloud is supported and multi-select is off.
                if (cloudDownloadTv.getVisibility() == View.VISIBLE){
                    viewLocal.setVisibility(View.VISIBLE);
                    viewCloud.setVisibility(View.GONE);
                }
                FragmentUtils.showHide(localDownloadInfoFragment, cloudDownloadInfoFragment);
                // Leaving a tab resets the activity's multi-select bar and clears any selection
                // left in the fragment being hidden.
                cancelMultiSelect();
                if (cloudDownloadInfoFragment != null) {
                    cloudDownloadInfoFragment.cancelMultiSelect();
                }
            }
        } else if (id == R.id.tv_cloud_download) {
            if (!cloudDownloadTv.isSelected()) {
                localDownloadTv.setSelected(false);
                cloudDownloadTv.setSelected(true);
                if (cloudDownloadTv.getVisibility() == View.VISIBLE){
                    viewLocal.setVisibility(View.GONE);
                    llCloud.setVisibility(View.GONE);
                    viewCloud.setVisibility(View.VISIBLE);
                }
                FragmentUtils.showHide(cloudDownloadInfoFragment, localDownloadInfoFragment);
                cancelMultiSelect();
                if (localDownloadInfoFragment != null) {
                    localDownloadInfoFragment.cancelMultiSelect();
                }
            }
        } else if (id == R.id.view_back) {
            onClickBack();
        } else if (id == R.id.tv_multi_select) {
            // Entering multi-select hides both tabs, their containers and underlines, and shows
            // the cancel label. The flag is already true here, so the fragment receives true.
            isSelectMultiClicked = true;
            multiSelectTv.setVisibility(View.GONE);
            cancelMultiSelectTv.setVisibility(View.VISIBLE);
            llCloud.setVisibility(View.GONE);
            llLocal.setVisibility(View.GONE);
            cloudDownloadTv.setVisibility(View.GONE);
            localDownloadTv.setVisibility(View.GONE);
            viewLocal.setVisibility(View.GONE);
            viewCloud.setVisibility(View.GONE);
            // Only the fragment of the selected tab enters selection; without cloud support the
            // local tab is always the selected one.
            if (localDownloadTv.isSelected()) {
                if (localDownloadInfoFragment != null) {
                    localDownloadInfoFragment.onMultiSelectClick(isSelectMultiClicked);
                }
            } else {
                if (cloudDownloadInfoFragment != null) {
                    cloudDownloadInfoFragment.onMultiSelectClick(isSelectMultiClicked);
                }
            }
        } else if (id == R.id.tv_cancel_multi_select) {
            // Restores the tab row. The underlines follow the selected tab, then are forced off
            // without cloud support, where only the plain local label remains.
            isSelectMultiClicked = false;
            multiSelectTv.setVisibility(View.VISIBLE);
            cancelMultiSelectTv.setVisibility(View.GONE);
            llLocal.setVisibility(View.VISIBLE);
            viewLocal.setVisibility(localDownloadTv.isSelected() ? View.VISIBLE : View.GONE);
            viewCloud.setVisibility(cloudDownloadTv.isSelected() ? View.VISIBLE : View.GONE);
            localDownloadTv.setVisibility(View.VISIBLE);
            if (PayCloudUtils.isAppSupportCloud()){//支持云服务
                llCloud.setVisibility(View.VISIBLE);
                cloudDownloadTv.setVisibility(View.VISIBLE);
            }else{
                llCloud.setVisibility(View.GONE);
                cloudDownloadTv.setVisibility(View.GONE);
                viewLocal.setVisibility(View.GONE);
                viewCloud.setVisibility(View.GONE);
            }
            if (localDownloadTv.isSelected()) {
                if (localDownloadInfoFragment != null) {
                    localDownloadInfoFragment.cancelMultiSelect();
                }
            } else {
                if (cloudDownloadInfoFragment != null) {
                    cloudDownloadInfoFragment.cancelMultiSelect();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is taken over; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onClickBack() {
        // When opened from an alarm, the activity navigates to the alarm remote play route with
        // the saved alarmBundle and a slide-out transition, then finishes.
        if (isFromAlarm) {
            ARouter.getInstance()
                    .build("/ixmedex/alarmdetail/view/MfrmAlarmRemotePlayController")
                    .with(alarmBundle).withTransition(AnimConfig.SLIDE_OUT_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM).navigation(context);
        }
        finish();
    }

    /**
     * Resets only the activity's bar and flag; the callers above clear the fragments' own
     * selection separately.
     */
    public void cancelMultiSelect() {
        isSelectMultiClicked = false;
        multiSelectTv.setVisibility(View.VISIBLE);
        cancelMultiSelectTv.setVisibility(View.GONE);
        localDownloadTv.setVisibility(View.VISIBLE);
        if (localDownloadTv.isSelected()) {
            viewLocal.setVisibility(View.VISIBLE);
            llCloud.setVisibility(View.GONE);
        }
        llLocal.setVisibility(View.VISIBLE);
        // Example: with cloud supported and the cloud tab selected, this ends with the cloud
        // underline visible and the local one hidden. Without cloud support, the cloud tab and
        // both underlines stay gone.
        if (PayCloudUtils.isAppSupportCloud()) {//支持云服务
            llCloud.setVisibility(View.VISIBLE);
            cloudDownloadTv.setVisibility(View.VISIBLE);
            if (cloudDownloadTv.isSelected()) {
                viewCloud.setVisibility(View.VISIBLE);
                viewLocal.setVisibility(View.GONE);
            }
        }else{
            llCloud.setVisibility(View.GONE);
            cloudDownloadTv.setVisibility(View.GONE);
            viewLocal.setVisibility(View.GONE);
            viewCloud.setVisibility(View.GONE);
        }
    }
}
