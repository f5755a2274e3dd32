/*
 * Shows a list of storage durations from 1 to 30 and returns the tapped value under the
 * "StrageTime" extra with result code 20. A touch that reaches the activity itself closes it with
 * result code 21 and no data. These codes are different from the week picker's 11 to 17 and 1.
 */
package com.LorsaLix.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.LorsaLix.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMRemoteSettingRecordModeStorageTime extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private P2PV3DCMRemoteSettingRecordModeStrageAdapter adapter;
    private int CLICK_BACK = 21;
    private int STRAGE_TIME = 20;
    private List<Integer> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getAppTheme());
        setContentView(R.layout.p2pv3_dcm_dlg_remote_setting_record_mode_storage_time);

        initViews();

        addListener();

        getListData();

        setViewStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setViewStyle() {
        // 获取屏幕尺寸
        Display d = getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
    }

    private void getListData() {
        // The list holds 1 to 30 inclusive, so a list position maps to the value position + 1.
        for (int i = 1; i < 31; i++) {
            list.add(i);
        }
        adapter = new P2PV3DCMRemoteSettingRecordModeStrageAdapter(this, list);
        listView.setAdapter(adapter);

    }

    private void addListener() {
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        listView = findViewById(R.id.lv_remote_setting_record_mode_strage_time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was built from, so position 0 returns 1.
        Integer itemContent = list.get(position);
        Intent data = new Intent();
        data.putExtra("StrageTime", itemContent);
        setResult(STRAGE_TIME, data);
        finish();
    }


    @Override//单击空白处 关闭页面
    public boolean onTouchEvent(MotionEvent event) {
        // As in the week picker, the first touch event that reaches the activity closes it. Row
        // taps are handled by the ListView through onItemClick instead.
        setResult(CLICK_BACK);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
