/*
 * Stand-in for the alarm requests of the P2P-Pro web server (TDProDataSDKManager, /p2ppro/rest/alarm/...), which the
 * program asks in an area of that server: the alarm types the filters offer, a camera's alarms counted and listed by
 * type, the address of an alarm's picture and the phone's answer to a camera's call. They are answered from the alarms
 * that CloudState keeps (the same that the plain server's natives list, raised by the cameras), in the server's shape
 * {"ret":..,"message":..,"content":..}; the routes are CloudServer's (added by addRoutes, which its start runs).
 * Counts and lists by type go by the count type that a camera reported with an alarm (countType), the filters by its
 * alarm type; an alarm has no tags; a time is "yyyy-MM-dd HH:mm:ss", as an alarm's.
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CloudAlarms {

    /** The alarm types the cloud offers to filter by, with the names of the strings the program shows for them. */
    private static final String[][] TYPES = {{"1", "am_type_motion_alarm"}, {"2", "am_type_lost_alarm"},
            {"3", "am_type_cover_alarm"}, {"5", "am_type_alarmport_alarm"}};

    private CloudAlarms() {
    }

    static void addRoutes() {
        CloudServer.route("/p2ppro/rest/alarm/getAlarmQueryTypes", r -> {
            JSONArray types = new JSONArray();
            for (String[] type : TYPES) {
                types.put(new JSONObject().put("alarmType", type[0]).put("searchParam", type[0])
                        .put("appStrKey", type[1]).put("children", new JSONArray()));
            }
            return CloudDevices.ok(types);
        });
        CloudServer.route("/p2ppro/rest/alarm/count", CloudAlarms::count);
        CloudServer.route("/p2ppro/rest/alarm/countAlarmByTypesAndTags", CloudAlarms::count);
        CloudServer.route("/p2ppro/rest/alarm/getAlarmListByCountType", r -> {
            List<JSONObject> alarms = alarms(r);
            int from = Math.min(alarms.size(), Math.max(0, intParam(r, "startIndex", 0)));
            int to = Math.min(alarms.size(), from + intParam(r, "count", alarms.size()));
            return CloudDevices.ok(new JSONArray(alarms.subList(from, to)));
        });
        // the address of each picture asked for ({"list":[{"hostId","fileId",..}]}), and of one by its file name
        CloudServer.route("/p2ppro/rest/alarm/getAlarmPicUrl", r -> {
            JSONArray asked = new JSONObject(r.body).optJSONArray("list");
            JSONArray urls = new JSONArray();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                String url = pictureUrl(asked.getJSONObject(i).optString("hostId"), asked.getJSONObject(i).optString("fileId"));
                if (url == null) {
                    return new JSONObject().put("ret", -1).put("message", "picture not found");
                }
                urls.put(new JSONObject().put("picUrl", url));
            }
            return CloudDevices.ok(urls);
        });
        CloudServer.route("/p2ppro/rest/alarm/getAlarmPicUrlByFileName", r -> {
            String url = pictureUrl(r.param("hostId"), r.param("fileId"));
            return url == null ? new JSONObject().put("ret", -1).put("message", "picture not found")
                    : CloudDevices.ok(new JSONObject().put("picUrl", url));
        });
        // the phone answers a camera's call (accepts or declines it): the cloud passes it on to a camera it holds
        CloudServer.route("/p2ppro/rest/alarm/remoteVideoRsp", r -> CloudState.get().hostJson(r.param("deviceSN")) == null
                ? new JSONObject().put("ret", -1).put("message", "device not found") : CloudDevices.ok(null));
    }

    private static int intParam(CloudServer.Request r, String name, int otherwise) {
        String value = r.param(name);
        return value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** The camera's alarms (hostId) between startTime and endTime of the count types asked for (all without types or tags). */
    private static List<JSONObject> alarms(CloudServer.Request r) throws JSONException {
        JSONObject asked = new JSONObject(r.body.trim().startsWith("{") ? r.body : "{}");
        JSONArray types = asked.optJSONArray("types");
        JSONArray tags = asked.optJSONArray("tags");
        boolean all = (types == null || types.length() == 0) && (tags == null || tags.length() == 0);
        List<Integer> wanted = new ArrayList<>();
        for (int i = 0; types != null && i < types.length(); i++) {
            wanted.add(types.getInt(i));
        }
        String start = r.param("startTime");
        String end = r.param("endTime");
        JSONArray kept = CloudState.get().alarmsOf(r.param("hostId"), null, 0, 0, 0).getJSONArray("content");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            JSONObject alarm = kept.getJSONObject(i);
            String time = alarm.optString("dtTime");
            if ((all || wanted.contains(alarm.optInt("countType")))
                    && (start.isEmpty() || time.compareTo(start) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0)) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** {"typeResult":[{"type","count"}],"tagResult":[]}: the camera's alarms of each count type asked for (or of each it has). */
    private static JSONObject count(CloudServer.Request r) throws JSONException {
        Map<Integer, Integer> counts = new TreeMap<>();
        JSONArray types = new JSONObject(r.body.trim().startsWith("{") ? r.body : "{}").optJSONArray("types");
        for (int i = 0; types != null && i < types.length(); i++) {
            counts.put(types.getInt(i), 0);
        }
        for (JSONObject alarm : alarms(r)) {
            counts.merge(alarm.optInt("countType"), 1, Integer::sum);
        }
        JSONArray typeResult = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            typeResult.put(new JSONObject().put("type", e.getKey()).put("count", e.getValue()));
        }
        return CloudDevices.ok(new JSONObject().put("typeResult", typeResult).put("tagResult", new JSONArray()));
    }

    /** The address of a picture that a camera the cloud holds put in the cloud's file store, or null. */
    private static String pictureUrl(String hostId, String fileId) {
        String name = hostId + "/" + fileId;
        return CloudState.get().hostJson(hostId) != null && CloudFiles.holds(name) ? CloudServer.baseUrl() + CloudFiles.FILES + name : null;
    }
}
