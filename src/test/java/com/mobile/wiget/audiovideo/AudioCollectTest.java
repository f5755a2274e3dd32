package com.mobile.wiget.audiovideo;

import android.app.Application;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;

/** The talk capture that the device layer asks for: AAC encoding and the ADTS header of each packet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioCollectTest {

    /** The ADTS header that the capture puts before a 207-byte packet. */
    private static byte[] header(AudioCollect collect) {
        byte[] packet = new byte[207];
        ReflectionHelpers.callInstanceMethod(collect.new AudioRecordThread(), "addADTStoPacket",
                ClassParameter.from(byte[].class, packet), ClassParameter.from(int.class, 207));
        return packet;
    }

    @Test
    public void aStereoCaptureIsEncodedAndFramedAsStereo() {
        AudioCollect collect = new AudioCollect();
        collect.createAudioRecordEx(0, 1, 8000, 2, 0);
        MediaCodec encoder = ReflectionHelpers.getField(collect, "mediaEncode");
        assertEquals(2, encoder.getInputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        // the channel configuration: one bit in byte 2, two in byte 3
        byte[] packet = header(collect);
        assertEquals(2, ((packet[2] & 1) << 2) | ((packet[3] & 0xFF) >> 6));
    }

    @Test
    public void theHeaderGivesTheCapturesSampleRate() {
        AudioCollect collect = new AudioCollect();
        collect.createAudioRecordEx(0, 1, 16000, 1, 0);
        // the sampling frequency index, 8 for 16000 Hz
        assertEquals(8, (header(collect)[2] >> 2) & 0xF);
    }
}
