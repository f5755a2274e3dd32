/*
 * Shows the results of a device search for activation: each time the screen resumes it cycles a
 * three-frame searching icon and asks the presenter to load data, and in onStop it halts both the
 * animation and the search. The presenter pushes results back through updateSearchList, which
 * builds the list adapter on the first call and afterwards only swaps its list. The adapter
 * reports selection changes through a delegate, which switches the select-all label between its
 * two strings and enables or disables the batch activate button. A row tap is forwarded to the
 * presenter by position, and gotoActivationView opens ADMDeviceActivationActivity for one host.
 * The batch button sends the presenter's selected hosts to the same screen under the same extra
 * key.
 */
package com.zalrevio.activation.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.activation.contract.ADMDeviceActivationSearchContract;
import com.zalrevio.activation.presenter.ADMDeviceActivationSearchPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class ADMDeviceActivationSearchActivity extends BaseActivity implements ADMDeviceActivationSearchContract.View,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Length in milliseconds of one pass of the search animation, during which the animated value
     * runs from 0 to 3.
     */
    private static final int TIME = 650;
    public static final int FIRST = R.drawable.adm_auto_search_one;
    public static final int SECOND = R.drawable.adm_auto_search_second;
    public static final int THIRD = R.drawable.adm_auto_search_third;

    private ImageView imgBack;
    private ImageView imgAutoSearchAnimation;
    private RelativeLayout rlSelectAll;
    private View emptyLayout;
    private ListView listSearchDevice;
    private ADMDeviceActivationSearchListAdapter deviceSearchAdapter;
    private TextView selectAllTv;
    private TextView volumeActivateTv;
    private ValueAnimator animator;
    private TextView txtAutoSearch;
    private ADMDeviceActivationSearchContract.Presenter presenter;


    /**
     * Maps the animated value to a frame: over a pass the values 0, 1, 2 and 3 give tags 0, 1, 2
     * and 0, so the end of one pass and the start of the next both show FIRST.
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int tag = (int) animation.getAnimatedValue() % 3;
            if (tag == 0) {
                imgAutoSearchAnimation.setImageDrawable(getResources().getDrawable(FIRST, getTheme()));
            } else if (tag == 1) {
                imgAutoSearchAnimation.setImageDrawable(getResources().getDrawable(SECOND, getTheme()));
            } else {
                imgAutoSearchAnimation.setImageDrawable(getResources().getDrawable(THIRD, getTheme()));
            }
        }
    };


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_auto_search_back) {
            finish();
        } else if (i == R.id.rl_auto_search_select_all) {
            selectAll();
        } else if (i == R.id.tv_volume_activate) {
            Intent intent = new Intent(this, ADMDeviceActivationActivity.class);
            // Uses the same extra key as gotoActivationView, so a batch and a single host are
            // handed over under one key.
            intent.putExtra("DMDeviceActivationActivity.KEY_HOST_LIST", presenter.getSelectedHostList());
            startActivity(intent);

        }
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShort(s);
    }

    @Override
    public void showNoData(boolean isEmpty) {
        if (isEmpty) emptyLayout.setVisibility(View.VISIBLE);
        else emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Returns false and shows a not-found toast when no results have arrived yet, because the
     * adapter is only created by the first non-null updateSearchList call. Otherwise the adapter
     * clears every selection if any host is selected, or selects every non-activated host if none
     * is.
     */
    public boolean selectAll() {

        if (deviceSearchAdapter == null) {
            if (null != context) {
                T.showShort(context, BCLStringUtils.getString(R.string.adm_device_auto_search_not_found));
            }
            return false;
        }
        deviceSearchAdapter.selectAll();
        deviceSearchAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        rlSelectAll.setOnClickListener(this);
        volumeActivateTv.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The lifecycle methods below check presenter for null because it is only assigned here.
        presenter = new ADMDeviceActivationSearchPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_activity_device_activation_search;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        rlSelectAll = (RelativeLayout) findViewById(R.id.rl_auto_search_select_all);
        imgAutoSearchAnimation = (ImageView) findViewById(R.id.iv_auto_search_one);
        emptyLayout = findViewById(R.id.layoutEmpty);
        listSearchDevice = (ListView) findViewById(R.id.list_search_device);
        selectAllTv = (TextView) findViewById(R.id.tv_select_all);
        volumeActivateTv = (TextView) findViewById(R.id.tv_volume_activate);
        txtAutoSearch = findViewById(R.id.txt_auto_search);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Animation and loading restart on every resume and stop in onStop, so coming back to this
        // screen from another activity runs a fresh search.
        startAnimator();
        if (null != presenter) {
            presenter.loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAnimator();
        if (null != presenter) {
            // Pairs with loadData in onResume, so no search keeps running while the screen is
            // stopped.
            presenter.stopSearch();
        }
    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void gotoActivationView(Host host) {
        Intent intent = new Intent(this, ADMDeviceActivationActivity.class);
        ArrayList<Host> hostList = new ArrayList<>();
        hostList.add(host);
        intent.putExtra("DMDeviceActivationActivity.KEY_HOST_LIST", hostList);
        startActivity(intent);
    }

    @Override
    public void updateSearchList(List<Host> hostList, int addFromType) {
        // A null list is logged and ignored, and whatever list is already shown stays on screen.
        if (hostList == null) {
            BCLLog.e("hostList == null");
            return;
        }
        // The first non-null result creates the adapter and its delegate. Later results only
        // replace the adapter's list reference, so the delegate set here stays in effect.
        if (deviceSearchAdapter == null) {
            deviceSearchAdapter = new ADMDeviceActivationSearchListAdapter(ADMDeviceActivationSearchActivity.this, hostList, addFromType);
            listSearchDevice.setAdapter(deviceSearchAdapter);
            deviceSearchAdapter.setDelegate(new ADMDeviceActivationSearchListAdapter.DeviceSearchAdapterDelegate() {
                @Override
                public void isHasSelected(boolean isHas) {
                    // isHas is true when at least one host is selected. The label then offers
                    // clearing, which matches the adapter's selectAll: it clears everything when
                    // anything is selected.
                    selectAllTv.setText(BCLStringUtils.getString(
                            isHas ? R.string.adm_alert_channel_checknone : R.string.adm_select_all));
                    // The batch button is enabled only while something is selected, so it cannot
                    // be tapped with an empty selection.
                    if (isHas) {
                        volumeActivateTv.setBackgroundResource(R.drawable.color_btn_ombre);
                        volumeActivateTv.setTextColor(getResources().getColor(R.color.colorWhite));
                        volumeActivateTv.setEnabled(true);
                    } else {
                        volumeActivateTv.setBackgroundResource(R.drawable.color_change_ip_default_tv);
                        volumeActivateTv.setTextColor(getResources().getColor(R.color.res_text_dark));
                        volumeActivateTv.setEnabled(false);
                    }
                }

                @Override
                public void isSelectAll(boolean isSelectAll) {

                }
            });
        } else {
            deviceSearchAdapter.updataList(hostList);
            deviceSearchAdapter.notifyDataSetChanged();
        }
    }

    private void startAnimator() {
        // The animator is created lazily and set back to null by stopAnimator, so each resume
        // after a stop builds a fresh animator and attaches the update listener to it once.
        if (null == animator) {
            animator = ValueAnimator.ofInt(0, 3);
        }
        imgAutoSearchAnimation.setVisibility(View.VISIBLE);
        txtAutoSearch.setText(BCLStringUtils.getString(R.string.adm_device_auto_search_now));
        animator.setDuration(TIME);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        animator.addUpdateListener(mAnimatorUpdateListener);
    }

    @Override
    public void stopAnimator() {
        // When there is no animator, the icon is still hidden and the text still switches to the
        // search-completed string.
        if (null != animator) {
            animator.cancel();
            imgAutoSearchAnimation.clearAnimation();
        }
        animator = null;
        imgAutoSearchAnimation.setVisibility(View.GONE);
        txtAutoSearch.setText(BCLStringUtils.getString(R.string.adm_device_search_completed));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the row position is forwarded; the presenter decides what a tap does.
        presenter.onItemClick(i);
    }
}
