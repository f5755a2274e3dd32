/*
 * Robolectric tests of the doorbell call screen and of the on-screen joystick. Each call test
 * first registers a camera with LocalCamera. ring() then routes to the call screen through ARouter
 * as a pushed call would, builds the activity from the resolved intent and runs the main looper
 * for a second. clear() removes the camera after every test, so the next test starts with none.
 * The joystick tests build the widget in code, give it a 300 by 300 layout and feed it raw touch
 * events.
 */
package com.sytatix.view;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.mobile.basesdk.config.Enum;
import com.mobile.easysdk.sdk.LocalCamera;
import com.sytatix.R;
import com.sytatix.widget.QCMJoyStick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doorbell call screen, opened as a pushed call opens it, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class QCMDeviceCallActivityTest {

    /**
     * Runs after every test, including failed ones, so a camera added by one test never carries
     * over into the next.
     */
    @After
    public void clear() {
        LocalCamera.remove();
    }

    /** The call screen as a pushed doorbell call opens it. */
    private static QCMDeviceCallActivity ring() {
        // the host plays the ring tone as a phone does
        stubs.host.PhoneSounds.play(RuntimeEnvironment.getApplication());
        // The route carries the camera's id and channel 1, the extras the call screen reads when a
        // call is pushed.
        Postcard postcard = ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                .withString("hostId", LocalCamera.ID).withInt("channelNo", 1);
        // completion resolves the route to its destination class; without it getDestination()
        // gives no class to build the intent for.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test touches it.
        QCMDeviceCallActivity call = Robolectric.buildActivity(QCMDeviceCallActivity.class, intent).setup().get();
        // The main looper is paused under Robolectric, so idling it for one second of clock time
        // runs the work the screen posted while starting, delayed messages due within that second
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return call;
    }

    @Test
    public void answeringOpensTheTalkWithTheDoorbell() throws Exception {
        // An IP camera on channel 1, with RECORD_AUDIO granted before ringing so the screen finds
        // the permission already held when the call is answered.
        LocalCamera.add(1, Enum.DevType.IpCamera.getValue());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QCMDeviceCallActivity call = ring();
        // Just rung, the call is neither answered nor hung up.
        assertFalse(call.isAnswerOrHangup());

        // The right button answers; after the looper runs, the label under it must read the
        // microphone-open text.
        call.findViewById(R.id.ll_function_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(call.isAnswerOrHangup());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qcm_microphone_open),
                ((TextView) call.findViewById(R.id.tv_function_right)).getText().toString());
        // The left button hangs up, which finishes the screen.
        call.findViewById(R.id.ll_function_left).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void aCallWaitsForTheAnswerAndHangingUpEndsIt() throws Exception {
        // Added with a channel only and no device type, unlike the other call tests.
        LocalCamera.add(1);
        QCMDeviceCallActivity call = ring();

        // the camera is online: the screen stays, waiting for the answer
        assertFalse(call.isFinishing());

        // Hanging up before answering must still finish the screen.
        call.findViewById(R.id.ll_function_left).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void aCallFromTheLastChannelOfAVideoServerOpensWithItsName() throws Exception {
        // a video server with one channel calls for channel 1: the list has no entry at that index
        LocalCamera.add(1, Enum.DevType.NetVideoServer.getValue());
        QCMDeviceCallActivity call = ring();

        assertFalse(call.isFinishing());
        // The title shows the registered camera's name even though the channel has no entry at its
        // index.
        assertEquals("Front door", ((TextView) call.findViewById(R.id.text_title)).getText().toString());
        call.findViewById(R.id.ll_function_left).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void aJoystickMadeInCodeTakesATouch() {
        // Built with only a context, so the stick runs on its defaults with no XML attributes.
        QCMJoyStick stick = new QCMJoyStick(RuntimeEnvironment.getApplication());
        // The stick is given a parent before it is laid out and touched, as it would have inside a
        // screen.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(stick);
        // A 300 by 300 box puts the centre at (150, 150); the press at (200, 150) lands 50 pixels
        // right of it.
        stick.layout(0, 0, 300, 300);

        // dispatchTouchEvent returns true only if the stick consumes the down event.
        assertTrue(stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 150, 0)));
    }

    @Test
    public void aJoystickReportingChangesReportsAMoveWithinOneDirectionOnce() {
        QCMJoyStick stick = new QCMJoyStick(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(stick);
        stick.layout(0, 0, 300, 300);
        List<QCMJoyStick.Direction> reported = new ArrayList<>();
        // State-change mode is meant to call the listener when the direction changes rather than
        // on every move.
        stick.setCallBackMode(QCMJoyStick.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        // Eight-way directions; every direction the listener hears is recorded in order.
        stick.setOnShakeListener(QCMJoyStick.DirectionMode.DIRECTION_8, new QCMJoyStick.OnShakeListener() {
            @Override public void onStart() { }
            @Override public void direction(QCMJoyStick.Direction direction) { reported.add(direction); }
            @Override public void onFinish() { }
        });

        // pressed right of the centre, then moved further right
        stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        // The two moves keep y at 10 and step 20 pixels further right each time. The test expects
        // exactly one DIRECTION_RIGHT across all three events.
        stick.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 220, 10, 0));
        stick.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 240, 10, 0));

        assertEquals(Collections.singletonList(QCMJoyStick.Direction.DIRECTION_RIGHT), reported);
    }
}
