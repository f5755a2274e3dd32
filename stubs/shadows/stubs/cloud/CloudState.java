/*
 * Stand-in for the vendor's cloud and the SDK's local database (what libBusinessJNIAPI and the
 * vendor's web servers keep): one in-memory store for the whole program. ShadowBusinessJNIAPI (the
 * native calls) and CloudServer (the HTTP endpoints) both read and write it, so an account registered
 * through one can log in through the other. It holds accounts and verification codes, the session,
 * hosts (devices) and their channels, favourite groups, remote configs (device abilities), alarms,
 * share records, the channels shared to the public square, Ali cameras moved to P2P Pro, the firmware
 * packages published per device model and the upgrades reported, and a few local settings. Every
 * answer is computed from this state; nothing is canned.
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CloudState {

    // Result codes of the cloud, as the program's callers read them.
    public static final int OK = 0;
    public static final int ERR = -1;
    public static final int DEV_BOUND_TO_OTHER = -10;
    public static final int USER_NOT_EXIST = -11;
    public static final int WRONG_PASSWORD = -12;
    public static final int USER_EXISTS = -17;
    public static final int CODE_EMPTY = -21;
    public static final int CODE_WRONG = -23;
    public static final int DEV_EXISTS = -32;

    private static CloudState instance = new CloudState();

    public static synchronized CloudState get() {
        return instance;
    }

    /** Drops every record, e.g. between two tests. */
    public static synchronized void reset() {
        instance = new CloudState();
        CloudDevices.reset();
        CloudRecords.reset();
        CloudAccounts.reset();
    }

    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------------ accounts and session
    static final class Account {
        String id;
        String phone = "";
        String email = "";
        String caption = "";
        String password;
        /** The MD5 of the password where only that is known (set through the P2P-Pro web server, which sends digests). */
        String passwordMd5;
        String countryCode = "";
        String loginId;
        long created;
    }

    static final class Code {
        String id;
        String account;
        String code;
        boolean forRegister;
        boolean verified;
    }

    private final Map<String, Account> accountsById = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodeByAccount = new HashMap<>();
    private Account session;
    private final String sipUserId = UUID.randomUUID().toString().replace("-", "");

    // ------------------------------------------------------------------ hosts and channels
    static final class ChannelRec {
        String id;
        String caption = "";
        int num;
        String thumbnailPath = "";
        int index;
        int storageType;
    }

    static final class HostRec {
        final JSONObject json = new JSONObject();
        String owner = "";          // account id that bound it, "" for a local-only host
        String keptFor = "";        // a local Ali host: the account whose Ali list the phone kept it from ("-": none)
        final Set<String> sharedTo = new LinkedHashSet<>();
        final List<ChannelRec> channels = new ArrayList<>();

        String id() {
            return json.optString("id");
        }
    }

    private final Map<String, HostRec> hosts = new LinkedHashMap<>();
    /** Local Ali hosts that another account's list displaced, by their account and id: they come back at its log-in. */
    private final Map<String, HostRec> keptAside = new HashMap<>();

    // ------------------------------------------------------------------ groups
    static final class GroupChannelRec {
        String hostId;
        int channelNo;
        int index;
        String name = "";
    }

    static final class GroupRec {
        String id;
        String name;
        String userId = "";
        int useCount;
        long addTime;
        final List<GroupChannelRec> channels = new ArrayList<>();
    }

    /** Favourite groups as the SDK's local database keeps them (buss_fg_*). */
    private final Map<String, GroupRec> localGroups = new LinkedHashMap<>();
    /** Favourite groups as the web server keeps them, per account id (/group/*). */
    private final Map<String, Map<String, GroupRec>> cloudGroups = new HashMap<>();

    static final class FavRec {
        String id;
        String name;
        String tag = "";
        String parentId = "";
        int type;
        int index;
        final List<String> channelIds = new ArrayList<>();
    }

    /** Older favourite-group tables (buss_*favorite_group*). */
    private final Map<String, FavRec> favourites = new LinkedHashMap<>();

    // ------------------------------------------------------------------ configs, alarms, shares
    /** device id -> config name -> {config_id, config_state} */
    private final Map<String, Map<String, JSONObject>> remoteConfigs = new LinkedHashMap<>();
    private final List<JSONObject> alarms = new ArrayList<>();
    private final Map<String, String> shareAuths = new HashMap<>();
    private final Map<String, String> videoDecrypt = new HashMap<>();
    private final Map<String, Integer> offlineAlarmEnable = new HashMap<>();
    private final Map<String, JSONObject> recordFiles = new LinkedHashMap<>();
    private final Map<String, JSONObject> downRecords = new LinkedHashMap<>();
    private JSONObject systemConfig;
    private String dnsServers = "";
    private final Map<String, Object> settings = new HashMap<>();
    private long nextId = 1;

    private CloudState() {
        systemConfig = new JSONObject();
        try {
            // The SDK creates its settings row with everything off, and no reserved space.
            for (String key : new String[]{"net_notify", "net_flow", "alarm_push", "auto_check_update",
                    "show_model", "link_mix_channel", "screenshots_number", "disk_reserved_space",
                    "split_snap", "download_picture", "only_wifi_download_video"}) {
                systemConfig.put(key, 0);
            }
        } catch (JSONException ignored) {
        }
    }

    private synchronized String newId() {
        return Long.toString(nextId++);
    }

    // =================================================================== helpers
    static JSONObject result(int ret, Object content) {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", ret);
            o.put("content", content == null ? "" : content);
        } catch (JSONException ignored) {
        }
        return o;
    }

    static String str(Object bean, String... getters) {
        Object v = call(bean, getters);
        return v == null ? "" : String.valueOf(v);
    }

    static int num(Object bean, String... getters) {
        Object v = call(bean, getters);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
        if (v instanceof String) {
            try {
                return Integer.parseInt((String) v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static long lnum(Object bean, String... getters) {
        Object v = call(bean, getters);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    /** Reads a bean through the first of the named no-argument getters that it has. */
    static Object call(Object bean, String... getters) {
        if (bean == null) return null;
        for (String g : getters) {
            try {
                Method m = bean.getClass().getMethod(g);
                return m.invoke(bean);
            } catch (NoSuchMethodException e) {
                // try the next name
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    static void set(Object bean, String setter, Object value) {
        if (bean == null) return;
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                try {
                    m.invoke(bean, value);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }

    // =================================================================== accounts
    private Account findAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Account a : accountsById.values()) {
            if (account.equalsIgnoreCase(a.phone) || account.equalsIgnoreCase(a.email)
                    || account.equals(a.caption) || account.equals(a.id) || account.equals(a.loginId)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject accountJson(Account a) {
        JSONObject c = new JSONObject();
        try {
            c.put("SId", a.id);
            c.put("loginId", a.loginId);
            c.put("phoneNum", a.phone);
            c.put("email", a.email);
            c.put("SCaption", a.caption);
            c.put("phoneLocationCode", a.countryCode);
            c.put("aliPlatformEnable", 0);
            c.put("srcRegionId", "");
            c.put("dstRegionId", "");
            c.put("tuyaKey", "");
            c.put("tuyaPwd", "");
            c.put("key", "");
            c.put("bindWechat", 0);
            c.put("bindWechatTime", "");
            c.put("pwd", "");
        } catch (JSONException ignored) {
        }
        return c;
    }

    /**
     * Sends a verification code to a phone number or e-mail address. forRegister: the account
     * must not exist yet; otherwise (reset password, change binding) it must exist.
     */
    public synchronized JSONObject sendCode(String account, boolean forRegister) {
        if (account == null || account.trim().isEmpty()) return result(ERR, "");
        account = account.trim();
        Account existing = findAccount(account);
        if (forRegister && existing != null) return result(USER_EXISTS, "");
        if (!forRegister && existing == null) return result(USER_NOT_EXIST, "");
        Code c = new Code();
        c.id = UUID.randomUUID().toString().replace("-", "");
        c.account = account;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.forRegister = forRegister;
        codes.put(c.id, c);
        lastCodeByAccount.put(account.toLowerCase(), c.code);
        JSONObject content = new JSONObject();
        try {
            content.put("SIdentidyCode", c.id);
            content.put("identifyCodeId", c.id);
        } catch (JSONException ignored) {
        }
        return result(OK, content);
    }

    /** The last code "delivered" to an account, as the user would read it from the SMS or mail. */
    public synchronized String lastCodeSentTo(String account) {
        return account == null ? null : lastCodeByAccount.get(account.trim().toLowerCase());
    }

    public synchronized JSONObject checkCode(String codeId, String code, String account) {
        if (code == null || code.isEmpty()) return result(CODE_EMPTY, "");
        Code c = codes.get(codeId);
        if (c == null || !c.code.equals(code)
                || (account != null && !account.isEmpty() && !account.trim().equalsIgnoreCase(c.account))) {
            return result(CODE_WRONG, "");
        }
        c.verified = true;
        return result(OK, "");
    }

    /** accountOrCodeId: a verified code id (the register screens pass it), or the account itself. */
    public synchronized JSONObject register(String accountOrCodeId, String password, boolean email, String countryCode) {
        String account = accountOrCodeId;
        Code c = codes.get(accountOrCodeId);
        if (c != null) {
            if (!c.verified) return result(CODE_WRONG, "");
            account = c.account;
            email = account.contains("@");
        }
        if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) {
            return result(ERR, "");
        }
        account = account.trim();
        if (findAccount(account) != null) return result(USER_EXISTS, "");
        Account a = new Account();
        a.id = UUID.randomUUID().toString().replace("-", "");
        a.loginId = newId();
        if (email) a.email = account; else a.phone = account;
        a.caption = account;
        a.password = password;
        a.countryCode = countryCode == null ? "" : countryCode;
        a.created = System.currentTimeMillis();
        accountsById.put(a.id, a);
        if (c != null) codes.remove(c.id);
        return result(OK, accountJson(a));
    }

    public synchronized JSONObject login(String account, String password) {
        Account a = findAccount(account == null ? null : account.trim());
        if (a == null) return result(USER_NOT_EXIST, "");
        if (password == null || !passwordIs(a, password)) return result(WRONG_PASSWORD, "");
        signIn(a);
        return result(OK, accountJson(a));
    }

    public synchronized JSONObject loginWithCode(String account, String codeId, String code) {
        JSONObject checked = checkCode(codeId, code, account);
        if (checked.optInt("ret") != OK) return checked;
        Account a = findAccount(account);
        if (a == null) return result(USER_NOT_EXIST, "");
        signIn(a);
        return result(OK, accountJson(a));
    }

    /**
     * The P2P-Pro server's log-in (/p2ppro/rest/user/login), which sends the password as its MD5
     * digest; the content also carries the session token and its lifetime in seconds.
     */
    public synchronized JSONObject loginWithDigest(String account, String passwordMd5) {
        Account a = findAccount(account == null ? null : account.trim());
        if (a == null) return result(USER_NOT_EXIST, "");
        if (!digest(a).equalsIgnoreCase(passwordMd5)) return result(WRONG_PASSWORD, "");
        signIn(a);
        JSONObject c = accountJson(a);
        try {
            c.put("token", UUID.randomUUID().toString().replace("-", ""));
            c.put("expirationTime", 7 * 24 * 3600);
        } catch (JSONException ignored) {
        }
        return result(OK, c);
    }

    /** Logs the account in: its local Ali hosts that another account's list displaced come back. */
    private void signIn(Account a) {
        session = a;
        for (Iterator<HostRec> it = keptAside.values().iterator(); it.hasNext(); ) {
            HostRec h = it.next();
            if (!h.keptFor.equals(a.id)) continue;
            hosts.put(h.id(), h);
            it.remove();
        }
    }

    public synchronized boolean isLoggedIn() {
        return session != null;
    }

    public synchronized String sessionUserId() {
        return session == null ? null : session.id;
    }

    public synchronized int logout() {
        session = null;
        return OK;
    }

    public synchronized JSONObject modifyPassword(String oldPassword, String newPassword) {
        if (session == null) return result(ERR, "");
        if (oldPassword == null || !passwordIs(session, oldPassword)) return result(WRONG_PASSWORD, "");
        if (newPassword == null || newPassword.isEmpty()) return result(ERR, "");
        session.password = newPassword;
        return result(OK, "");
    }

    /** Reset after a verified code: accountOrCodeId is the code id or the account. */
    public synchronized JSONObject resetPassword(String accountOrCodeId, String newPassword) {
        String account = accountOrCodeId;
        Code c = codes.get(accountOrCodeId);
        if (c != null) {
            if (!c.verified) return result(CODE_WRONG, "");
            account = c.account;
        }
        Account a = findAccount(account);
        if (a == null) return result(USER_NOT_EXIST, "");
        if (newPassword == null || newPassword.isEmpty()) return result(ERR, "");
        a.password = newPassword;
        if (c != null) codes.remove(c.id);
        return result(OK, "");
    }

    public synchronized JSONObject modifyUsername(String newName) {
        if (session == null) return result(ERR, "");
        if (newName == null || newName.trim().isEmpty()) return result(ERR, "");
        Account other = findAccount(newName.trim());
        if (other != null && other != session) return result(USER_EXISTS, "");
        if (newName.contains("@")) session.email = newName.trim(); else session.caption = newName.trim();
        return result(OK, accountJson(session));
    }

    /** Deletes the account that is logged in (unregister). */
    public synchronized JSONObject unregister() {
        if (session == null) return result(ERR, "");
        accountsById.remove(session.id);
        for (Iterator<HostRec> it = hosts.values().iterator(); it.hasNext(); ) {
            HostRec h = it.next();
            if (session.id.equals(h.owner)) it.remove();
            else h.sharedTo.remove(session.id);
        }
        cloudGroups.remove(session.id);
        session = null;
        return result(OK, "");
    }

    // ---- the P2P-Pro web server's forms of the above, which send the MD5 of a password (CloudAccounts)

    /** The MD5 of a text (UTF-8) in lower-case hex, as the P2P-Pro web server takes a password. */
    public static String md5(String text) {
        StringBuilder digest = new StringBuilder();
        try {
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                digest.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return digest.toString();
    }

    /** The MD5 of the account's password. */
    private static String digest(Account a) {
        return a.password != null ? md5(a.password) : a.passwordMd5;
    }

    private static boolean passwordIs(Account a, String password) {
        return a.password != null ? password.equals(a.password) : md5(password).equalsIgnoreCase(a.passwordMd5);
    }

    private static void setDigest(Account a, String passwordMd5) {
        a.password = null;
        a.passwordMd5 = passwordMd5;
    }

    /** Registers the account that a verified code was sent to, with the MD5 of its password. */
    public synchronized JSONObject registerWithDigest(String codeId, String passwordMd5, String countryCode) {
        JSONObject registered = register(codeId, passwordMd5, false, countryCode);
        if (registered.optInt("ret") == OK) setDigest(accountsById.get(registered.optJSONObject("content").optString("SId")), passwordMd5);
        return registered;
    }

    /** A new password (its MD5) for the account that a verified code was sent to; the content names the account. */
    public synchronized JSONObject resetPasswordWithDigest(String codeId, String passwordMd5) {
        Code c = codes.get(codeId);
        if (c == null) return result(CODE_WRONG, "");
        Account a = findAccount(c.account);
        JSONObject reset = resetPassword(codeId, passwordMd5);
        if (reset.optInt("ret") != OK) return reset;
        setDigest(a, passwordMd5);
        try {
            return result(OK, new JSONObject().put("userId", a.id));
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    public synchronized JSONObject modifyPasswordWithDigest(String oldPasswordMd5, String newPasswordMd5) {
        if (session == null || newPasswordMd5 == null || newPasswordMd5.isEmpty()) return result(ERR, "");
        if (!digest(session).equalsIgnoreCase(oldPasswordMd5)) return result(WRONG_PASSWORD, "");
        setDigest(session, newPasswordMd5);
        return result(OK, "");
    }

    public synchronized String accountIdOf(String account) {
        Account a = findAccount(account);
        return a == null ? null : a.id;
    }

    /** Whether the account (phone or e-mail) owns a device whose id holds serial (a device's serial number is part of its id). */
    public synchronized boolean ownsHost(String account, String serial) {
        Account a = findAccount(account);
        if (a == null || serial == null || serial.isEmpty()) return false;
        for (HostRec h : hosts.values()) {
            if (a.id.equals(h.owner) && h.id().contains(serial)) return true;
        }
        return false;
    }

    /**
     * The account that holds the device whose id is productId or whose device name is dn: {ownerInfo: its caption,
     * userId}, both empty where no account holds it.
     */
    public synchronized JSONObject ownerInfo(String productId, String dn) throws JSONException {
        Account a = null;
        for (HostRec h : hosts.values()) {
            if (a == null && (h.id().equals(productId) || !dn.isEmpty() && dn.equals(h.json.optString("deviceName")))) a = accountsById.get(h.owner);
        }
        return new JSONObject().put("ownerInfo", a == null ? "" : a.caption).put("userId", a == null ? "" : a.id);
    }

    // =================================================================== device transfer
    /**
     * The batch device transfer: the code sent to the sender (codeId, code) must be given back; each listed device
     * that the sender owns goes to the recipient, one it does not own (or a transfer to oneself) fails. The reply
     * counts and lists both, with each device's name and type.
     */
    public synchronized JSONObject transferDevices(String userId, String targetId, String codeId, String code,
                                                   List<String> deviceIds) {
        Account from = accountsById.get(userId);
        Account to = accountsById.get(targetId);
        if (from == null || to == null) return result(USER_NOT_EXIST, "");
        Code c = codes.get(codeId);
        if (c == null || !c.code.equals(code) || findAccount(c.account) != from) return result(CODE_WRONG, "");
        codes.remove(codeId);
        JSONArray moved = new JSONArray();
        JSONArray failed = new JSONArray();
        try {
            for (String id : deviceIds) {
                HostRec h = hosts.get(id);
                JSONObject item = new JSONObject();
                item.put("deviceId", id);
                item.put("deviceName", h == null ? "" : h.json.optString("caption"));
                item.put("deviceType", h == null ? -1 : h.json.optInt("devTypeId"));
                if (h == null || !from.id.equals(h.owner) || from == to) {
                    item.put("ret", ERR);
                    item.put("message", "not the owner's device");
                    failed.put(item);
                    continue;
                }
                h.owner = to.id;
                h.sharedTo.clear();
                h.json.put("ownerId", to.id);
                h.json.put("ownerCaption", to.caption);
                moved.put(item);
            }
            JSONObject content = new JSONObject();
            content.put("total", deviceIds.size());
            content.put("successCount", moved.length());
            content.put("failCount", failed.length());
            content.put("summaryStatus", failed.length() == 0 ? "SUCCESS" : moved.length() == 0 ? "FAIL" : "PARTIAL");
            content.put("successList", moved);
            content.put("failList", failed);
            return result(OK, content);
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    public String sipUserId() {
        return sipUserId;
    }

    // =================================================================== hosts
    private static final String[][] HOST_FIELDS = {
            // json key, getters (first found wins), kind: s string, i int, l long, b boolean-as-int
            {"id", "s", "getStrId"},
            {"caption", "s", "getStrCaption"},
            {"qrcode", "s", "getStrQrcode"},
            {"devTypeCaption", "s", "getStrDevTypeCaption"},
            {"productId", "s", "getStrProductId"},
            {"funcList", "s", "getStrFuncList"},
            {"devTypeId", "i", "getiDevTypeId"},
            {"channelCount", "i", "getiChannelCount"},
            {"alarmInCount", "i", "getiAlarmInCount"},
            {"isPublic", "i", "getIsPublic", "isPublic"},
            {"isOnLine", "i", "getIsOnline"},
            {"connType", "i", "getiConnType"},
            {"connSubType", "i", "getiSubConnType"},
            {"devAddress", "s", "getAddress", "getStrAddress"},
            {"serverUserName", "s", "getServerUsername", "getStrServerUsername"},
            {"serverPassword", "s", "getServerPassword", "getStrServerPassword"},
            {"userName", "s", "getUsername", "getStrUsername"},
            {"password", "s", "getPassword", "getStrPassword"},
            {"port", "i", "getiPort"},
            {"wgVersion", "s", "getWgVersion", "getStrWGVersion"},
            {"smartIpcType", "i", "getSmartIpcType"},
            {"iUseCount", "i", "getiUserCount"},
            {"createTime", "l", "getCreateTime"},
            {"shareToOther", "i", "isShareToOther"},
            {"synchronized", "b", "isSynchronized"},
            {"isHaveNewVersion", "b", "isNeedUpdate"},
            {"ability", "s", "getStrAblity"},
            {"serverId", "s", "getServerId"},
            {"productKey", "s", "getProductKey"},
            {"deviceName", "s", "getDeviceName"},
            {"productType", "i", "getProductType"},
    };

    private static void copyHostFields(Object host, JSONObject json, boolean onlyNonEmpty) {
        try {
            for (String[] f : HOST_FIELDS) {
                String[] getters = new String[f.length - 2];
                System.arraycopy(f, 2, getters, 0, getters.length);
                Object v = call(host, getters);
                if (v == null && onlyNonEmpty) continue;
                if ("caption".equals(f[0]) && v != null) v = sqlText(String.valueOf(v));
                switch (f[1]) {
                    case "s":
                        if (onlyNonEmpty && String.valueOf(v).isEmpty()) break;
                        json.put(f[0], v == null ? "" : String.valueOf(v));
                        break;
                    case "i":
                        json.put(f[0], num(host, getters));
                        break;
                    case "l":
                        json.put(f[0], lnum(host, getters));
                        break;
                    default:
                        json.put(f[0], Boolean.TRUE.equals(v) ? 1 : 0);
                }
            }
            Object icon = call(host, "getAdModelIconBean");
            if (icon != null) {
                JSONObject ext = new JSONObject();
                ext.put("iSupportWiredAdd", num(icon, "getiSupportWiredAdd"));
                ext.put("iSupportAp", num(icon, "getiSupportAp"));
                ext.put("iSupportIndicatorLight", num(icon, "getiSupportIndicatorLight"));
                ext.put("iSupportBatteryWifi", num(icon, "getiSupportBatteryWifi"));
                ext.put("iSupportBluetooth", num(icon, "getiSupportBluetooth"));
                ext.put("isSupportSuperGestureZoom", num(icon, "getIsSupportSuperGestureZoom"));
                ext.put("isSupportBatteryShakeMachine", num(icon, "getIsSupportBatteryShakeMachine"));
                ext.put("iDualLensNonStitching", num(icon, "getIsDualLensNonStitching"));
                json.put("productExtend", ext.toString());
            } else if (!json.has("productExtend")) {
                json.put("productExtend", "");
            }
        } catch (JSONException ignored) {
        }
    }

    private HostRec newHost(Object host, String owner) {
        HostRec h = new HostRec();
        h.owner = owner;
        copyHostFields(host, h.json, false);
        try {
            if (h.json.optLong("createTime") <= 0) h.json.put("createTime", System.currentTimeMillis() / 1000);
        } catch (JSONException ignored) {
        }
        List<?> given = (List<?>) call(host, "getChannels");
        if (given != null && !given.isEmpty()) {
            for (Object ch : given) {
                if (ch != null) h.channels.add(channelFrom(ch, h.channels.size()));
            }
        } else {
            addChannels(h, h.json.optInt("channelCount"));
        }
        return h;
    }

    private static void addChannels(HostRec h, int count) {
        for (int i = 0; i < count; i++) {
            ChannelRec c = new ChannelRec();
            // Channel ids are the host id followed by the 0-based channel number; an Ali camera's one channel is the
            // camera itself, under its iotId, as the Aliyun cloud knows it.
            c.id = h.json.optInt("connType") == 2 && count == 1 ? h.id() : h.id() + i;
            c.num = i;
            c.index = i;
            // a recorder names its channels by number, as the program names the channels it adds itself; a camera's
            // one channel goes by the camera's name
            if (count > 1) c.caption = "Channel" + (i + 1);
            h.channels.add(c);
        }
    }

    private static ChannelRec channelFrom(Object ch, int position) {
        ChannelRec c = new ChannelRec();
        c.id = str(ch, "getStrId");
        c.caption = str(ch, "getStrCaption");
        c.num = num(ch, "getiNum");
        c.thumbnailPath = str(ch, "getStrThumbnailPath");
        c.index = position;
        c.storageType = num(ch, "getStorageType");
        return c;
    }

    /** Binds a device to the account that is logged in (cloud) and stores it locally. */
    public synchronized JSONObject bindHost(Object host) {
        String id = str(host, "getStrId");
        if (id.isEmpty()) return result(ERR, "");
        if (session == null) return result(ERR, "");
        HostRec existing = hosts.get(id);
        if (existing != null && !existing.owner.isEmpty()) {
            if (existing.owner.equals(session.id)) return result(DEV_EXISTS, "");
            Account owner = accountsById.get(existing.owner);
            JSONObject c = new JSONObject();
            try {
                c.put("ownerCaption", owner == null ? "" : owner.caption);
                c.put("ownerId", existing.owner);
            } catch (JSONException ignored) {
            }
            return result(DEV_BOUND_TO_OTHER, c);
        }
        HostRec h = newHost(host, session.id);
        try {
            // where the program sends no type or channels (an add by id), the cloud has them from the device itself
            if (h.json.optInt("devTypeId") == 0) h.json.put("devTypeId", stubs.device.DeviceBackend.deviceType(id));
            if (h.channels.isEmpty()) {
                h.json.put("channelCount", stubs.device.DeviceBackend.channelCount(id));
                addChannels(h, h.json.optInt("channelCount"));
            }
            h.json.put("ownerId", session.id);
            h.json.put("ownerCaption", session.caption);
            h.json.put("bind", 0);
        } catch (JSONException ignored) {
        }
        hosts.put(id, h);
        return result(OK, h.json);
    }

    /** Stores a device in the local database only (local P2P, DDNS, AP devices). */
    public synchronized int addLocalHost(Object host) {
        String id = str(host, "getStrId");
        if (id.isEmpty()) return ERR;
        HostRec kept = hosts.get(id);
        if (kept != null && (!kept.owner.isEmpty() || visible(kept))) return DEV_EXISTS;
        if (kept != null) keptAside.put(kept.keptFor + "/" + id, kept);
        HostRec h = newHost(host, "");
        if (h.json.optInt("connType") == 2) h.keptFor = account();
        hosts.put(id, h);
        return OK;
    }

    /**
     * Binds a P2P-Pro device to the account that is logged in by its serial number (id) and
     * encrypted device name (/p2ppro/rest/dev/bindHostBySNAndDN), as bindHost does for a P2P one. A
     * device the cloud holds no record of registers with the type and channels that it reports. The content is the
     * server's view of the device: id, caption, qrCode, devTypeId, ownerId, productId, channelNum,
     * alarmInNum.
     */
    public synchronized JSONObject bindHostBySn(String sn, String dn, String caption, String userName, String password) {
        if (sn == null || sn.isEmpty() || session == null) return result(ERR, "");
        HostRec h = hosts.get(sn);
        if (h != null && !h.owner.isEmpty()) {
            if (h.owner.equals(session.id)) return result(DEV_EXISTS, "");
            Account owner = accountsById.get(h.owner);
            JSONObject c = new JSONObject();
            try {
                c.put("ownerCaption", owner == null ? "" : owner.caption);
                c.put("ownerId", h.owner);
            } catch (JSONException ignored) {
            }
            return result(DEV_BOUND_TO_OTHER, c);
        }
        if (h == null) {
            h = new HostRec();
            try {
                h.json.put("id", sn).put("devTypeId", stubs.device.DeviceBackend.deviceType(sn)).put("productType", productTypeOf(sn));
            } catch (JSONException ignored) {
            }
            addChannels(h, stubs.device.DeviceBackend.channelCount(sn));
        }
        h.owner = session.id;
        try {
            h.json.put("id", sn);
            h.json.put("caption", caption == null || caption.isEmpty() ? sn : sqlText(caption));
            h.json.put("qrcode", sn);
            h.json.put("productId", sn);
            h.json.put("deviceName", dn == null ? "" : dn);
            h.json.put("userName", userName == null ? "" : userName);
            h.json.put("password", password == null ? "" : password);
            h.json.put("connType", 4);
            if (!h.json.has("devTypeId")) h.json.put("devTypeId", 1);
            h.json.put("channelCount", h.channels.size());
            if (h.json.optLong("createTime") <= 0) h.json.put("createTime", System.currentTimeMillis() / 1000);
            h.json.put("ownerId", session.id);
            h.json.put("ownerCaption", session.caption);
            if (!h.json.has("productExtend")) h.json.put("productExtend", "");
        } catch (JSONException ignored) {
        }
        hosts.put(sn, h);
        JSONObject c = new JSONObject();
        try {
            c.put("id", sn);
            c.put("caption", h.json.optString("caption"));
            c.put("qrCode", sn);
            c.put("devTypeId", h.json.optInt("devTypeId"));
            c.put("ownerId", session.id);
            c.put("productId", sn);
            c.put("channelNum", h.channels.size());
            c.put("alarmInNum", h.json.optInt("alarmInCount"));
        } catch (JSONException ignored) {
        }
        return result(OK, c);
    }

    /** Writes the non-empty fields of the given Host over the stored one. */
    public synchronized int modifyHost(Object host) {
        HostRec h = hosts.get(str(host, "getStrId"));
        if (h == null) return ERR;
        String owner = h.json.optString("ownerId");
        copyHostFields(host, h.json, true);
        try {
            h.json.put("ownerId", owner);
        } catch (JSONException ignored) {
        }
        return OK;
    }

    public synchronized int renameHost(String hostId, String caption) {
        HostRec h = hosts.get(hostId);
        if (h == null || caption == null || caption.isEmpty()) return ERR;
        if (!h.owner.isEmpty() && (session == null || !h.owner.equals(session.id))) return ERR;
        try {
            h.json.put("caption", sqlText(caption));
        } catch (JSONException ignored) {
        }
        return OK;
    }

    /**
     * A device's caption as the program hands it to the store, which keeps captions in SQL text: the program doubles each
     * quote for the SQL literal, which holds one.
     */
    private static String sqlText(String caption) {
        return caption.replace("''", "'");
    }

    /** Unbinds a device from its owner on the cloud and removes it locally. */
    public synchronized int deleteHost(String hostId) {
        HostRec h = hosts.get(hostId);
        if (h == null) return ERR;
        if (!h.owner.isEmpty()) {
            if (session == null) return ERR;
            if (!h.owner.equals(session.id)) {
                // a device shared to this account: the share is dropped
                if (!h.sharedTo.remove(session.id)) return ERR;
                return OK;
            }
        }
        hosts.remove(hostId);
        remoteConfigs.remove(hostId);
        for (ChannelRec c : h.channels) remoteConfigs.remove(c.id);
        for (GroupRec g : localGroups.values()) g.channels.removeIf(gc -> hostId.equals(gc.hostId));
        return OK;
    }

    public synchronized int deleteLocalHost(String hostId) {
        return hosts.remove(hostId) != null ? OK : ERR;
    }

    /** The local hosts of a connect type (2: Ali) that a new list of them no longer holds go. */
    public synchronized void dropLocalHostsNotIn(int connType, Set<String> listed) {
        hosts.values().removeIf(h -> h.owner.isEmpty() && visible(h) && h.json.optInt("connType") == connType && !listed.contains(h.id()));
    }

    public synchronized int deleteAllLocalHosts() {
        hosts.values().removeIf(h -> h.owner.isEmpty());
        return OK;
    }

    /** The logged-in account that keeps a local Ali host ("-" when none is logged in). */
    private String account() {
        return session == null ? "-" : session.id;
    }

    private boolean visible(HostRec h) {
        if (h.owner.isEmpty()) return h.keptFor.isEmpty() || h.keptFor.equals(account());
        return session != null && (h.owner.equals(session.id) || h.sharedTo.contains(session.id));
    }

    /** The hosts the phone lists: local ones, the account's own and those shared to it. */
    public synchronized String sortedHosts(String sortField) {
        List<HostRec> list = new ArrayList<>();
        for (HostRec h : hosts.values()) if (visible(h)) list.add(h);
        Comparator<HostRec> cmp;
        if ("S_CAPTION".equals(sortField)) {
            cmp = Comparator.comparing(h -> h.json.optString("caption"), String.CASE_INSENSITIVE_ORDER);
        } else if ("I_USE_COUNT".equals(sortField)) {
            cmp = Comparator.comparingInt((HostRec h) -> h.json.optInt("iUseCount")).reversed();
        } else {
            cmp = Comparator.comparingLong(h -> h.json.optLong("createTime"));
        }
        Collections.sort(list, cmp);
        JSONArray out = new JSONArray();
        for (HostRec h : list) {
            try {
                JSONObject o = new JSONObject(h.json.toString());
                boolean shared = session != null && !h.owner.isEmpty() && !h.owner.equals(session.id);
                o.put("isShare", shared ? 1 : 0);
                // bind status as the program reads it: 0 kept on the phone only, 1 bound by this
                // account, 2 bound by another account that shared it
                o.put("bind", shared ? 2 : h.owner.isEmpty() ? 0 : 1);
                o.put("shareToOther", h.sharedTo.isEmpty() ? 0 : 1);
                for (String[] f : HOST_FIELDS) {
                    if (!o.has(f[0])) o.put(f[0], "s".equals(f[1]) ? "" : 0);
                }
                if (!o.has("ownerId")) o.put("ownerId", h.owner);
                if (!o.has("ownerCaption")) o.put("ownerCaption", "");
                o.put("channels", channelsJson(h));
                out.put(o);
            } catch (JSONException ignored) {
            }
        }
        return out.toString();
    }

    private JSONArray channelsJson(HostRec h) throws JSONException {
        JSONArray arr = new JSONArray();
        List<ChannelRec> sorted = new ArrayList<>(h.channels);
        // a device shared to this account: only the channels shared with it
        if (session != null && !h.owner.isEmpty() && !h.owner.equals(session.id)) sorted.removeIf(c -> !channelsSharedWith(h, session.id).contains(c.num));
        sorted.sort(Comparator.comparingInt(c -> c.index));
        for (ChannelRec c : sorted) {
            JSONObject o = new JSONObject();
            o.put("id", c.id);
            o.put("caption", c.caption);
            o.put("num", c.num);
            o.put("thumbnailPath", c.thumbnailPath);
            o.put("index", c.index);
            o.put("iStorageType", c.storageType);
            arr.put(o);
        }
        return arr;
    }

    public synchronized String sortedChannels(String hostId) {
        HostRec h = hosts.get(hostId);
        try {
            return h == null ? "[]" : channelsJson(h).toString();
        } catch (JSONException e) {
            return "[]";
        }
    }

    public synchronized JSONObject hostJson(String hostId) {
        HostRec h = hosts.get(hostId);
        return h == null ? null : h.json;
    }

    public synchronized int addChannels(String hostId, Object[] channels) {
        HostRec h = hosts.get(hostId);
        if (h == null || channels == null) return ERR;
        for (Object ch : channels) {
            if (ch == null) continue;
            ChannelRec c = channelFrom(ch, h.channels.size());
            h.channels.removeIf(old -> old.id.equals(c.id));
            c.index = num(ch, "getIndex");
            h.channels.add(c);
        }
        try {
            h.json.put("channelCount", h.channels.size());
        } catch (JSONException ignored) {
        }
        return OK;
    }

    private ChannelRec channelById(String channelId) {
        for (HostRec h : hosts.values()) {
            for (ChannelRec c : h.channels) if (c.id.equals(channelId)) return c;
        }
        return null;
    }

    private ChannelRec channelByNum(String hostId, int num) {
        HostRec h = hosts.get(hostId);
        if (h == null) return null;
        for (ChannelRec c : h.channels) if (c.num == num) return c;
        return null;
    }

    public synchronized int renameChannel(String channelId, String caption) {
        ChannelRec c = channelById(channelId);
        if (c == null || caption == null) return ERR;
        c.caption = caption;
        return OK;
    }

    public synchronized int renameChannels(String hostId, Object[] channels) {
        HostRec h = hosts.get(hostId);
        if (h == null || channels == null) return ERR;
        for (Object ch : channels) {
            String id = str(ch, "getStrId");
            for (ChannelRec c : h.channels) {
                if (c.id.equals(id) || (id.isEmpty() && c.num == num(ch, "getiNum"))) c.caption = str(ch, "getStrCaption");
            }
        }
        return OK;
    }

    public synchronized int setChannelValue(String hostId, int num, String field, Object value) {
        ChannelRec c = channelByNum(hostId, num);
        if (c == null) return ERR;
        switch (field) {
            case "index":
                c.index = (Integer) value;
                break;
            case "thumbnail":
                c.thumbnailPath = String.valueOf(value);
                break;
            default:
                c.storageType = (Integer) value;
        }
        return OK;
    }

    public synchronized int setHostShareStatus(String hostId, int status) {
        HostRec h = hosts.get(hostId);
        if (h == null) return ERR;
        try {
            h.json.put("shareStatus", status);
        } catch (JSONException ignored) {
        }
        return OK;
    }

    // =================================================================== transfer
    /** The account with that phone number or e-mail address, as the transfer and share screens look it up. */
    public synchronized JSONObject userByContact(String contact) {
        Account a = findAccount(contact == null ? null : contact.trim());
        if (a == null) return result(USER_NOT_EXIST, "");
        JSONObject c = new JSONObject();
        try {
            c.put("phoneNum", a.phone);
            c.put("sCaption", a.caption);
            c.put("sId", a.id);
            c.put("email", a.email);
            c.put("phoneLocationCode", a.countryCode);
        } catch (JSONException ignored) {
        }
        return result(OK, c);
    }

    /**
     * Moves a device the account userId has bound to the account targetId, with a code sent to
     * userAccount (codeId and code as sendCode gave them); -21 for a wrong code.
     */
    public synchronized JSONObject transferHost(String hostId, String userId, String userAccount, String targetId,
                                                String codeId, String code) {
        HostRec h = hosts.get(hostId);
        if (h == null || !h.owner.equals(userId) || !accountsById.containsKey(targetId)) return result(ERR, "");
        // the transfer endpoint answers a wrong or missing code with -21
        if (checkCode(codeId, code, userAccount).optInt("ret") != OK) return result(-21, "");
        h.owner = targetId;
        h.sharedTo.clear();
        try {
            Account target = accountsById.get(targetId);
            h.json.put("ownerId", targetId);
            h.json.put("ownerCaption", target.caption);
        } catch (JSONException ignored) {
        }
        return result(OK, "");
    }

    // =================================================================== shares
    /** Shares a device (all its channels) with another account. */
    public synchronized JSONObject shareHost(String hostId, String toAccount) {
        HostRec h = hosts.get(hostId);
        if (h == null || session == null || !session.id.equals(h.owner)) return result(ERR, "");
        Account to = findAccount(toAccount);
        if (to == null) return result(USER_NOT_EXIST, "");
        if (to == session) return result(ERR, "");
        h.sharedTo.add(to.id);
        return result(OK, "");
    }

    public synchronized JSONObject unshareHost(String hostId) {
        HostRec h = hosts.get(hostId);
        if (h == null) return result(ERR, "");
        h.sharedTo.clear();
        return result(OK, "");
    }

    public synchronized JSONObject shareUsers(String hostId) {
        HostRec h = hosts.get(hostId);
        if (h == null) return result(ERR, "");
        JSONArray arr = new JSONArray();
        for (String uid : h.sharedTo) {
            Account a = accountsById.get(uid);
            if (a == null) continue;
            JSONObject o = new JSONObject();
            try {
                o.put("userId", a.id);
                o.put("phoneNum", a.phone);
                o.put("email", a.email);
                o.put("caption", a.caption);
                o.put("hostId", hostId);
            } catch (JSONException ignored) {
            }
            arr.put(o);
        }
        return result(OK, arr);
    }

    /** The devices shared to the account that is logged in. */
    public synchronized JSONObject sharedToMe() {
        if (session == null) return result(ERR, "");
        JSONArray arr = new JSONArray();
        for (HostRec h : hosts.values()) {
            if (h.sharedTo.contains(session.id)) arr.put(h.json);
        }
        return result(OK, arr);
    }

    public synchronized String shareAuth(String key) {
        return shareAuths.get(key);
    }

    public synchronized int putShareAuth(String key, String value) {
        shareAuths.put(key, value);
        return OK;
    }

    public synchronized int deleteShareAuth(String key) {
        return shareAuths.remove(key) != null ? OK : ERR;
    }

    // =================================================================== favourite groups (buss_fg_*)
    private static GroupRec groupFrom(Object groupInfo) {
        GroupRec g = new GroupRec();
        g.id = str(groupInfo, "getGroup_id");
        g.name = str(groupInfo, "getGroup_name");
        g.userId = str(groupInfo, "getUser_id");
        g.useCount = num(groupInfo, "getUse_count");
        g.addTime = lnum(groupInfo, "getAdd_time");
        List<?> chs = (List<?>) call(groupInfo, "getGroup_channels");
        if (chs != null) {
            for (Object gc : chs) {
                if (gc == null) continue;
                GroupChannelRec r = new GroupChannelRec();
                r.hostId = str(gc, "getHost_id");
                r.channelNo = num(gc, "getChannel_no");
                r.index = num(gc, "getIndex");
                r.name = str(gc, "getName");
                g.channels.add(r);
            }
        }
        return g;
    }

    /** @return 1 on success, 0 on failure, as the SDK's favourite-group calls do */
    public synchronized int fgAdd(Object groupInfo) {
        GroupRec g = groupFrom(groupInfo);
        if (g.id.isEmpty() || g.name.isEmpty()) return 0;
        localGroups.put(g.id, g);
        return 1;
    }

    public synchronized int fgUpdate(Object groupInfo) {
        GroupRec g = groupFrom(groupInfo);
        GroupRec old = localGroups.get(g.id);
        if (old == null) return 0;
        if (g.useCount == 0) g.useCount = old.useCount;
        if (g.addTime == 0) g.addTime = old.addTime;
        localGroups.put(g.id, g);
        return 1;
    }

    public synchronized int fgUseCount(String groupId, int count) {
        GroupRec g = localGroups.get(groupId);
        if (g == null) return 0;
        g.useCount = count;
        return 1;
    }

    public synchronized int fgDelete(String groupId) {
        return localGroups.remove(groupId) != null ? 1 : 0;
    }

    public synchronized int fgDeleteAll() {
        localGroups.clear();
        return OK;
    }

    private List<GroupRec> sortedLocalGroups(int order) {
        List<GroupRec> list = new ArrayList<>(localGroups.values());
        list.sort(Comparator.comparingLong(g -> g.addTime));
        if (order == 1) Collections.reverse(list);
        return list;
    }

    public synchronized String fgGroups(int order) {
        JSONArray arr = new JSONArray();
        int n = 0;
        for (GroupRec g : sortedLocalGroups(order)) {
            JSONObject o = new JSONObject();
            try {
                o.put("groupId", g.id);
                o.put("groupName", g.name);
                o.put("unifySortNum", n++);
                o.put("useCount", g.useCount);
            } catch (JSONException ignored) {
            }
            arr.put(o);
        }
        return arr.toString();
    }

    /** One row per group-channel pair; a group without channels gives one row with no host. */
    public synchronized String fgGroupsAndChannels(int order) {
        JSONArray arr = new JSONArray();
        for (GroupRec g : sortedLocalGroups(order)) {
            try {
                if (g.channels.isEmpty()) {
                    arr.put(groupRow(g, null));
                }
                for (GroupChannelRec c : g.channels) arr.put(groupRow(g, c));
            } catch (JSONException ignored) {
            }
        }
        return arr.toString();
    }

    private static JSONObject groupRow(GroupRec g, GroupChannelRec c) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("groupId", g.id);
        o.put("groupName", g.name);
        o.put("useCount", g.useCount);
        o.put("hostId", c == null ? "" : c.hostId);
        o.put("channelNo", c == null ? 0 : c.channelNo);
        o.put("index", c == null ? 0 : c.index);
        return o;
    }

    public synchronized String fgGroupChannels(String groupId) {
        JSONArray arr = new JSONArray();
        GroupRec g = localGroups.get(groupId);
        if (g == null) return arr.toString();
        for (GroupChannelRec c : g.channels) {
            JSONObject o = new JSONObject();
            try {
                o.put("groupId", g.id);
                o.put("hostId", c.hostId);
                o.put("channelNo", c.channelNo);
                o.put("index", c.index);
                o.put("name", c.name);
            } catch (JSONException ignored) {
            }
            arr.put(o);
        }
        return arr.toString();
    }

    // =================================================================== favourite groups on the web server
    private Map<String, GroupRec> cloudGroupsOf(String userId) {
        return cloudGroups.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private static void readGroupChannels(GroupRec g, String channelsJson) {
        g.channels.clear();
        if (channelsJson == null || channelsJson.isEmpty()) return;
        try {
            JSONArray arr = new JSONArray(channelsJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                GroupChannelRec c = new GroupChannelRec();
                c.hostId = o.has("hostId") ? o.optString("hostId") : o.optString("host_id");
                c.channelNo = o.has("channelNo") ? o.optInt("channelNo") : o.optInt("channel_no");
                c.index = o.optInt("index", i);
                c.name = o.optString("name");
                g.channels.add(c);
            }
        } catch (JSONException ignored) {
        }
    }

    static JSONObject groupJson(GroupRec g) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("group_id", g.id);
        o.put("group_name", g.name);
        o.put("user_id", g.userId);
        o.put("use_count", g.useCount);
        o.put("add_time", g.addTime);
        JSONArray chs = new JSONArray();
        for (GroupChannelRec c : g.channels) {
            JSONObject gc = new JSONObject();
            gc.put("groupId", g.id);
            gc.put("hostId", c.hostId);
            gc.put("channelNo", c.channelNo);
            gc.put("index", c.index);
            gc.put("name", c.name);
            chs.put(gc);
        }
        o.put("group_channels", chs);
        return o;
    }

    public synchronized JSONObject webAddGroup(String userId, String name, String channelsJson) {
        if (!accountsById.containsKey(userId)) return result(USER_NOT_EXIST, "");
        if (name == null || name.trim().isEmpty()) return result(ERR, "");
        for (GroupRec g : cloudGroupsOf(userId).values()) {
            if (g.name.equals(name)) return result(ERR, "");
        }
        GroupRec g = new GroupRec();
        g.id = UUID.randomUUID().toString().replace("-", "");
        g.name = name;
        g.userId = userId;
        g.addTime = System.currentTimeMillis() / 1000;
        readGroupChannels(g, channelsJson);
        cloudGroupsOf(userId).put(g.id, g);
        try {
            return result(OK, groupJson(g));
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    public synchronized JSONObject webUpdateGroup(String userId, String groupId, String name, String channelsJson) {
        GroupRec g = cloudGroupsOf(userId).get(groupId);
        if (g == null) return result(ERR, "");
        if (name != null && !name.isEmpty()) g.name = name;
        if (channelsJson != null) readGroupChannels(g, channelsJson);
        try {
            return result(OK, groupJson(g));
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    public synchronized JSONObject webDeleteGroup(String userId, String groupId) {
        return cloudGroupsOf(userId).remove(groupId) != null ? result(OK, "") : result(ERR, "");
    }

    public synchronized JSONObject webGroups(String userId) {
        if (!accountsById.containsKey(userId)) return result(USER_NOT_EXIST, "");
        JSONArray arr = new JSONArray();
        try {
            for (GroupRec g : cloudGroupsOf(userId).values()) arr.put(groupJson(g));
        } catch (JSONException ignored) {
        }
        return result(OK, arr);
    }

    /** param: [{userAccount?, hostId, channelNo?}] - removes those channels from every group. */
    public synchronized JSONObject webDeleteGroupChannels(String paramJson) {
        try {
            JSONArray arr = new JSONArray(paramJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                String hostId = o.optString("hostId");
                boolean anyChannel = !o.has("channelNo") || o.isNull("channelNo");
                int channelNo = o.optInt("channelNo");
                String account = o.optString("userAccount");
                for (Map.Entry<String, Map<String, GroupRec>> e : cloudGroups.entrySet()) {
                    if (!account.isEmpty() && !e.getKey().equals(accountIdOf(account))) continue;
                    for (GroupRec g : e.getValue().values()) {
                        g.channels.removeIf(c -> c.hostId.equals(hostId) && (anyChannel || c.channelNo == channelNo));
                    }
                }
            }
            return result(OK, "");
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    // =================================================================== older favourite groups
    private FavRec newFav(String name, String channelIds) {
        FavRec f = new FavRec();
        f.id = newId();
        f.name = name == null ? "" : name;
        addIds(f, channelIds);
        favourites.put(f.id, f);
        return f;
    }

    private static void addIds(FavRec f, String ids) {
        if (ids == null) return;
        for (String id : ids.split(",")) {
            id = id.trim();
            if (!id.isEmpty() && !f.channelIds.contains(id)) f.channelIds.add(id);
        }
    }

    public synchronized int favAdd(String name, String channelIds, String tag, int type) {
        if (name == null || name.isEmpty()) return ERR;
        FavRec f = newFav(name, channelIds);
        f.tag = tag == null ? "" : tag;
        f.type = type;
        return OK;
    }

    public synchronized int favAddWithId(String groupId, String tag, int index, String parentId) {
        if (groupId == null || groupId.isEmpty()) return ERR;
        FavRec f = favourites.get(groupId);
        if (f == null) {
            f = new FavRec();
            f.id = groupId;
            f.name = groupId;
            favourites.put(groupId, f);
        }
        f.tag = tag == null ? "" : tag;
        f.index = index;
        f.parentId = parentId == null ? "" : parentId;
        return OK;
    }

    public synchronized int favRename(String groupId, String name) {
        FavRec f = favourites.get(groupId);
        if (f == null || name == null || name.isEmpty()) return ERR;
        f.name = name;
        return OK;
    }

    public synchronized int favDelete(String groupId) {
        return favourites.remove(groupId) != null ? OK : ERR;
    }

    public synchronized int favAddChannel(String groupId, String channelId) {
        FavRec f = favourites.get(groupId);
        if (f == null) return ERR;
        addIds(f, channelId);
        return OK;
    }

    public synchronized int favDeleteChannel(String groupId, String channelId) {
        FavRec f = favourites.get(groupId);
        if (f == null) return ERR;
        return f.channelIds.remove(channelId) ? OK : ERR;
    }

    public synchronized String favGroups(String byId, String byTag) {
        JSONArray arr = new JSONArray();
        for (FavRec f : favourites.values()) {
            if (byId != null && !byId.equals(f.id)) continue;
            if (byTag != null && !byTag.equals(f.tag)) continue;
            JSONObject o = new JSONObject();
            try {
                o.put("groupId", f.id);
                o.put("groupName", f.name);
                o.put("groupTag", f.tag);
                o.put("parentId", f.parentId);
                o.put("index", f.index);
                JSONArray chs = new JSONArray();
                for (String cid : f.channelIds) {
                    ChannelRec c = channelById(cid);
                    JSONObject co = new JSONObject();
                    co.put("channelId", cid);
                    co.put("channelCaption", c == null ? "" : c.caption);
                    chs.put(co);
                }
                o.put("channels", chs);
            } catch (JSONException ignored) {
            }
            arr.put(o);
        }
        return arr.toString();
    }

    // =================================================================== remote configs
    public synchronized int putRemoteConfig(Object info, boolean mustBeNew, boolean mustExist) {
        String devId = str(info, "getDevId");
        String name = str(info, "getConfigName");
        if (devId.isEmpty() || name.isEmpty()) return ERR;
        Map<String, JSONObject> byName = remoteConfigs.computeIfAbsent(devId, k -> new LinkedHashMap<>());
        JSONObject rec = byName.get(name);
        if (rec != null && mustBeNew) return ERR;
        if (rec == null && mustExist) return ERR;
        if (rec == null) rec = new JSONObject();
        try {
            String id = str(info, "getId");
            if (!id.isEmpty() || !rec.has("config_id")) rec.put("config_id", id.isEmpty() ? newId() : id);
            rec.put("config_state", num(info, "getState"));
        } catch (JSONException ignored) {
        }
        byName.put(name, rec);
        return OK;
    }

    public synchronized int deleteRemoteConfigs(String devId) {
        return remoteConfigs.remove(devId) != null ? OK : ERR;
    }

    public synchronized int deleteRemoteConfig(String devId, String name) {
        Map<String, JSONObject> byName = remoteConfigs.get(devId);
        return byName != null && byName.remove(name) != null ? OK : ERR;
    }

    /** name null: every config of the device. */
    public synchronized String remoteConfigs(String devId, String name) {
        JSONArray arr = new JSONArray();
        Map<String, JSONObject> byName = remoteConfigs.get(devId);
        if (byName == null) return arr.toString();
        for (Map.Entry<String, JSONObject> e : byName.entrySet()) {
            if (name != null && !name.equals(e.getKey())) continue;
            JSONObject o = new JSONObject();
            try {
                o.put("dev_id", devId);
                o.put("config_name", e.getKey());
                o.put("config_state", e.getValue().optInt("config_state"));
                o.put("config_id", e.getValue().optString("config_id"));
            } catch (JSONException ignored) {
            }
            arr.put(o);
        }
        return arr.toString();
    }

    /** Upserts one config record; used by the batch ability updates the devices send. */
    public synchronized int upsertRemoteConfig(String devId, String name, int state, String id) {
        if (devId == null || devId.isEmpty() || name == null || name.isEmpty()) return ERR;
        Map<String, JSONObject> byName = remoteConfigs.computeIfAbsent(devId, k -> new LinkedHashMap<>());
        JSONObject rec = byName.get(name);
        if (rec == null) rec = new JSONObject();
        try {
            if (!rec.has("config_id")) rec.put("config_id", id == null || id.isEmpty() ? newId() : id);
            rec.put("config_state", state);
        } catch (JSONException ignored) {
        }
        byName.put(name, rec);
        return OK;
    }

    /** abilityJson: [{id, configName, state, devId}]; entries without devId belong to defaultDevId. */
    public synchronized int upsertRemoteConfigs(String defaultDevId, String abilityJson) {
        try {
            JSONArray arr = new JSONArray(abilityJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                String devId = o.optString("devId", defaultDevId);
                if (devId.isEmpty()) devId = defaultDevId;
                upsertRemoteConfig(devId, o.optString("configName"), o.optInt("state"), o.optString("id"));
            }
            return OK;
        } catch (JSONException e) {
            return ERR;
        }
    }

    // =================================================================== alarms
    /** A device reports an alarm: it is kept for the device's owner and anyone it is shared with. */
    public synchronized JSONObject raiseAlarm(String hostId, String channelId, int alarmTypeId, String alarmType, String description) {
        JSONObject a = new JSONObject();
        try {
            String id = newId();
            a.put("id", id);
            a.put("sid", id);
            a.put("hostId", hostId);
            a.put("channelId", channelId == null ? "" : channelId);
            ChannelRec c = channelId == null ? null : channelById(channelId);
            a.put("channelCaption", c == null ? "" : c.caption);
            // the channel counted from 0, as the device reports it, and the rest of the record the
            // alarm detail reads
            a.put("channel", c == null ? 0 : c.num);
            HostRec h = hosts.get(hostId);
            a.put("hostCaption", h == null ? "" : h.json.optString("caption"));
            a.put("alarmSubTypeId", 0);
            a.put("alarmSubParam", 0);
            a.put("retryTime", 0);
            a.put("alarmTypeId", alarmTypeId);
            a.put("alarmType", alarmType == null ? "" : alarmType);
            a.put("description", description == null ? "" : description);
            a.put("alarmStatus", 0);
            a.put("haveRead", 0);
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
            a.put("dtTime", now);
            a.put("dtTimeUTC", now);
            a.put("param", "");
            a.put("picIds", "");
            a.put("picServerId", "");
        } catch (JSONException ignored) {
        }
        alarms.add(a);
        return a;
    }

    /**
     * A device reports an alarm of its type (alarmTypeId: motion 1, cry 16, pet 17, ...) and of the type it is counted
     * under (countType: cry 4, pet 7, motion 6, ..., as the event tab counts and lists them).
     */
    public synchronized JSONObject raiseAlarm(String hostId, String channelId, int alarmTypeId, int countType) {
        JSONObject a = raiseAlarm(hostId, channelId, alarmTypeId, "", "");
        try {
            a.put("countType", countType);
        } catch (JSONException ignored) {
        }
        return a;
    }

    /**
     * An alarm raised with the picture its camera took (the picture's bytes), which the camera puts in the cloud's file
     * store: the alarm names it (picIds), and the P2P-Pro web server gives its address (CloudAlarms).
     */
    public synchronized JSONObject raiseAlarmWithPicture(String hostId, String channelId, int alarmTypeId, byte[] picture) {
        JSONObject a = raiseAlarm(hostId, channelId, alarmTypeId, "", "");
        try {
            String fileId = a.getString("id") + ".jpg";
            CloudFiles.keep(hostId + "/" + fileId, picture);
            a.put("picIds", fileId);
            a.put("picServerId", "1");
        } catch (JSONException ignored) {
        }
        return a;
    }

    public synchronized JSONObject alarmsOf(String hostIdsCsv, String channelNumsCsv, int alarmTypeId, int page, int pageSize) {
        return alarmsOf(hostIdsCsv, channelNumsCsv, alarmTypeId, page, pageSize, null, null);
    }

    /** The same, raised between start and end ("yyyy-MM-dd HH:mm:ss"; null or empty: any time). */
    public synchronized JSONObject alarmsOf(String hostIdsCsv, String channelNumsCsv, int alarmTypeId, int page, int pageSize,
                                            String start, String end) {
        Set<String> ids = new LinkedHashSet<>();
        if (hostIdsCsv != null) for (String s : hostIdsCsv.split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        JSONArray arr = new JSONArray();
        List<JSONObject> matched = new ArrayList<>();
        for (int i = alarms.size() - 1; i >= 0; i--) {
            JSONObject a = alarms.get(i);
            HostRec h = hosts.get(a.optString("hostId"));
            if (h == null || !visible(h)) continue;
            if (!ids.isEmpty() && !ids.contains(a.optString("hostId"))) continue;
            if (alarmTypeId > 0 && a.optInt("alarmTypeId") != alarmTypeId) continue;
            String time = a.optString("dtTime");
            if (start != null && !start.isEmpty() && time.compareTo(start) < 0 || end != null && !end.isEmpty() && time.compareTo(end) > 0) continue;
            matched.add(a);
        }
        int from = pageSize > 0 ? Math.max(0, page) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(matched.size(), from + pageSize) : matched.size();
        for (int i = from; i < to; i++) arr.put(matched.get(i));
        return result(OK, arr);
    }

    public synchronized JSONObject alarmById(String alarmId) {
        for (JSONObject a : alarms) if (a.optString("id").equals(alarmId)) return result(OK, a);
        return result(ERR, "");
    }

    public synchronized JSONObject markAlarmsRead(String idsCsv) {
        Set<String> ids = new LinkedHashSet<>();
        if (idsCsv != null) for (String s : idsCsv.split(",")) ids.add(s.trim());
        for (JSONObject a : alarms) {
            if (ids.contains(a.optString("id"))) {
                try {
                    a.put("haveRead", 1);
                } catch (JSONException ignored) {
                }
            }
        }
        return result(OK, "");
    }

    public synchronized JSONObject deleteAlarms(String idsCsv) {
        Set<String> ids = new LinkedHashSet<>();
        if (idsCsv != null) for (String s : idsCsv.split(",")) ids.add(s.trim());
        alarms.removeIf(a -> ids.contains(a.optString("id")));
        return result(OK, "");
    }

    public synchronized int offlineAlarmEnable(String hostId) {
        Integer v = offlineAlarmEnable.get(hostId);
        return v == null ? 0 : v;
    }

    public synchronized void setOfflineAlarmEnable(String hostId, int enable) {
        offlineAlarmEnable.put(hostId, enable);
    }

    // =================================================================== local settings and records
    public synchronized String systemConfig() {
        return systemConfig.toString();
    }

    public synchronized int setSystemConfig(String json) {
        try {
            JSONObject in = new JSONObject(json);
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String k = it.next();
                systemConfig.put(k, in.get(k));
            }
            return OK;
        } catch (JSONException e) {
            return ERR;
        }
    }

    // ------------------------------------------------------------------ the app's update server
    /** The newest release of the app that the update server holds ({"version","mustUpdateVersion","filePath","param"}), or null. */
    private JSONObject appRelease;

    /** A release of the app put on the update server, as its publisher does. */
    public synchronized void publishAppRelease(String version, String filePath, String notes) {
        try {
            appRelease = new JSONObject().put("version", version).put("mustUpdateVersion", "1.0.0")
                    .put("filePath", filePath).put("param", notes).put("downLoadType", 2).put("tipsType", 2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The update server's answer to the app's check (buss_get_lastest_version): its newest release, or "null" when it holds none. */
    public synchronized JSONObject latestAppRelease() {
        return result(OK, appRelease == null ? "null" : appRelease.toString());
    }

    // ------------------------------------------------------------------ the privacy policy and the user agreement
    /** The versions of the privacy policy, the user agreement and the SDKs' privacy policy that the cloud publishes. */
    private final int[] policyVersions = {1, 1, 1};

    /** A new version of each, published as the cloud's publisher does. */
    public synchronized void publishPolicies() {
        for (int i = 0; i < policyVersions.length; i++) policyVersions[i]++;
    }

    /** The versions as the system configuration carries them (privacyContent). */
    public synchronized JSONObject privacyContent() throws JSONException {
        return new JSONObject().put("pVer", policyVersions[0]).put("sAgreementVer", policyVersions[1]).put("pSdkVer", policyVersions[2]);
    }

    // ------------------------------------------------------------------ the TTS service
    /** This cloud's account with the TTS service, made up: its app key and secret (the TTS stand-in, stubs.tts.TtsServer, serves any account). */
    private final String[] ttsAccount = {"tts-app-key", "tts-app-secret"};

    /** The TTS configuration (system information TTS_CONFIG): the account the app signs its TTS requests with, and no phrase file. */
    public synchronized JSONObject ttsConfig() {
        try {
            return result(OK, new JSONObject().put("android", new JSONObject().put("ak", ttsAccount[0]).put("as", ttsAccount[1])).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String videoDecrypt(String key) {
        return videoDecrypt.get(key);
    }

    public synchronized int setVideoDecrypt(String key, String value) {
        videoDecrypt.put(key, value);
        return OK;
    }

    public synchronized void setDnsServers(String json) {
        dnsServers = json == null ? "" : json;
    }

    public synchronized void putSetting(String key, Object value) {
        settings.put(key, value);
    }

    public synchronized Object setting(String key) {
        return settings.get(key);
    }

    /** Feedback that users sent (its fields as the app posts them), oldest first. */
    private final List<Map<String, String>> feedback = new ArrayList<>();

    /** Keeps one feedback; one without a description is refused. */
    public synchronized JSONObject addFeedback(Map<String, String> params) {
        String description = params.get("description");
        if (description == null || description.isEmpty()) return result(ERR, "");
        feedback.add(new HashMap<>(params));
        return result(OK, "");
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized int addRecordFile(JSONObject file) {
        String id = newId();
        try {
            file.put("id", id);
        } catch (JSONException ignored) {
        }
        recordFiles.put(id, file);
        return OK;
    }

    public synchronized String recordFiles(String hostId) {
        JSONArray arr = new JSONArray();
        for (JSONObject f : recordFiles.values()) {
            if (hostId == null || hostId.equals(f.optString("hostId"))) arr.put(f);
        }
        return arr.toString();
    }

    /**
     * The saved files that start within [start, end] (both "yyyy-MM-dd HH:mm:ss", either may be null) on a channel of
     * a device named in hostCaptions, as the album's advanced search asks for them.
     */
    public synchronized String searchRecordFiles(String start, String end, String[] hostCaptions) {
        Set<String> channels = new LinkedHashSet<>();
        List<String> captions = hostCaptions == null ? new ArrayList<>() : java.util.Arrays.asList(hostCaptions);
        for (HostRec h : hosts.values()) {
            if (visible(h) && captions.contains(h.json.optString("caption"))) {
                for (ChannelRec c : h.channels) channels.add(c.id);
            }
        }
        JSONArray arr = new JSONArray();
        for (JSONObject f : recordFiles.values()) {
            String time = f.optString("start_time");
            if ((start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)
                    && channels.contains(f.optString("channelId"))) {
                arr.put(f);
            }
        }
        return arr.toString();
    }

    public synchronized int deleteRecordFile(String id) {
        return recordFiles.remove(id) != null ? OK : ERR;
    }

    public synchronized int deleteRecordFileByPath(String path) {
        return recordFiles.values().removeIf(f -> f.optString("save_path").equals(path)) ? OK : ERR;
    }

    public synchronized int putDownRecord(JSONObject rec) {
        String id = rec.optString("id");
        if (id.isEmpty()) {
            id = newId();
            try {
                rec.put("id", id);
            } catch (JSONException ignored) {
            }
        }
        downRecords.put(id, rec);
        return OK;
    }

    /** The download records of an id and of a file name, where given, and of a storage type, where not -1. */
    public synchronized String downRecords(String byId, String byFileName, int storageType) {
        JSONArray arr = new JSONArray();
        for (JSONObject r : downRecords.values()) {
            if (storageType != -1 && r.optInt("storageType") != storageType) continue;
            if (byId != null && !byId.equals(r.optString("userId")) && !byId.equals(r.optString("id"))) continue;
            if (byFileName != null && !byFileName.equals(r.optString("fileName")) && !byFileName.equals(r.optString("userId"))) continue;
            arr.put(r);
        }
        return arr.toString();
    }

    public synchronized int deleteDownRecord(String id) {
        return downRecords.remove(id) != null ? OK : ERR;
    }

    public synchronized int clearDownRecords(String userId) {
        downRecords.values().removeIf(r -> userId == null || userId.equals(r.optString("userId")));
        return OK;
    }

    // =================================================================== sharing with an account, share rights, push messages
    /** Reply of a share to the sharing account itself, as TDDataSDKBaseManager.shareChannelToUser reads it. */
    public static final int SHARE_TO_SELF = -25;

    /** host id -> account id -> the shared channels (the cloud's 0-based channel numbers). */
    private final Map<String, Map<String, Set<Integer>>> sharedChannels = new HashMap<>();
    /** Default share rights per sharing account (/auth/setDefaultShareAuth). */
    private final Map<String, JSONObject> defaultShareAuths = new HashMap<>();
    /** Share rights per shared account, device and channel (/auth/setShareAuth). */
    private final List<JSONObject> shareRights = new ArrayList<>();
    /** Push messages (/system/sendJPushMessage), oldest first. */
    private final List<JSONObject> pushMessages = new ArrayList<>();

    /** The logged-in owner shares channels (a JSON array of 0-based numbers) of a device with an account. */
    public synchronized JSONObject shareChannelsToUser(String userId, String hostId, String channelsJson) {
        HostRec h = hosts.get(hostId);
        if (h == null || session == null || !session.id.equals(h.owner)) return result(ERR, "");
        Account to = accountsById.get(userId);
        if (to == null) to = findAccount(userId);
        if (to == null) return result(USER_NOT_EXIST, "");
        if (to == session) return result(SHARE_TO_SELF, "");
        Set<Integer> chans = sharedChannels.computeIfAbsent(hostId, k -> new HashMap<>())
                .computeIfAbsent(to.id, k -> new LinkedHashSet<>());
        try {
            JSONArray arr = new JSONArray(channelsJson == null || channelsJson.isEmpty() ? "[]" : channelsJson);
            for (int i = 0; i < arr.length(); i++) chans.add(arr.getInt(i));
        } catch (JSONException e) {
            return result(ERR, "");
        }
        h.sharedTo.add(to.id);
        return result(OK, "");
    }

    /** The channels a device shares with an account (every channel when it was shared as a whole). */
    private Set<Integer> channelsSharedWith(HostRec h, String accountId) {
        Map<String, Set<Integer>> byUser = sharedChannels.get(h.id());
        if (byUser != null && byUser.containsKey(accountId)) return byUser.get(accountId);
        Set<Integer> all = new LinkedHashSet<>();
        for (ChannelRec c : h.channels) all.add(c.num);
        return all;
    }

    /** The accounts a device is shared with, per channel shared to any: [{channelNum, channelName, channelId, users:[..]}]. */
    public synchronized JSONObject shareChannelUsers(String hostId) {
        HostRec h = hosts.get(hostId);
        if (h == null) return result(ERR, "");
        JSONArray arr = new JSONArray();
        List<ChannelRec> sorted = new ArrayList<>(h.channels);
        sorted.sort(Comparator.comparingInt(c -> c.num));
        try {
            for (ChannelRec c : sorted) {
                JSONArray users = new JSONArray();
                for (String uid : h.sharedTo) {
                    Account a = accountsById.get(uid);
                    if (a == null || !channelsSharedWith(h, uid).contains(c.num)) continue;
                    JSONObject u = new JSONObject();
                    u.put("userId", a.id);
                    u.put("email", a.email);
                    u.put("phoneNum", a.phone);
                    u.put("username", a.caption);
                    users.put(u);
                }
                if (users.length() == 0) continue;
                JSONObject o = new JSONObject();
                o.put("channelNum", c.num);
                o.put("channelName", c.caption);
                o.put("channelId", c.id);
                o.put("users", users);
                arr.put(o);
            }
        } catch (JSONException ignored) {
        }
        return result(OK, arr);
    }

    /** Cancels shares: [{channelId, userId:[account ids]}], each channel named by the id shareChannelUsers gave. */
    public synchronized JSONObject cancelShareChannels(String json) {
        boolean changed = false;
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                JSONArray users = o.optJSONArray("userId");
                for (HostRec h : hosts.values()) {
                    for (ChannelRec c : h.channels) {
                        if (!c.id.equals(o.optString("channelId")) || users == null) continue;
                        for (int j = 0; j < users.length(); j++) {
                            String uid = users.getString(j);
                            if (!h.sharedTo.contains(uid)) continue;
                            Set<Integer> chans = new LinkedHashSet<>(channelsSharedWith(h, uid));
                            chans.remove(c.num);
                            sharedChannels.computeIfAbsent(h.id(), k -> new HashMap<>()).put(uid, chans);
                            if (chans.isEmpty()) {
                                h.sharedTo.remove(uid);
                                sharedChannels.get(h.id()).remove(uid);
                            }
                            changed = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            return result(ERR, "");
        }
        return result(changed ? OK : ERR, "");
    }

    /** The rights an account may give when it shares: id and caption (1 live view .. 8 sound). */
    public synchronized JSONObject shareRightTypes() {
        String[] captions = {"Live view", "Playback", "Talk", "Snapshot", "Record", "PTZ", "Alarm", "Sound"};
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < captions.length; i++) {
                JSONObject o = new JSONObject();
                o.put("id", i + 1);
                o.put("caption", captions[i]);
                arr.put(o);
            }
        } catch (JSONException ignored) {
        }
        return result(OK, arr);
    }

    private static final String[] RIGHT_FIELDS = {"userId", "hostId", "channelNo", "shareAuth", "shareTime", "shareDay", "timeZone"};

    private JSONObject rightsFrom(Map<String, String> params, String id) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        for (String f : RIGHT_FIELDS) {
            String v = params.get(f);
            if ("timeZone".equals(f)) {
                try {
                    o.put(f, Integer.parseInt(v));
                } catch (NumberFormatException e) {
                    o.put(f, 0);
                }
            } else {
                o.put(f, v == null ? "" : v);
            }
        }
        o.put("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
        return o;
    }

    /** The rights an account last chose as its default for sharing: {shareUserInfos:[..]}, empty when none. */
    public synchronized JSONObject defaultShareRights(String userId) {
        JSONObject c = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            JSONObject o = defaultShareAuths.get(userId);
            if (o != null) arr.put(o);
            c.put("shareUserInfos", arr);
        } catch (JSONException ignored) {
        }
        return result(OK, c);
    }

    public synchronized JSONObject setDefaultShareRights(Map<String, String> params) {
        String userId = params.get("userId");
        if (userId == null || userId.isEmpty()) return result(ERR, "");
        try {
            JSONObject old = defaultShareAuths.get(userId);
            JSONObject o = rightsFrom(params, old == null ? newId() : old.optString("id"));
            defaultShareAuths.put(userId, o);
            return result(OK, o);
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    /** Keeps the rights of a shared account (its phone number or e-mail) on a device's channels; one record each. */
    public synchronized JSONObject setShareRights(Map<String, String> params) {
        String userId = params.get("userId");
        String hostId = params.get("hostId");
        if (userId == null || userId.isEmpty() || hostId == null || !hosts.containsKey(hostId)) return result(ERR, "");
        try {
            shareRights.removeIf(r -> r.optString("userId").equalsIgnoreCase(userId) && r.optString("hostId").equals(hostId)
                    && r.optString("channelNo").equals(String.valueOf(params.get("channelNo"))));
            JSONObject o = rightsFrom(params, newId());
            shareRights.add(o);
            Account a = findAccount(userId);
            JSONObject c = new JSONObject();
            c.put("identityId", a == null ? "" : a.id);
            return result(OK, c);
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    /**
     * Sets the same rights for several accounts and channels: param is {hosts:[{hostId, usersAndChannels:[{userId,
     * channelNo:[..]}]}], shareAuth, shareTime, shareDay, timeZone}; answers each account's id: [{userId, identityId}].
     */
    public synchronized JSONObject batchSetShareRights(String paramJson) {
        try {
            JSONObject param = new JSONObject(paramJson);
            JSONArray hostsArr = param.getJSONArray("hosts");
            JSONArray out = new JSONArray();
            for (int i = 0; i < hostsArr.length(); i++) {
                JSONObject hp = hostsArr.getJSONObject(i);
                JSONArray users = hp.optJSONArray("usersAndChannels");
                for (int j = 0; users != null && j < users.length(); j++) {
                    JSONObject u = users.getJSONObject(j);
                    JSONArray channelNos = u.optJSONArray("channelNo");
                    for (int k = 0; channelNos != null && k < channelNos.length(); k++) {
                        Map<String, String> one = new HashMap<>();
                        one.put("userId", u.optString("userId"));
                        one.put("hostId", hp.optString("hostId"));
                        one.put("channelNo", String.valueOf(channelNos.get(k)));
                        for (String f : new String[]{"shareAuth", "shareTime", "shareDay", "timeZone"}) {
                            one.put(f, param.optString(f));
                        }
                        JSONObject set = setShareRights(one);
                        if (set.optInt("ret") != OK) return set;
                    }
                    Account a = findAccount(u.optString("userId"));
                    out.put(new JSONObject().put("userId", u.optString("userId")).put("identityId", a == null ? "" : a.id));
                }
            }
            return result(OK, out);
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    /** The rights records of an account (and a device and channel, when given): {sysTime, shareUserInfos:[..]}. */
    public synchronized JSONObject shareRights(String userId, String hostId, String channelNo) {
        JSONArray arr = new JSONArray();
        for (JSONObject r : shareRights) {
            if (userId != null && !userId.isEmpty() && !r.optString("userId").equalsIgnoreCase(userId)) continue;
            if (hostId != null && !hostId.isEmpty() && !r.optString("hostId").equals(hostId)) continue;
            if (channelNo != null && !channelNo.isEmpty() && !r.optString("channelNo").equals(channelNo)) continue;
            arr.put(r);
        }
        JSONObject c = new JSONObject();
        try {
            c.put("sysTime", System.currentTimeMillis());
            c.put("shareUserInfos", arr);
        } catch (JSONException ignored) {
        }
        return result(OK, c);
    }

    /** Drops rights records of a device: shareInfos {"channel number": [accounts]}. */
    public synchronized JSONObject deleteShareRights(String shareInfos, String hostId) {
        try {
            JSONObject byChannel = new JSONObject(shareInfos);
            for (Iterator<String> it = byChannel.keys(); it.hasNext(); ) {
                String channelNo = it.next();
                JSONArray accounts = byChannel.optJSONArray(channelNo);
                for (int i = 0; accounts != null && i < accounts.length(); i++) {
                    String account = accounts.getString(i);
                    shareRights.removeIf(r -> r.optString("hostId").equals(hostId) && r.optString("userId").equalsIgnoreCase(account)
                            && java.util.Arrays.asList(r.optString("channelNo").split(",")).contains(channelNo));
                }
            }
            return result(OK, "");
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    /** Keeps one push message for each account named in userIds (comma-separated); it starts unhandled (status 0). */
    public synchronized JSONObject sendPushMessage(Map<String, String> params) {
        String userIds = params.get("userIds");
        if (userIds == null || userIds.isEmpty()) return result(ERR, "");
        String device = "";
        try {
            device = new JSONObject(params.get("content")).optString("deviceId");
        } catch (Exception notJson) {
            // a message that names no device
        }
        HostRec h = hosts.get(device);
        JSONArray ids = new JSONArray();
        try {
            for (String userId : userIds.split(",")) {
                JSONObject m = new JSONObject();
                m.put("sId", UUID.randomUUID().toString().replace("-", ""));
                m.put("userId", userId.trim());
                m.put("softType", params.get("softType"));
                m.put("cmd", params.get("cmd"));
                m.put("protocol", params.get("protocol"));
                m.put("description", params.get("description"));
                m.put("content", params.get("content"));
                m.put("devCaption", h == null ? "" : h.json.optString("caption"));
                m.put("status", 0);
                pushMessages.add(m);
                ids.put(m.getString("sId"));
            }
        } catch (JSONException e) {
            return result(ERR, "");
        }
        return result(OK, ids);
    }

    private List<JSONObject> pushMessagesOf(String userId, String softType, String cmd, String status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : pushMessages) {
            if (!m.optString("userId").equals(userId) || !m.optString("cmd").equals(cmd)) continue;
            if (softType != null && !softType.isEmpty() && !softType.equals(m.optString("softType"))) continue;
            if (status != null && !status.isEmpty() && !status.equals(String.valueOf(m.optInt("status")))) continue;
            out.add(m);
        }
        return out;
    }

    public synchronized JSONObject pushMessageCount(String userId, String softType, String cmd, String status) {
        JSONObject o = result(OK, "");
        try {
            o.put("countFirst", pushMessagesOf(userId, softType, cmd, status).size());
        } catch (JSONException ignored) {
        }
        return o;
    }

    public synchronized JSONObject pushMessageList(String userId, String softType, String cmd, String status) {
        return result(OK, new JSONArray(pushMessagesOf(userId, softType, cmd, status)));
    }

    public synchronized JSONObject pushMessage(String sId) {
        for (JSONObject m : pushMessages) if (m.optString("sId").equals(sId)) return result(OK, m);
        return result(ERR, "");
    }

    public synchronized JSONObject setPushMessageStatus(String sId, String status) {
        for (JSONObject m : pushMessages) {
            if (!m.optString("sId").equals(sId)) continue;
            try {
                m.put("status", Integer.parseInt(status));
                return result(OK, "");
            } catch (NumberFormatException | JSONException e) {
                return result(ERR, "");
            }
        }
        return result(ERR, "");
    }

    // =================================================================== unbinding a device bound elsewhere
    /**
     * Frees a device from the account that bound it, once the picture code was checked (checked: that answer), so
     * that another account can bind it: "ret" 0, the code's answer when it was wrong, -1 for a device no account holds.
     */
    public synchronized JSONObject unbindHost(String hostId, JSONObject checked) {
        if (checked.optInt("ret") != OK) return checked;
        HostRec h = hosts.get(hostId);
        if (h == null || h.owner.isEmpty()) return result(ERR, "");
        hosts.remove(hostId);
        remoteConfigs.remove(hostId);
        return result(OK, "");
    }

    // =================================================================== the public vision square
    /** Channels shared to the public square, as host id + "/" + channel number (from 0), to the times they were played. */
    private final Map<String, Integer> visionPlays = new LinkedHashMap<>();

    /** A channel of a device that its owner shares to the public square, played 0 times so far. */
    public synchronized JSONObject shareToVision(String hostId, int channelNo) {
        if (!hosts.containsKey(hostId)) return result(ERR, "");
        visionPlays.putIfAbsent(hostId + "/" + channelNo, 0);
        return result(OK, "");
    }

    /** A channel of a device that its owner no longer shares to the public square. */
    public synchronized JSONObject unshareFromVision(String hostId, int channelNo) {
        if (!hosts.containsKey(hostId)) return result(ERR, "");
        visionPlays.remove(hostId + "/" + channelNo);
        return result(OK, "");
    }

    /**
     * Whether a channel of a device the cloud holds can be shared to the square (enable 1) and is: {enable, status 3
     * (shared; the square takes it at once, with no review) or 0 (not shared)}.
     */
    public synchronized JSONObject visionShareStatus(String hostId, int channelNo) {
        if (!hosts.containsKey(hostId)) return result(ERR, "");
        try {
            return result(OK, new JSONObject().put("enable", 1)
                    .put("status", visionPlays.containsKey(hostId + "/" + channelNo) ? 3 : 0));
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    /**
     * A page (from 1) of the square's channels of devices the cloud still holds: {visionList:[{hostInfo (the device as
     * the cloud holds it), channelNo, caption, viewCount, status}]}.
     */
    public synchronized JSONObject visionHosts(int pageNo, int pageSize) {
        JSONArray list = new JSONArray();
        int skip = (pageNo - 1) * pageSize;
        try {
            for (Map.Entry<String, Integer> e : visionPlays.entrySet()) {
                String[] key = e.getKey().split("/");
                HostRec h = hosts.get(key[0]);
                if (h == null || skip-- > 0) continue;
                if (list.length() == pageSize) break;
                ChannelRec c = channelByNum(key[0], Integer.parseInt(key[1]));
                list.put(new JSONObject().put("hostInfo", h.json.toString()).put("channelNo", Integer.parseInt(key[1]))
                        .put("caption", c == null || c.caption.isEmpty() ? h.json.optString("caption") : c.caption)
                        .put("viewCount", e.getValue()).put("status", 1));
            }
            return result(OK, new JSONObject().put("visionList", list));
        } catch (JSONException e) {
            return result(ERR, "");
        }
    }

    /** A play of a device's channel on the square: its count goes up by one, {viewCount}. */
    public synchronized JSONObject countVisionPlay(String hostId) {
        for (Map.Entry<String, Integer> e : visionPlays.entrySet()) {
            if (!e.getKey().startsWith(hostId + "/")) continue;
            e.setValue(e.getValue() + 1);
            try {
                return result(OK, new JSONObject().put("viewCount", e.getValue()));
            } catch (JSONException ignored) {
            }
        }
        return result(ERR, "");
    }

    // =================================================================== Ali cameras moved to P2P Pro
    /** The ids (serial number, and random code unless it is 00000) of Ali cameras that the cloud moved to P2P Pro. */
    private final Set<String> movedToPro = new LinkedHashSet<>();

    /** The cloud moves an Ali camera to P2P Pro (as when the camera's new firmware registers it there). */
    public synchronized void moveToPro(String id) {
        movedToPro.add(id);
        // it leaves the Aliyun cloud: its binding there goes, under its device name (its id as the program encrypts it)
        com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl.leave(com.mobile.easysdk.business.TDEasySDKManager.getInstance().encrypt(id));
    }

    /**
     * The code of a moved Ali camera (35 or 37 characters) as a P2P-Pro camera's: its own id and fields, connect type
     * "03" (characters 30-31) in place of "02"; -1 for a camera that was not moved.
     */
    public synchronized JSONObject proCodeOf(String aliCode) {
        if (aliCode.length() < 32) return result(ERR, "");
        String random = aliCode.substring(17, 22);
        String id = aliCode.substring(0, 17) + ("00000".equals(random) ? "" : random);
        return movedToPro.contains(id) ? result(OK, aliCode.substring(0, 30) + "03" + aliCode.substring(32)) : result(ERR, "");
    }

    // =================================================================== firmware packages
    /** Device model (the first six characters of a serial number, its bar code's type) to its firmware packages, by version. */
    private final Map<String, Map<String, JSONObject>> firmwarePackages = new LinkedHashMap<>();
    /** The upgrades the program reported: {deviceSN, devKernelVersion, softType}. */
    private final List<JSONObject> upgradeRecords = new ArrayList<>();

    /** The model of a device: the type in the first six characters of its serial number (or the whole of a shorter one). */
    public static String modelOf(String sn) {
        return sn.substring(0, Math.min(6, sn.length()));
    }

    /** The model of the cloud's AI camera (product type AI_CAMERA), whose AI events it sells; any other model is a plain camera (0). */
    public static final String AI_CAMERA_MODEL = "N24680";
    public static final int AI_CAMERA = 1;

    /** The brand (mode) of this app's devices, and a model made for another brand. */
    public static final int APP_MODE = 1;
    public static final String OTHER_BRAND_MODEL = "N97531";

    /** The brand a device's model is made for, as the cloud's catalogue holds it. */
    public static int modeOf(String sn) {
        return OTHER_BRAND_MODEL.equals(modelOf(sn)) ? 2 : APP_MODE;
    }

    /** The product type of a device's model, as the cloud's catalogue holds it. */
    public static int productTypeOf(String sn) {
        return AI_CAMERA_MODEL.equals(modelOf(sn)) ? AI_CAMERA : 0;
    }

    /** The maker publishes a firmware version for a model: its package, kept as a file of the cloud ({devKernelVersion, packagePath, reboot}). */
    public synchronized void publishFirmware(String model, String version) {
        String path = CloudFiles.keep("firmware_" + model + "_" + version + ".box", (model + " " + version).getBytes());
        try {
            firmwarePackages.computeIfAbsent(model, k -> new LinkedHashMap<>())
                    .put(version, new JSONObject().put("devKernelVersion", version).put("packagePath", path).put("reboot", 1));
        } catch (JSONException ignored) {
        }
    }

    /** The firmware packages of a model (getDeviceUpgradePackageInfo's devModelId): [] when the maker published none. */
    public synchronized JSONObject firmwarePackages(String model) {
        return result(OK, new JSONArray(firmwarePackages.getOrDefault(model, Collections.emptyMap()).values()));
    }

    /** The newest firmware published for a model that is newer than the version given, or null when there is none. */
    public synchronized String newerFirmware(String model, String running) {
        String newest = null;
        for (String version : firmwarePackages.getOrDefault(model, Collections.emptyMap()).keySet()) {
            if (compareVersions(version, newest == null ? running : newest) > 0) newest = version;
        }
        return newest;
    }

    /** Compares versions such as "V1.10.0" by their numbers in turn. */
    private static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** The program reports the firmware a device now runs (addUpgradePackageRecord). */
    public synchronized JSONObject addUpgradeRecord(String sn, String version, String softType) {
        if (sn.isEmpty() || version.isEmpty()) return result(ERR, "");
        try {
            upgradeRecords.add(new JSONObject().put("deviceSN", sn).put("devKernelVersion", version).put("softType", softType));
        } catch (JSONException ignored) {
        }
        return result(OK, "");
    }
}
