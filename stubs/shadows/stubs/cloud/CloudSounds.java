/*
 * Stand-in for the vendor cloud's library of default speeches (soundFileManage), which the speech
 * list screens offer for upload to a camera (TDDataSDKBaseManager.getSoundInfoList). The cloud holds
 * each speech in a language, an audio format and the sample rates it was made in; the list answers
 * the published speeches that match the language, format, sample rate and channel count asked for,
 * as {"ret":0,"content":[{"name","downLoadUrl"}]}. Its endpoint is a route of CloudServer (added by
 * addRoutes), under both web server paths (/wsp2p/rest and /p2ppro/rest). The speech files
 * themselves are not served: CloudServer answers text only.
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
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
        CloudServer.route("/p2ppro/rest/soundFileManage/getSoundInfoListByFilter", CloudSounds::list);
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
