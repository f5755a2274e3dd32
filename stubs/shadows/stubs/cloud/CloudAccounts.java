/*
 * Stand-in for the account requests of the P2P-Pro web server (/p2ppro/rest/user/..., TDProDataSDKManager in an area
 * that this server serves), on the web servers that CloudServer answers (routes added by addRoutes, which CloudServer's
 * start runs). The accounts, codes and session are those of CloudState, which the plain server and the data SDK's
 * natives use too: the code sent by e-mail or text (CloudState.lastCodeSentTo) is the one checked, and an account
 * registered here logs in there. This server sends passwords as their MD5.
 * Kept here: the session tokens this server gave and, per account, the phones logged in with one (from the log-in's
 * phone fields), which the account's phone list shows and from which a phone can be removed; a log-out drops the
 * phone of its token. The home screen's log-in check refuses a phone that another phone removed (ret -14, on which
 * the program logs out), once: the check tells it; any other phone may stay logged in (0). Replies are in the server's
 * shape {"ret":..,"message":..,"content":..}.
 * CloudState.reset() drops these records too.
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class CloudAccounts {

    /** A token's lifetime in seconds, as the log-in answers it. */
    private static final int TOKEN_SECONDS = 7 * 24 * 3600;
    /** The log-in check's answer to a phone removed from the account's phones (HMHomeActivity logs out on it). */
    public static final int LOGIN_CANCELLED = -14;

    private static CloudAccounts instance = new CloudAccounts();

    /** A phone logged in to an account: the account, its phone fields, the time of the log-in and its token. */
    private static final class Phone {
        String id;
        String userId;
        String token;
        JSONObject fields;
        String lastLoginTime;
    }

    /** Phones logged in, by the id of the list entry. */
    private final Map<String, Phone> phones = new LinkedHashMap<>();
    /** The phones removed by another phone of the account (account id + "/" + phone UUID), until the check tells them. */
    private final Set<String> removedPhones = new HashSet<>();
    private long nextId = 1;

    public static synchronized CloudAccounts get() {
        return instance;
    }

    public static synchronized void reset() {
        instance = new CloudAccounts();
    }

    static void addRoutes() {
        CloudServer.route("/p2ppro/rest/user/login", r -> get().logIn(r.param("sCaption"), r.param("password"),
                new JSONObject(r.body)));
        // codes by e-mail and text: module 1 (e-mail) and 0 (phone) are the register screens', which need a new account
        CloudServer.route("/p2ppro/rest/user/getCaptchaEmail", r ->
                state().sendCode(r.param("email"), number(r.param("moduleType")) <= 1));
        CloudServer.route("/p2ppro/rest/user/getCaptchaPhone", r ->
                state().sendCode(ShadowBusinessJNIAPI.plain(r.param("phoneNum")), number(r.param("moduleType")) == 0));
        CloudServer.route("/p2ppro/rest/user/registerUser", r ->
                state().registerWithDigest(r.param("identifyCodeId"), r.param("password"), r.param("phoneLocationCode")));
        CloudServer.route("/p2ppro/rest/user/setPassword", r ->
                state().resetPasswordWithDigest(r.param("identifyCodeId"), r.param("password")));
        CloudServer.route("/p2ppro/rest/user/logOut", r -> get().logOut(token(r)));
        CloudServer.route("/p2ppro/rest/user/refreshToken", r -> get().refresh(token(r)));
        CloudServer.route("/p2ppro/rest/user/changePassword", r ->
                state().modifyPasswordWithDigest(r.param("password"), r.param("newPassword")));
        CloudServer.route("/p2ppro/rest/user/modifyUserCaption", r -> state().modifyUsername(r.param("caption")));
        CloudServer.route("/p2ppro/rest/user/getLoginDevices", r -> get().phones(token(r)));
        CloudServer.route("/p2ppro/rest/user/deleteLoginDevice", r -> get().removePhone(token(r), r.param("strId")));
        CloudServer.route("/p2ppro/rest/user/unRegisterUser", r -> get().unregister(r.param("phoneNum"),
                r.param("identifyCodeId"), r.param("identifyCode")));
        // the home screen's log-in check (the base manager's, under both web server paths)
        CloudServer.route("/wsp2p/rest/user/checkCanLogin", r -> get().checkCanLogin(r.param("userId"), r.param("deviceUUID")));
    }

    private static CloudState state() {
        return CloudState.get();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The session token a request carries (header API-Token). */
    private static String token(CloudServer.Request r) {
        for (Map.Entry<String, String> header : r.headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase("API-Token")) return header.getValue();
        }
        return "";
    }

    private static JSONObject reply(int ret, Object content) throws JSONException {
        return new JSONObject().put("ret", ret).put("message", ret == CloudState.OK ? "success" : "failed")
                .put("content", content == null ? "" : content);
    }

    /**
     * The log-in with the MD5 of the password, the body's phone fields (phoneUUID, phoneName, phoneModel, ...) naming
     * the phone it came from, which is listed with the account from now on.
     */
    public synchronized JSONObject logIn(String account, String passwordMd5, JSONObject body) throws JSONException {
        JSONObject reply = state().loginWithDigest(account, passwordMd5);
        JSONObject content = reply.optJSONObject("content");
        if (reply.optInt("ret") != CloudState.OK || content == null) {
            return reply;
        }
        String userId = content.getString("SId");
        String uuid = body.optString("phoneUUID");
        Phone phone = null;
        for (Phone p : phones.values()) {
            if (p.userId.equals(userId) && p.fields.optString("phoneUUID").equals(uuid)) phone = p;
        }
        if (phone == null) {
            phone = new Phone();
            phone.id = Long.toString(nextId++);
            phone.userId = userId;
            phones.put(phone.id, phone);
        }
        phone.fields = body;
        phone.token = content.getString("token");
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        phone.lastLoginTime = utc.format(new Date());
        return reply;
    }

    private Phone phoneOf(String token) {
        for (Phone p : phones.values()) {
            if (!token.isEmpty() && token.equals(p.token)) return p;
        }
        return null;
    }

    synchronized JSONObject logOut(String token) throws JSONException {
        Phone phone = phoneOf(token);
        if (phone != null) phones.remove(phone.id);
        state().logout();
        return reply(CloudState.OK, null);
    }

    /** A new token for the one a phone holds; -1 for a token this server did not give. */
    synchronized JSONObject refresh(String token) throws JSONException {
        Phone phone = phoneOf(token);
        if (phone == null) return reply(CloudState.ERR, null);
        phone.token = UUID.randomUUID().toString().replace("-", "");
        return reply(CloudState.OK, new JSONObject().put("token", phone.token).put("expirationTime", TOKEN_SECONDS));
    }

    /** The phones logged in to the account of the token, as UserDevice reads them. */
    public synchronized JSONObject phones(String token) throws JSONException {
        Phone own = phoneOf(token);
        if (own == null) return reply(CloudState.ERR, null);
        JSONArray list = new JSONArray();
        for (Phone p : phones.values()) {
            if (!p.userId.equals(own.userId)) continue;
            list.put(new JSONObject().put("strId", p.id).put("userId", p.userId)
                    .put("phoneUUID", p.fields.optString("phoneUUID")).put("phoneName", p.fields.optString("phoneName"))
                    .put("phoneType", 0).put("phoneModel", p.fields.optString("phoneModel"))
                    .put("phoneSysVersion", p.fields.optString("phoneSysVersion"))
                    .put("phoneAppVersion", p.fields.optString("phoneAPPVersion")).put("lastLoginTime", p.lastLoginTime));
        }
        return reply(CloudState.OK, list);
    }

    /** Removes a phone of the token's account from the list; its token no longer counts. */
    public synchronized JSONObject removePhone(String token, String id) throws JSONException {
        Phone own = phoneOf(token);
        Phone removed = phones.get(id);
        if (own == null || removed == null || !removed.userId.equals(own.userId)) return reply(CloudState.ERR, null);
        phones.remove(id);
        removedPhones.add(removed.userId + "/" + removed.fields.optString("phoneUUID"));
        return reply(CloudState.OK, null);
    }

    /** Whether the phone may stay logged in to the account: not if another phone removed it since the last check. */
    synchronized JSONObject checkCanLogin(String userId, String phoneUUID) throws JSONException {
        return reply(removedPhones.remove(userId + "/" + phoneUUID) ? LOGIN_CANCELLED : CloudState.OK, null);
    }

    /** Deletes the account logged in, with the code sent to it; its phones go with it. */
    synchronized JSONObject unregister(String account, String codeId, String code) throws JSONException {
        JSONObject checked = state().checkCode(codeId, code, account);
        if (checked.optInt("ret") != CloudState.OK) return checked;
        String userId = state().sessionUserId();
        if (userId == null || !userId.equals(state().accountIdOf(account))) {
            return reply(CloudState.USER_NOT_EXIST, null);
        }
        phones.values().removeIf(p -> p.userId.equals(userId));
        return state().unregister();
    }
}
