/*
 * Opens the pet detection area screen through its ARouter route with an enabled, serialized pet
 * capability, waits for the live picture to lay a drawing board over the video, drags a square on
 * it and saves. The saved pet detection config is then read back from the device backend. Backing
 * out through the title bar's left button is checked for its result code before the activity is
 * destroyed.
 */
package com.ixmedex.petalarm;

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
import com.ixmedex.smartalarm.view.AMDrawViewSurface;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.easysdk.sdk.ProCamera;
import com.google.gson.Gson;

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
import static org.robolectric.Shadows.shadowOf;

/** Pet detection: the area watched for pets, drawn over the camera's live picture, is saved to the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class, shadows = ShadowDrawingSurfaceView.class)
public class AMPetAlarmDetectAreaControllerTest {

    /**
     * Held outside the test method so clear can close its thread after a failure; null when the
     * board was never found.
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
     * Scales the fractional coordinates by the board's laid-out size, so (0.8, 0.8) on an 800 by
     * 600 board becomes (640, 480).
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * board.getWidth(), y * board.getHeight(), 0));
    }

    @Test
    public void aPetAreaDrawnOverTheLivePictureIsSavedToTheCamera() throws Exception {
        ProCamera.add(1);
        CGIPetDetectionCapBean pet = new CGIPetDetectionCapBean();
        // Gson turns this bean into the JSON string the screen receives as an extra.
        pet.setEnabled(true);
        // as the camera's pet detection settings open it, with the pet detection the camera reported
        Postcard postcard = ARouter.getInstance().build("/ixmedex/AMPetAlarmDetectAreaController")
                .withString("PetDetectionCapBeanString", new Gson().toJson(pet))
                .withString("StrProductId", ProCamera.ID).withInt("ChannelNum", 1);
        LogisticsCenter.completion(postcard);
        ActivityController<AMPetAlarmDetectAreaController> controller = Robolectric.buildActivity(AMPetAlarmDetectAreaController.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup();
        AMPetAlarmDetectAreaController screen = controller.get();
        ViewGroup video = screen.findViewById(R.id.surfaceView);
        // the live picture's first frame puts the drawing board over it
        assertTrue(Screens.until(() -> video.getChildCount() > 0 && video.getChildAt(video.getChildCount() - 1) instanceof AMDrawViewSurface
                && video.getChildAt(video.getChildCount() - 1).getWidth() > 0, 30000));
        // Cast only after the wait has seen this last child laid out with a width.
        board = (AMDrawViewSurface) video.getChildAt(video.getChildCount() - 1);

        touch(MotionEvent.ACTION_DOWN, 0.2f, 0.2f);
        touch(MotionEvent.ACTION_MOVE, 0.8f, 0.2f);
        touch(MotionEvent.ACTION_MOVE, 0.8f, 0.8f);
        touch(MotionEvent.ACTION_MOVE, 0.2f, 0.8f);
        // The stroke ends near its starting corner after visiting all four corners of the square.
        touch(MotionEvent.ACTION_UP, 0.2f, 0.25f);
        assertTrue(Screens.until(() -> !board.getCopyListPoint().isEmpty(), 30000));

        screen.findViewById(R.id.btn_alarm_defense_save).performClick();
        // The save is asynchronous, so the backend is polled for up to 30 seconds for the pet
        // detection path.
        assertTrue(Screens.until(() -> DeviceBackend.proConfig(ProCamera.ID, "/CGI/Event/PetDetetion/Channels/1/Model/1", 0) != null, 30000));
        String held = DeviceBackend.proConfig(ProCamera.ID, "/CGI/Event/PetDetetion/Channels/1/Model/1", 0);
        // The held value is the assertion message, so a failing check prints what was saved.
        assertTrue(held, held.contains("RegionCoordinates") && held.contains("positionX"));
        // Waits 200 ms on a condition that is never met, giving queued work time to run before
        // backing out.
        Screens.until(() -> false, 200);

        screen.findViewById(R.id.btn_tb_left).performClick();
        assertEquals(53, shadowOf(screen).getResultCode());
        controller.pause().stop().destroy();
    }
}
