/*
 * Placeholder fragment whose whole display comes from the layout returned by getLayout. Every
 * lifecycle hook it overrides has an empty body, so no presenter, views, listeners or data are set
 * up after inflation. Its public flags start with both buttons hidden.
 */
package com.ixmedex.alarmdetail.view;

import android.view.View;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;

/**
 * Description:没有更多消息用这个fragment显示
 */

public class AMAlarmDetailNoDataFragment extends BaseFragment {

    private final String TAG = AMAlarmDetailNoDataFragment.class.getSimpleName();


    public int alarmEnableBtnDrawableResId = -1; //设置在闹钟外面的防区按钮背景,-1不显示

    public boolean isShowAlarmPicDownLoadBtn = false; //设置闹钟图片下载按钮是否显示

    public boolean isShowAlarmEnableBtn = false; //设置防区按钮是否显示

    @Override
    public int getLayout() {
        return R.layout.fragment_amalarm_no_data_detail;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onMyDetach() {

    }
}
