/*
 * Checks the port alarm push flow against a stubbed camera with two alarm inputs. The list screen
 * shows one row per input; tapping a row starts the per-port screen, whose switch reflects the
 * switch array seeded in the device backend and then rewrites it. Both screens are reached the way
 * the app reaches them, the list through its ARouter route with the host passed as a serializable
 * extra.
 */
package com.ixmedex.portalarm.view;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.ixmedex.R;
import com.ixmedex.portalarmset.view.AMAPPortAlarmSetActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.ProCamera;
import com.mobile.tddatasdk.bean.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.device.DeviceBackend;

import static com.mobile.easysdk.sdk.LocalCamera.await;
import static org.junit.Assert.assertEquals;

/** Port alarm push: the camera's alarm inputs are listed, and the push of one is switched off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAPPortAlarmActivityTest {

    @After
    public void clear() {
        ProCamera.remove();
    }

    @Test
    public void aPortsAlarmPushIsSwitchedOffOnTheCamera() throws Exception {
        Host host = ProCamera.add(1);
        // The input count sets the number of rows the list is expected to show.
        host.setiAlarmInCount(2);
        // the camera has two alarm inputs and pushes the alarms of the first
        DeviceBackend.putProConfig(ProCamera.ID, "alert_AlarmSwitchArray", 0,
                "{\"ParamArray\":[\"{\\\"Type\\\":5,\\\"Channel\\\":1,\\\"Enable\\\":1}\"]}");
        // as the device's alarm push settings open it
        Postcard postcard = ARouter.getInstance().build("/ixmedex/push/AMAPPortAlarmActivity").withSerializable("host", host);
        LogisticsCenter.completion(postcard);
        AMAPPortAlarmActivity ports = Robolectric.buildActivity(AMAPPortAlarmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup().get();
        RecyclerView list = ports.findViewById(R.id.rv_ap_port);
        // Rows appear asynchronously, so the test waits until both are there.
        await(() -> list.getChildCount() == 2);
        assertEquals("Garden", ((TextView) ports.findViewById(R.id.tv_tb_title)).getText().toString());

        list.getChildAt(0).performClick();
        // Builds the activity the row click started, so the per-port screen runs with the intent
        // the list gave it.
        AMAPPortAlarmSetActivity port = Screens.build(Screens.next());
        AssSwitchButton push = port.findViewById(R.id.sbtn_app_port);
        await(push::isChecked);
        port.findViewById(R.id.rl_app_port_sbtn).performClick();
        await(() -> !push.isChecked());
        // Each ParamArray entry is itself a JSON string, so it is read as a string here and parsed
        // again below.
        String held = new JSONObject(DeviceBackend.proConfig(ProCamera.ID, "alert_AlarmSwitchArray", 0)).getJSONArray("ParamArray").getString(0);
        assertEquals(0, new JSONObject(held).getInt("Enable"));
        // The write keeps the channel, so only the entry's Enable flag changed.
        assertEquals(1, new JSONObject(held).getInt("Channel"));
    }
}
