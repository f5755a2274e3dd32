/*
 * Opens the "url" extra with whichever app handles ACTION_VIEW for it, then closes itself shortly
 * after. loadData starts the external activity in a new task and prints the error when no app can
 * take the link. It then posts finish 200 ms later through a WeakHandler, and onDetach removes all
 * pending callbacks and messages from that handler.
 */
package com.bravobex.customerservice.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravobex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.WeakHandler;

/**
 * @description: 跳转专用
 */
public class MMWechatTaskActivity extends BaseActivity {

    private WeakHandler handler;

    @Override
    public int getLayout() {
        return R.layout.mm_wechat_task_activity;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
        String url = getIntent().getStringExtra("url");
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setData sets the same URI the constructor already received.
        Uri ur = Uri.parse(url);
        facebookIntent.setData(ur);
        facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        facebookIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        handler = new WeakHandler();
        // The delayed finish runs whether or not the launch above succeeded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
