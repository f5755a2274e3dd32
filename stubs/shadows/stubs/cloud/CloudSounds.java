/*
 * Stand-in for the vendor cloud's library of default speeches (soundFileManage), which the speech
 * list screens offer for upload to a camera (TDDataSDKBaseManager.getSoundInfoList). The cloud holds
 * each speech in a language, an audio format and the sample rates it was made in; the list answers
 * the published speeches that match the language, format, sample rate and channel count asked for,
 * as {"ret":0,"content":[{"name","downLoadUrl"}]}. Its endpoint is a route of CloudServer (added by
 * addRoutes), under both web server paths (/wsp2p/rest and /p2ppro/rest). Each speech's file
 * (/soundFileManage/file/<id>?sampleRate=..., bytes, which CloudServer hands here before its text
 * handlers) is the speech spoken by Debian's espeak-ng and made by sox into a mono WAV at that rate in
 * its format (G711A and G711U as A-law and mu-law; formats sox can't write, such as AAC, as 16-bit
 * PCM), in a package of the data SDK stand-in's own format (ShadowBusinessJNIAPI.packageFiles), which
 * the SDK unpacks; it is made once and kept in the cloud's file storage (CloudFiles).
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CloudSounds {

    /** One speech of the library. */
    private static final class Sound {
        final int id;
        final String name;
        final String language;
        final String format;
        final List<Integer> rates;

        Sound(int id, String name, String language, String format, Integer... rates) {
            this.id = id;
            this.name = name;
            this.language = language;
            this.format = format;
            this.rates = Arrays.asList(rates);
        }
    }

    /** The library: mono speeches, published. */
    private static final List<Sound> LIBRARY = new ArrayList<>(Arrays.asList(
            new Sound(1, "Welcome", "en", "AAC", 8000, 16000),
            new Sound(2, "Private area, please leave", "en", "AAC", 8000, 16000),
            new Sound(3, "Warning, you are being recorded", "en", "G711A", 8000),
            new Sound(4, "欢迎光临", "zh", "AAC", 8000, 16000)));

    private CloudSounds() {
    }

    static void addRoutes() {
        CloudServer.route("/wsp2p/rest/soundFileManage/getSoundInfoListByFilter", CloudSounds::list);
    }

    static final String FILE = "/soundFileManage/file/";

    /**
     * Answers a request for a speech's file (true), or leaves it to the other handlers (false): 404 for
     * a speech the library doesn't hold or a rate it wasn't made in, 500 when it can't be spoken.
     */
    static boolean serve(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith(FILE)) {
            return false;
        }
        String rate = "";
        for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
            if (pair.matches("sampleRate=[0-9]{1,6}")) {
                rate = pair.substring("sampleRate=".length());
            }
        }
        String kept = "sounds/" + path.substring(FILE.length()) + "-" + rate + ".box";
        for (Sound sound : LIBRARY) {
            if (path.equals(FILE + sound.id) && !rate.isEmpty() && sound.rates.contains(Integer.parseInt(rate))
                    && !CloudFiles.holds(kept)) {
                try {
                    CloudFiles.keep(kept, ShadowBusinessJNIAPI.packageFiles(3, 7,
                            Collections.singletonMap("/nvs/syssound/" + sound.id + ".wav", spoken(sound, Integer.parseInt(rate)))));
                } catch (IOException | InterruptedException e) {
                    ex.sendResponseHeaders(500, -1);
                    ex.close();
                    return true;
                }
            }
        }
        return CloudFiles.serve(ex, CloudFiles.FILES + kept);
    }

    /** The speech's name spoken in its language, as a mono WAV at the rate in its format. */
    private static byte[] spoken(Sound sound, int rate) throws IOException, InterruptedException {
        File wav = File.createTempFile("sound", ".wav");
        try {
            String encoding = "G711A".equals(sound.format) ? "-e a-law -b 8"
                    : "G711U".equals(sound.format) ? "-e u-law -b 8" : "-e signed-integer -b 16";
            Process speaking = new ProcessBuilder("sh", "-c", "espeak-ng -v " + ("zh".equals(sound.language) ? "cmn" : sound.language)
                    + " --stdout | sox -q -t wav - -r " + rate + " -c 1 " + encoding + " '" + wav.getPath() + "'").start();
            try (OutputStream text = speaking.getOutputStream()) {
                text.write(sound.name.getBytes(StandardCharsets.UTF_8));
            }
            if (speaking.waitFor() != 0 || wav.length() <= 44) {
                throw new IOException("the speech could not be spoken");
            }
            return Files.readAllBytes(wav.toPath());
        } finally {
            wav.delete();
        }
    }

    private static JSONObject list(CloudServer.Request r) throws JSONException {
        JSONArray found = new JSONArray();
        int rate;
        try {
            rate = Integer.parseInt(r.param("sampleRate"));
        } catch (NumberFormatException e) {
            rate = -1;
        }
        boolean mono = r.param("channelNum").isEmpty() || "1".equals(r.param("channelNum"));
        boolean published = r.param("status").isEmpty() || "1".equals(r.param("status"));
        for (Sound sound : LIBRARY) {
            if (mono && published && sound.language.equalsIgnoreCase(r.param("language"))
                    && sound.format.equalsIgnoreCase(r.param("audioFormat")) && sound.rates.contains(rate)) {
                found.put(new JSONObject().put("name", sound.name)
                        .put("downLoadUrl", CloudServer.baseUrl() + "/soundFileManage/file/" + sound.id + "?sampleRate=" + rate));
            }
        }
        return new JSONObject().put("ret", 0).put("message", "success").put("content", found);
    }
}
