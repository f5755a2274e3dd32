package com.ixmedex.facealarmdetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;

/**
 * 人脸报警详情: shows a face alarm in the alarm detail pager, whose page for a face alarm is
 * AMFaceAlarmDetailFragment. It takes the pager's extras (fromType with alarm/alarmList/index, or
 * id, hostId, alarmUtcTime, beforeAlarm, afterAlarm, alarmTypeId) and passes them on.
 */
public class AMFaceAlarmDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, AMAlarmDetailListActivity.class);
        intent.putExtra("isFaceAlarm", true);
        startActivity(intent);
        finish();
    }
}
