/*
 * Tests the defence area screen in two modes against a stubbed camera. For the smart alarm (type
 * 1) the test draws a square on the board laid over the live picture, saves, and checks the point
 * list stored under the channel's area key. For the dynamic inspection alarm (type 10022) the
 * board starts out with the area the camera holds, and saving without drawing must write the
 * camera's line back unchanged inside the stored XML.
 */
package com.ixmedex.smartalarm.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.ixmedex.R;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.easysdk.sdk.ProCamera;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.device.DeviceBackend;
import stubs.host.ShadowDrawingSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The smart alarm's defence area, drawn over the camera's live picture, is saved to the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class, shadows = ShadowDrawingSurfaceView.class)
public class AMAlarmDefenseAreaControllerTest {

    /**
     * Kept for clear, which closes the board's drawing thread; null if the test never reached the
     * board.
     */
    private AMDrawViewSurface board;

    @After
    public void clear() {
        if (board != null) {
            board.closeThread();
        }
        ProCamera.remove();
    }

    /**
     * x and y are fractions of the board, multiplied by its width and height at the time of the
     * touch.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * board.getWidth(), y * board.getHeight(), 0));
    }

    @Test
    public void aDefenceAreaDrawnOverTheLivePictureIsSavedToTheCamera() throws Exception {
        ProCamera.add(1);
        // as the camera's smart alarm settings open it for a camera with multi-line areas
        Postcard postcard = ARouter.getInstance().build("/ixmedex/AMAlarmDefenseAreaController")
                .withSerializable("smartAlarmEnable", new SmartAlarmEnable())
                .withString("StrProductId", ProCamera.ID).withInt("ChannelNum", 1).withInt("type", 1);
        // Completion fills in the destination class that the Intent below is built from.
        LogisticsCenter.completion(postcard);
        ActivityController<AMAlarmDefenseAreaController> controller = Robolectric.buildActivity(AMAlarmDefenseAreaController.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup();
        AMAlarmDefenseAreaController screen = controller.get();
        ViewGroup video = screen.findViewById(R.id.surfaceView);
        // the live picture's first frame puts the drawing board over it
        assertTrue(Screens.until(() -> video.getChildCount() > 0 && video.getChildAt(video.getChildCount() - 1) instanceof AMDrawViewSurface
                && video.getChildAt(video.getChildCount() - 1).getWidth() > 0, 30000));
        // The board is the last child the live picture added to the video container.
        board = (AMDrawViewSurface) video.getChildAt(video.getChildCount() - 1);

        // Draws a square from (0.2, 0.2) through its other three corners and lifts near the start.
        touch(MotionEvent.ACTION_DOWN, 0.2f, 0.2f);
        touch(MotionEvent.ACTION_MOVE, 0.8f, 0.2f);
        touch(MotionEvent.ACTION_MOVE, 0.8f, 0.8f);
        touch(MotionEvent.ACTION_MOVE, 0.2f, 0.8f);
        touch(MotionEvent.ACTION_UP, 0.2f, 0.25f);
        assertTrue(Screens.until(() -> !board.getCopyListPoint().isEmpty(), 30000));

        screen.findViewById(R.id.btn_alarm_defense_save).performClick();
        // The wait needs PointNum inside the stored value, not just some value under the key.
        assertTrue(Screens.until(() -> DeviceBackend.proConfig(ProCamera.ID, "alert_SmtAlarmArea", 1) != null
                && DeviceBackend.proConfig(ProCamera.ID, "alert_SmtAlarmArea", 1).contains("PointNum"), 30000));
        JSONObject held = new JSONObject(DeviceBackend.proConfig(ProCamera.ID, "alert_SmtAlarmArea", 1));
        // The square must come back as at least three points, with X carrying one entry per point.
        assertTrue(held.getInt("PointNum") >= 3);
        assertEquals(held.getInt("PointNum"), held.getJSONArray("X").length());
        // Runs the rest of the lifecycle so the screen is torn down before clear removes the
        // camera.
        controller.pause().stop().destroy();
    }

    @Test
    public void aDynamicInspectionAreaSavedToTheCameraKeepsTheCamerasLine() throws Exception {
        ProCamera.add(1);
        // as the channel's alarm settings open it for the dynamic inspection alarm (10022)
        Postcard postcard = ARouter.getInstance().build("/ixmedex/AMAlarmDefenseAreaController")
                .withSerializable("smartAlarmEnable", new SmartAlarmEnable())
                .withString("StrProductId", ProCamera.ID).withInt("ChannelNum", 1).withInt("type", 10022);
        LogisticsCenter.completion(postcard);
        ActivityController<AMAlarmDefenseAreaController> controller = Robolectric.buildActivity(AMAlarmDefenseAreaController.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup();
        AMAlarmDefenseAreaController screen = controller.get();
        ViewGroup video = screen.findViewById(R.id.surfaceView);
        assertTrue(Screens.until(() -> video.getChildCount() > 0 && video.getChildAt(video.getChildCount() - 1) instanceof AMDrawViewSurface
                && video.getChildAt(video.getChildCount() - 1).getWidth() > 0, 30000));
        board = (AMDrawViewSurface) video.getChildAt(video.getChildCount() - 1);
        // the board shows the area the camera holds
        assertTrue(Screens.until(() -> !board.getCopyListPoint().isEmpty(), 30000));

        // Saving without drawing sends back the area the board loaded from the camera.
        screen.findViewById(R.id.btn_alarm_defense_save).performClick();
        // This mode writes under a CGI path in slot 0, not under the alert_SmtAlarmArea key and
        // channel used for type 1.
        String area = "/CGI/SmartAlarmArea/channels/1/Model/1";
        assertTrue(Screens.until(() -> DeviceBackend.proConfig(ProCamera.ID, area, 0) != null, 30000));
        // The stored value wraps the XML body in a JSON object under "xml".
        String held = new JSONObject(DeviceBackend.proConfig(ProCamera.ID, area, 0)).getString("xml");
        // the camera's line across the middle goes back as it was
        assertTrue(held, held.contains("<leftpositionX>1000</leftpositionX><leftpositionY>5000</leftpositionY>"
                + "<rightpositionX>9000</rightpositionX><rightpositionY>5000</rightpositionY>"));
        // Same teardown as the first test.
        controller.pause().stop().destroy();
    }
}
