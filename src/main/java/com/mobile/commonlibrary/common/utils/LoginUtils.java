/*
 * Persists and restores the signed-in user, a separate visitor account, verification timestamps,
 * refresh flags and account-migration state in named TDLocalSandboxManage stores. User objects are
 * serialised with one shared Gson instance and passed through AESUtil before storage. Reads try to
 * decrypt and fall back to the raw stored string when decryption yields nothing, so both encrypted
 * and plaintext records parse. getUserInfo falls back to the stored visitor record when the main
 * record is missing or logged out. getUserId, getUserAccount, currentUserIsVisitor and the QR code
 * builder all read through getUserInfo. Saving a logged-out user also clears the stored migration
 * record.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.MigrateProgressBean;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONObject;

public class LoginUtils {

    /**
     * Shared by every serialising method; the shown code never reassigns it, so the repeated null
     * checks below only guard against that happening.
     */
    private static Gson gson = new Gson();

    /**
     * 用户信息
     */
    public static User getUserInfo(Context cx) {

        // This default object is what callers get on the early-exit paths, so a null context
        // yields an empty User rather than null.
        User user = new User();

        if (cx == null) {
            BCLLog.e("context == null");
            return user;
        }

        if (gson == null) {
            BCLLog.e("gson == null");
            return user;
        }

        String user_info = TDLocalSandboxManage.getInstance("user_login").getString("user_info", "");

        String originalData = null;
        try {
            // Decryption failures are swallowed; when the result is empty the raw string is kept,
            // so records saved unencrypted still parse.
            originalData = AESUtil.decrypt(user_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(originalData)) {
            user_info = originalData;
        }

        // Gson returns null for an empty string, so a store with no saved user falls into the
        // visitor branch below.
        user = gson.fromJson(user_info, User.class);

        //没有值或者已经退出登录，则去拿用户默认值
        if (user == null || user.isLogout()) {
            // The visitor lookup can itself return an empty User when nothing is stored, so the
            // result is not guaranteed to hold a logged-in identity.
            user = getVisitorUserInfo(cx);
        }

        return user;
    }

    /***
     * 拿到的可能是游客
     * 只判断是否有值，不判断是否已经退出登录
     */
    public static User getNormalUserInfo(Context cx) {
        User user = new User();

        if (cx == null) {
            BCLLog.e("context == null");
            return user;
        }

        if (gson == null) {
            BCLLog.e("gson == null");
            return user;
        }

        String user_info = TDLocalSandboxManage.getInstance("user_login").getString("user_info", "");

        String originalData = null;
        try {
            originalData = AESUtil.decrypt(user_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(originalData)) {
            user_info = originalData;
        }

        // Unlike getUserInfo there is no logout check and no visitor fallback, so this returns a
        // logged-out record as is and returns null when nothing is stored.
        user = gson.fromJson(user_info, User.class);

        return user;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context cx, User user) {
        if (cx == null || user == null) {
            BCLLog.e("context == null || user == null");
            return;
        }

        if (gson == null) {
            BCLLog.e("gson == null");
            return;
        }
        String user_info;
        // Only a visitor email that also carries a password is routed to the visitor key, leaving
        // the main user_info record untouched; a visitor without a password is stored as the main
        // user.
        if (!TextUtils.isEmpty(user.getEmail()) && user.getEmail().endsWith("@visitor.com") && !TextUtils.isEmpty(user.getPassword())) {//游客信息要单独存
            saveVisitorUserInfo(cx, user);
        } else {
            user_info = gson.toJson(user);
            if (!TextUtils.isEmpty(user_info)) {
                String encryptedData = null;
                try {
                    // If encryption throws or returns empty, the plain JSON is stored instead,
                    // which the readers accept because they fall back to the raw string.
                    encryptedData = AESUtil.encrypt(user_info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(encryptedData)) {
                    user_info = encryptedData;
                }
                TDLocalSandboxManage.getInstance("user_login").put("user_info", user_info);
                //如果是已经退出就要去清空迁移信息
                if (user.isLogout()) {
                    // Clearing writes an empty string rather than removing the key, which
                    // getMigrateUser then parses as null.
                    saveMigrateUser(null);
                }
            }
        }
    }

    /**
     * 获取用户账号
     */
    public static String getUserAccount(Context cx) {
        User user = getUserInfo(cx);
        return AppMacro.getUserName(cx, user);
    }

    /**
     * 取游客信息
     */
    public static User getVisitorUserInfo(Context context) {
        User user = new User();
        if (context == null) {
            BCLLog.e("context == null");
            return user;
        }

        if (gson == null) {
            BCLLog.e("gson == null");
            return user;
        }

        try {
            // The outer try catches JSON parse errors, in which case the empty default User is
            // returned.
            String user_info = TDLocalSandboxManage.getInstance("user_login").getString("visitor_user_info", "");
            String originalData = null;
            try {
                originalData = AESUtil.decrypt(user_info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(originalData)) {
                user_info = originalData;
            }
            user = gson.fromJson(user_info, User.class);
        } catch (Exception e) {
            BCLLog.e("getVisitorUserInfo:" + e.getMessage());
        }
        return user;
    }

    /**
     * 保存游客信息
     */
    public static void saveVisitorUserInfo(Context context, User user) {
        if (context == null || user == null) {
            BCLLog.e("context == null || user == null");
            return;
        }
        if (gson == null) {
            BCLLog.e("gson == null");
            return;
        }
        String user_info = gson.toJson(user);
        String encryptedData = null;
        try {
            encryptedData = AESUtil.encrypt(user_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(encryptedData)) {
            user_info = encryptedData;
        }
        TDLocalSandboxManage.getInstance("user_login").put("visitor_user_info", user_info);
    }

    /**
     * 删除游客信息
     */
    public static void deleteVisitorUserInfo(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Only the visitor record is removed; a visitor saved as the main user_info record stays.
        TDLocalSandboxManage.getInstance("user_login").remove("visitor_user_info");
    }

    public static boolean isVisitor(User user) {
        if (user == null) return false;
        // Unlike saveUserInfo, no password is required here, so a visitor without a password still
        // counts as a visitor.
        return !TextUtils.isEmpty(user.getEmail()) && user.getEmail().endsWith("@visitor.com");
    }

    public static boolean currentUserIsVisitor(Context context) {
        User user = getUserInfo(context);
        if (user == null) {
            return false;
        }
        return isVisitor(user);
    }

    /**
     * 生成二维码（帐号和用户id，加密后）
     */
    public static Bitmap makeAccountQRCode(Context context) {
        if (context == null) {
            return null;
        }
        String userName = getUserAccount(context);
        String userId = getUserId(context);
        try {
            JSONObject object = new JSONObject();
            object.put("userName", userName);
            object.put("userId", userId);
            // The encrypted JSON of both fields becomes the QR payload; any exception or empty
            // ciphertext leads to a null bitmap.
            String strPwd = AESUtil.encrypt(object.toString());
            if (!TextUtils.isEmpty(strPwd)) {
                return MakeQrcode.generateQRCode(strPwd, 300, 300);
            }
        } catch (Exception e) {
            BCLLog.e("makeAccountQRCode:" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取当前账号登录的用户id
     */
    public static String getUserId(Context context) {
        if (context == null) {
            BCLLog.e("getUserIds:context == null");
            return "";
        }
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null) {
            BCLLog.e("sendRequestShareDeviceMessage:userInfo == null");
            return "";
        }
        // An empty id is only logged and still returned, so callers must handle an empty or null
        // result themselves.
        String userId = userInfo.getStrId();
        if (TextUtils.isEmpty(userId)) {
            BCLLog.e("sendRequestShareDeviceMessage:TextUtil.isEmpty(ret)");
        }
        return userId;
    }

    /**
     * 获取userId
     *
     * @return String
     */
    public static String getUserId(User user) {
        if (user == null) {
            BCLLog.e("getUserId:userInfo == null");
            return "";
        }
        String userId = user.getStrId();
        if (TextUtils.isEmpty(userId)) {
            BCLLog.e("getUserId:TextUtil.isEmpty(userId)");
        }
        return userId;
    }

    /**
     * 获取刷新标识
     */
    public static boolean getRefreshState(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            return false;
        }
        // The flag is keyed per user, e.g. user "abc" reads key "refresh_stateabc", and defaults
        // to false until setRefreshState runs.
        return TDLocalSandboxManage.getInstance("refresh_state").getBoolean("refresh_state" + user, false);
    }

    /**
     * 设置刷新标识
     */
    public static void setRefreshState(Context context, String user) {
        // Always writes true and does not check the user string, so a null user writes key
        // "refresh_statenull".
        TDLocalSandboxManage.getInstance("refresh_state").put("refresh_state" + user, true);
    }

    /**
     * 用户登录的th 时间
     */
    public static void updateVerifyTime(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // Timestamps share the user_verify store with the "user_verify_interval" key, keyed
        // directly by email.
        TDLocalSandboxManage.getInstance("user_verify").put(email, System.currentTimeMillis());
    }

    /**
     * /sys_cancel_auth_intervaltime参数即为保持fa验证登录的间隔
     *
     * @param inter_time 小时
     */
    public static void saveSysCancelAuthInterTime(int inter_time) {
        if (inter_time < 0) {
            inter_time = 0;
        }
        // Hours become milliseconds, e.g. 2 gives 2 × 3,600,000 = 7,200,000; negative input is
        // clamped to 0 above.
        long target_time = inter_time * 60 * 60 * 1000L;
        TDLocalSandboxManage.getInstance("user_verify").put("user_verify_interval", target_time);
    }

    public static long getSysCancelAuthInterTime() {
        long result = TDLocalSandboxManage.getInstance("user_verify").getLong("user_verify_interval");
        return result;
    }

    /**
     * 清除用户登录的时间值
     */
    public static void cleanVerifyTime(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        TDLocalSandboxManage.getInstance("user_verify").remove(email);
    }

    /**
     * 用户上次登录的时间
     */
    public static long getVerifyTime(String email) {
        if (TextUtils.isEmpty(email)) {
            return 0;
        }
        // An empty email gives 0, the same value as an email with no recorded time would show as
        // "never verified".
        return TDLocalSandboxManage.getInstance("user_verify").getLong(email);
    }

    /**
     * 保存用户迁移信息
     */
    public static void saveMigrateUser(MigrateUser migrateUser) {
        if (gson == null) {
            BCLLog.e("gson == null");
            return;
        }
        // A null argument stores an empty string, which is how saveUserInfo clears migration on
        // logout.
        String value = migrateUser == null ? "" : gson.toJson(migrateUser);
        TDLocalSandboxManage.getInstance("migrateUser").put("migrateUser", value);
    }

    /**
     * 获取当前用户是否在迁移的数据
     */
    public static MigrateUser getCurMigrateUser(String curDealwithUserName) {
        MigrateUser migrateUser = getMigrateUser();
        if (migrateUser == null) return null;
        // The record is returned only for the user it was created for; TextUtils.equals also
        // treats two null names as a match.
        if (TextUtils.equals(migrateUser.getOriginalUserName(), curDealwithUserName)) {
            return migrateUser;
        }
        return null;
    }

    /**
     * 直接取迁移的用户
     */
    public static MigrateUser getMigrateUser() {
        if (gson == null) {
            BCLLog.e("gson == null");
            return null;
        }
        String userinfo = TDLocalSandboxManage.getInstance("migrateUser").getString("migrateUser");
        // Unlike getMigrateDevice this parse has no try, so a malformed stored value throws to the
        // caller.
        MigrateUser migrateUser = gson.fromJson(userinfo, MigrateUser.class);
        return migrateUser;
    }

    /**
     * 保存进度对象
     */
    public static void saveMigrateDevice(MigrateProgressBean migrateUser) {
        if (gson == null) {
            BCLLog.e("gson == null");
            return;
        }
        if (migrateUser == null) {
            BCLLog.e("migrateUser == null");
            return;
        }
        String devices = gson.toJson(migrateUser);

        TDLocalSandboxManage.getInstance("migrateDevices").put("migrateDevices", devices);
    }

    /**
     * 获取服务端进度
     */
    public static MigrateProgressBean getMigrateDevice() {
        if (gson == null) {
            BCLLog.e("gson == null");
            return null;
        }
        String userinfo = TDLocalSandboxManage.getInstance("migrateDevices").getString("migrateDevices");
        // The TypeToken supplies the full type to Gson; a parse failure is swallowed and null is
        // returned.
        TypeToken<MigrateProgressBean> typeToken =
                new TypeToken<MigrateProgressBean>() {
                };
        MigrateProgressBean migrateDevices = null;
        try {
            migrateDevices = gson.fromJson(userinfo, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return migrateDevices;
    }

    /**
     * 保存是否在迁移中的这个状态
     */
    public static void saveIsMigrating(boolean isMigrating) {
        // Stored as a single global flag, not per user.
        TDLocalSandboxManage.getInstance("migrateStatus").put("migrateStatus", isMigrating);
    }

    /**
     * 是否在迁移中
     */
    public static boolean getIsMigrating() {
        return TDLocalSandboxManage.getInstance("migrateStatus").getBoolean("migrateStatus");
    }

    public static String calVisitorPassword(String visitorName) {
        StringBuilder stringBuilder = new StringBuilder(visitorName);
        String realPassword = MD5Utils.stringToMD5(stringBuilder.reverse()
                .toString());
        // The name is reversed before hashing, and the guard leaves an empty string when no usable
        // digest comes back.
        if (realPassword == null || realPassword.length() < 4) {
            return "";
        }
        // 取MD5的前4位和后4位
        realPassword = realPassword.substring(0, 4) + realPassword
                .substring(realPassword.length() - 4);

        // The result is 8 characters, the digest's first 4 and last 4 hex digits, e.g. a digest of
        // the form "abcd…wxyz" gives "abcdwxyz".
        return realPassword;
    }
}
