/*
 * Persists the signed-in user record and a history of login accounts, grouped by region and
 * account type, in sandboxed key-value storage. The user record is written as Gson JSON, encrypted
 * with AESUtil when that yields text, and read back by trying decryption first and falling back to
 * the raw string. Account lists are stored whole as JSON under keys built from type and region.
 * addAccount and removeAccount each load a list, change it and save it back. The context-based
 * addAccount derives type, region and an encrypted password from the current user, then hands off
 * to the core addAccount, which dedupes by account name, sorts newest first and trims past the
 * cap.
 */
package com.brirevio.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.LoginAccount;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoginUtils {
    /**
     * Used only for the user record; the account lists go through GsonUtils instead.
     */
    private static Gson gson = new Gson();
    /**
     * reCompareAccountList removes at most one entry per call, so lists stay at this size only
     * while each save adds at most one account.
     */
    private static int MAX_LOGIN_ACCOUNT_COUNT = 20;//最多存储登录过的登录账号个数
    /**
     * These type strings become part of the storage key, so PHONE and EMAIL histories for one
     * region are kept apart.
     */
    public static final String LOGIN_ACCOUNT_TYPE_PHONE = "PHONE";
    public static final String LOGIN_ACCOUNT_TYPE_EMAIL = "EMAIL";

    //对列表默认排序规则
    public static class LoginAccountComparator implements Comparator<LoginAccount> {

        @Override
        public int compare(LoginAccount o1, LoginAccount o2) {
            if (o1 == null || o2 == null)
                return 0;
            // Arguments are swapped to sort by updateTime descending, so an account updated at
            // 2000 comes before one updated at 1000, and the oldest ends up last. A null entry
            // compares equal to anything.
            return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
        }
    }

    /**
     * Returns an empty User when context or gson is null; when nothing is stored, the empty string
     * is parsed and Gson yields null, so callers can receive null as well.
     */
    public static User getUserInfo(Context context) {
        User userInfo = new User();
        if (context == null) {
            BCLLog.e("context == null");
            return userInfo;
        }
        if (gson == null) {
            BCLLog.e("gson == null");
            return userInfo;
        }
        String userInfoStr = TDLocalSandboxManage.getInstance("user_login").getString("user_info", "");
        //TODO 保存的时候统一为已加密的，这里特意兼容未加密的userInfoStr
        String decryptUserInfo = null;
        // Stored text may be ciphertext or plain JSON; if decryption throws or returns empty, the
        // raw stored string is parsed as JSON instead.
        try {
            decryptUserInfo = AESUtil.decrypt(userInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(decryptUserInfo)) {
            userInfoStr = decryptUserInfo;
        }
        userInfo = gson.fromJson(userInfoStr, User.class);
        return userInfo;
    }

    /**
     * Null context or user leaves the stored record untouched.
     */
    public static void saveUserInfo(Context context, User userInfo) {
        if (context == null || userInfo == null) {
            BCLLog.e("context == null || user == null");
            return;
        }
        if (gson == null) {
            BCLLog.e("gson == null");
            return;
        }
        //保存时加密，加密失败则存明文
        String userInfoStr = gson.toJson(userInfo);
        // Plain JSON is written if encryption throws or returns empty, which is why getUserInfo
        // must accept both forms.
        try {
            String encryptUserInfo = AESUtil.encrypt(userInfoStr);
            if (!TextUtils.isEmpty(encryptUserInfo)) {
                userInfoStr = encryptUserInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TDLocalSandboxManage.getInstance("user_login").put("user_info", userInfoStr);
    }

    /**
     * Removal matches by exact account string within the list for this region and type; an empty
     * stored list or a missing account exits before anything is written.
     */
    public static void removeAccount(String userCountryAbbreviation, String loginAccountType, String account) {
        if (TextUtils.isEmpty(account)) {
            BCLLog.e("removeAccount:TextUtils.isEmpty(account)");
            return;
        }
        if (TextUtils.isEmpty(userCountryAbbreviation) || TextUtils.isEmpty(loginAccountType)) {
            BCLLog.e("removeAccount:TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(type)");
            return;
        }
        List<LoginAccount> loginAccountList = getLoginAccount(userCountryAbbreviation, loginAccountType);
        LoginAccount loginAccount = getLoginAccountByUserName(account, loginAccountList);
        if (loginAccount == null) {
            BCLLog.e("removeAccount:loginAccount == null");
            return;
        }
        try {
            loginAccountList.remove(loginAccount);
        } catch (Exception e) {
            BCLLog.e("removeAccount:" + e.getMessage());
        }
        // The whole remaining list is written back; removing the last account stores an empty JSON
        // array rather than deleting the key.
        saveLoginAccount(userCountryAbbreviation, loginAccountType, loginAccountList);
    }

    /**
     * 添加登录账号 不允许account或password为null、不允许country、type为null 以country、type为key保存登录账号信息
     * 不会出现同个地区同个账号存了两次 只存最新的password 按登录时间从新到旧排序 如果超过20个注册账户 移除最旧登录的用户（时间最久的）
     */
    public static void addAccount(String userCountryAbbreviation, String loginAccountType, LoginAccount loginAccount) {
        if (loginAccount == null) {
            BCLLog.e("addAccount:account == null");
            return;
        }
        if (TextUtils.isEmpty(loginAccount.getAccount()) || TextUtils.isEmpty(loginAccount.getPassword())) {
            BCLLog.e("addAccount:TextUtils.isEmpty(account.getAccount()) || TextUtils.isEmpty(account.getPassword())");
            return;
        }
        // The timestamp is set on the caller's object before the region and type check, so it is
        // changed even when the method then returns early.
        loginAccount.setUpdateTime(System.currentTimeMillis());
        if (TextUtils.isEmpty(userCountryAbbreviation) || TextUtils.isEmpty(loginAccountType)) {
            BCLLog.e("addAccount:TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(type)");
            return;
        }
        List<LoginAccount> loginAccountList = getLoginAccount(userCountryAbbreviation, loginAccountType);
        // getLoginAccount gives null both when nothing is stored yet and when stored JSON fails to
        // parse, so either case starts a fresh list.
        if (loginAccountList == null) {
            loginAccountList = new ArrayList<>();
        }

        // An existing entry with the same account string keeps its own userId and only takes the
        // new password and time; the passed object is then discarded.
        LoginAccount account2 = getLoginAccountByUserName(loginAccount.getAccount(), loginAccountList);
        if (account2 == null) {//从未存储过这个账号
            loginAccountList.add(loginAccount);
        } else {//已经存储过 刷新下存储时间 更新下密码
            account2.setPassword(loginAccount.getPassword());
            account2.setUpdateTime(System.currentTimeMillis());
        }
        // Sorting must run before the trim so that the entry removed from the end is the least
        // recently updated one.
        reCompareAccountList(loginAccountList);
        saveLoginAccount(userCountryAbbreviation, loginAccountType, loginAccountList);
    }

    //刷新列表顺序 并超过上限后移除最久远的用户
    private static void reCompareAccountList(List<LoginAccount> loginAccountList) {
        // Lists of zero or one entry are neither sorted nor trimmed, which cannot exceed the cap
        // of 20.
        if (loginAccountList != null && loginAccountList.size() >= 2) {
            Collections.sort(loginAccountList, new LoginAccountComparator());
            if (loginAccountList.size() > MAX_LOGIN_ACCOUNT_COUNT) {//超最大值了 移除最旧那个
                try {
                    // With 21 entries sorted newest first, index 20 is the oldest and is dropped,
                    // leaving 20.
                    loginAccountList.remove(loginAccountList.size() - 1);
                } catch (Exception e) {
                    BCLLog.e("reCompareAccountList:" + e.getMessage());
                }
            }
        }
    }

    //将当前登录的账号存储一下
    public static void addAccount(Context context) {
        // If the stored user record is null, the overload below logs and stores nothing.
        User userInfo = getUserInfo(context);
        addAccount(context, userInfo);
    }

    public static void addAccount(Context context, User userInfo) {
        if (userInfo == null) {
            BCLLog.e("addAccount:userInfo == null");
            return;
        }
        //游客的账号就不存了
        if (!TextUtils.isEmpty(userInfo.getEmail()) && userInfo.getEmail().endsWith("@visitor.com")) {
            return;
        }
        // Without a password there is nothing to remember for later login, so the account is
        // skipped.
        if (TextUtils.isEmpty(userInfo.getPassword())) {
            return;
        }
        int loginType = -1;
        // Phone takes precedence: a user with both phone and email is recorded under PHONE with
        // the phone number as the account.
        if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
            loginType = 1;
        } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
            loginType = 2;
        }
        if (loginType == -1) {
            BCLLog.e("addAccount:loginType == -1");
            return;
        }
        if (context == null) {
            BCLLog.e("addAccount:context == null");
            return;
        }
        String loginAccountType = getLoginAccountTypeByLoginType(loginType);
        // The region part of the storage key comes from the current domain abbreviation, not from
        // the user record.
        String domainAbbreviation = AreaUtil.getDomainAbbreviation(context);
        LoginAccount loginAccount = new LoginAccount();
        if (userInfo != null) {
            String account = loginType == 1 ? userInfo.getPhoneNum() : userInfo.getEmail();
            loginAccount.setUserId(userInfo.getStrId());
            loginAccount.setAccount(account);
            loginAccount.setUpdateTime(System.currentTimeMillis());
            try {//密码为加密的
                // The history holds the AESUtil.encrypt output rather than the plain password; if
                // encryption throws, no password is set here.
                loginAccount.setPassword(AESUtil.encrypt(userInfo.getPassword()));
            } catch (Exception e) {
                BCLLog.e("addUserAccount:" + e.getMessage());
            }
            addAccount(domainAbbreviation, loginAccountType, loginAccount);
        }
    }

    /**
     * Any value other than 1, including -1, maps to EMAIL.
     */
    public static String getLoginAccountTypeByLoginType(int loginType) {
        if (loginType == 1) {
            return LoginUtils.LOGIN_ACCOUNT_TYPE_PHONE;
        }
        return LoginUtils.LOGIN_ACCOUNT_TYPE_EMAIL;
    }

    /**
     * Linear scan that returns the first non-null entry whose account string equals userName
     * exactly; null name or list yields null.
     */
    private static LoginAccount getLoginAccountByUserName(String userName, List<LoginAccount> loginAccountList) {
        if (userName == null || loginAccountList == null) {
            return null;
        }
        for (LoginAccount loginAccount : loginAccountList) {
            if (loginAccount == null)
                continue;
            if (TextUtils.equals(loginAccount.getAccount(), userName)) {
                return loginAccount;
            }
        }
        return null;
    }

    /**
     * 获取之前存储的登录账号信息
     */
    public static ArrayList<LoginAccount> getLoginAccount(String countryAbbreviation, String loginAccountType) {
        if (TextUtils.isEmpty(countryAbbreviation) || TextUtils.isEmpty(loginAccountType)) {
            BCLLog.e("getLoginAccount:TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(type)");
            return null;
        }
        // For type PHONE and region US the key is LOGIN_ACCOUNT_PHONE_US; saveLoginAccount must
        // build the identical key.
        String key = "LOGIN_ACCOUNT_" + loginAccountType + "_" + countryAbbreviation;
        ArrayList<LoginAccount> loginAccounts = null;
        // Storage is not read when there is no application instance, so the result is null.
        if (AApplication.getInstance() == null) {
            BCLLog.e("getLoginAccount:context == null");
            return loginAccounts;
        }
        String loginAccountString = TDLocalSandboxManage.getInstance("LOGIN_ACCOUNT").getString(key, "");
        try {
            // Malformed JSON is logged and leaves the result null, the same as an empty store.
            loginAccounts = GsonUtils.fromJson(loginAccountString, new TypeToken<ArrayList<LoginAccount>>() {
            }.getType());
        } catch (Exception e) {
            BCLLog.e("getLoginAccount:" + e.getMessage());
        }
        return loginAccounts;
    }

    public static void saveLoginAccount(String userCountryAbbreviation, String loginAccountType, List<LoginAccount> loginAccountList) {
        if (TextUtils.isEmpty(userCountryAbbreviation) || TextUtils.isEmpty(loginAccountType)) {
            BCLLog.e("saveLoginAccount:TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(type)");
            return;
        }
        String key = "LOGIN_ACCOUNT_" + loginAccountType + "_" + userCountryAbbreviation;
        // If the list is null or serialization throws, an empty string is written, which later
        // reads back as null, as if nothing were stored.
        String value = "";
        if (loginAccountList != null) {
            try {
                value = GsonUtils.toJson(loginAccountList);
            } catch (Exception e) {
                BCLLog.e("saveLoginAccount:" + e.getMessage());
            }
        }
        // This check runs after serialization, so nothing is written without an application
        // instance.
        if (AApplication.getInstance() == null) {
            BCLLog.e("saveLoginAccount:context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("LOGIN_ACCOUNT").put(key, value);
    }

    /**
     * 判断给定的字符串是电话号码还是邮箱，如果有@则为邮箱，否则为电话号码
     */
    public static boolean checkIsEmail(String phoneOrEmail) {
        boolean isEmail = false;
        if (TextUtils.isEmpty(phoneOrEmail)) {
            return isEmail;
        }
        // Only the presence of '@' decides: "a@b" is an email, "5551234" is a phone, and null or
        // empty is not an email.
        isEmail = phoneOrEmail.contains("@");
        return isEmail;
    }

}
