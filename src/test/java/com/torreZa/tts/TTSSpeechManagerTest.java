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

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A text made into speech through the TTS client: the setting points it at a loopback stand-in of
 * the TTS service, which answers the text with a 16 kHz WAV stream (a tone, 0.1 s a character) and
 * then {"code":0,"end":true}; the client saves the audio as a WAV file at the path asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSSpeechManagerTest {

    private ServerSocket server;
    private volatile String received;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(this::serveOne, "tts-stand-in");
        serving.setDaemon(true);
        serving.start();
    }

    @After
    public void clear() throws IOException {
        TTSSpeechManager.getInstance().release();
        server.close();
        SettingsFixture.stop();
    }

    /** One WebSocket session: the handshake, the client's parameter frame, then the audio and the end. */
    private void serveOne() {
        try (Socket socket = server.accept()) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            received = new String(readFrame(new DataInputStream(in)), StandardCharsets.UTF_8);
            String text = new JSONObject(received).getString("text");
            byte[] pcm = new byte[text.length() * 3200];
            for (int i = 0; i < pcm.length / 2; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
                pcm[2 * i] = (byte) sample;
                pcm[2 * i + 1] = (byte) (sample >> 8);
            }
            Thread.sleep(100); // the service's synthesis time
            // a WAV stream: the header first (the client rewrites it once it knows the length), then the samples
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
            writeFrame(out, 0x82, header.array());
            for (int off = 0; off < pcm.length; off += 3200) {
                writeFrame(out, 0x82, java.util.Arrays.copyOfRange(pcm, off, Math.min(pcm.length, off + 3200)));
            }
            writeFrame(out, 0x81, "{\"code\":0,\"end\":true}".getBytes(StandardCharsets.UTF_8));
            writeFrame(out, 0x88, readFrame(new DataInputStream(in))); // the client's close, answered
        } catch (Exception ignored) {
            // the session ends with the test
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** A client frame (masked), unmasked. */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        in.readUnsignedByte();
        int len = in.readUnsignedByte() & 0x7f;
        long length = len == 126 ? in.readUnsignedShort() : len == 127 ? in.readLong() : len;
        byte[] mask = new byte[4];
        in.readFully(mask);
        byte[] payload = new byte[(int) length];
        in.readFully(payload);
        for (int i = 0; i < payload.length; i++) {
            payload[i] ^= mask[i % 4];
        }
        return payload;
    }

    private static void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        }
        out.write(payload);
        out.flush();
    }

    @Test
    public void aTextBecomesASavedSpeechFile() throws Exception {
        // the keys the app's configuration gives, and the service address setting
        AppUtils.saveTTSAppKey("tts-key");
        AppUtils.saveTTSAppSecret("tts-secret");
        TTSSpeechManager manager = TTSSpeechManager.getInstance();
        manager.initSpeech(RuntimeEnvironment.getApplication());
        SpeechUtility.getUtility().setParameter("tts_server_key", "ws://127.0.0.1:" + server.getLocalPort() + "/v1/tts");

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
        JSONObject params = new JSONObject(received);
        assertEquals("Welcome home", params.getString("text"));
        assertEquals("xiaowen-base", params.getString("vcn"));
        byte[] wav = Files.readAllBytes(file.toPath());
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(wav, 8, 4, StandardCharsets.US_ASCII));
        assertEquals(44 + "Welcome home".length() * 3200, wav.length);
        assertEquals("Welcome home".length() * 3200, java.nio.ByteBuffer.wrap(wav, 40, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
    }
}
