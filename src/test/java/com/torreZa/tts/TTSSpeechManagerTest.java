package com.torreZa.tts;

import android.os.Looper;

import com.LorsaLix.SettingsFixture;
import com.altemex.cloud.SpeechUtility;
import com.mobile.commonlibrary.common.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.tts.TtsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A text made into speech through the TTS client: the setting points it at a loopback stand-in of
 * the TTS service (stubs.tts.TtsServer), which answers the text with speech as a 16 kHz WAV stream and
 * then {"code":0,"end":true}; the client saves the audio as a WAV file at the path asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSSpeechManagerTest {

    private TtsServer server;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        server = new TtsServer();
    }

    @After
    public void clear() throws IOException {
        TTSSpeechManager.getInstance().release();
        server.close();
        SettingsFixture.stop();
    }

    @Test
    public void aTextBecomesASavedSpeechFile() throws Exception {
        // the keys the app's configuration gives, and the service address setting
        AppUtils.saveTTSAppKey("tts-key");
        AppUtils.saveTTSAppSecret("tts-secret");
        TTSSpeechManager manager = TTSSpeechManager.getInstance();
        manager.initSpeech(RuntimeEnvironment.getApplication());
        SpeechUtility.getUtility().setParameter("tts_server_key", server.url());

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "speech.wav");
        final boolean[] saved = {false};
        final String[] error = {null};
        manager.convertTextToSpeech("Welcome home", 1, file.getPath(), new TTSSpeechManager.SynthesizeToUriCallBack() {
            @Override public void onSynthesizerStart() { }
            @Override public void onSynthesizerEnd() { }
            @Override public void onSynthesizerError(int code, String errMsg) { error[0] = code + " " + errMsg; }
            @Override public void onSynthesizerFileSuccess() { saved[0] = true; }
        });
        // the audio pump runs on its own looper, ticking every 10 ms of the host's clock
        for (long end = System.currentTimeMillis() + 10000; !saved[0] && error[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertTrue(error[0], saved[0]);
        JSONObject params = server.lastRequest();
        assertEquals("Welcome home", params.getString("text"));
        assertEquals("xiaowen-base", params.getString("vcn"));
        byte[] wav = Files.readAllBytes(file.toPath());
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(wav, 8, 4, StandardCharsets.US_ASCII));
        // the file holds the speech the service spoke, whole
        byte[] speech = server.lastSpeech();
        assertEquals(speech.length, java.nio.ByteBuffer.wrap(wav, 40, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        assertArrayEquals(speech, java.util.Arrays.copyOfRange(wav, 44, wav.length));
    }
}
