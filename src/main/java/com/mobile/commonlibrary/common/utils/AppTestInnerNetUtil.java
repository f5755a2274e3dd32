/*
 * Persists test-environment switches in named TDLocalSandboxManage stores. The inner-network flag
 * lives in "appInnerNet", the test-cloud flag and host in "appCloudConfig", and a pay whitelist in
 * "payWhiteList" as JSON array text. Each method returns early, or returns false, "" or null, when
 * context is null. isUserInPayWhiteList reads the saved array back through getPayWhiteList and
 * compares the account with each entry.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import org.json.JSONArray;
import org.json.JSONException;

//用于APP测试环境和云平台的开关
public class AppTestInnerNetUtil {
    /**
     * Key names shared by each setter and getter pair; renaming them orphans values already saved.
     */
    private static final String INNERNET_STATE = "appInnerNet_state";
    private static final String CLOUDTEST_STATE = "cloudTestState";

    /**
     * 设置内网测试开关
     *
     * @param context 上下文
     * @param isOpen  EasyLive内网测试服务器开关
     */
    public static void setAppTestInnerNet(Context context, boolean isOpen) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("appInnerNet").put(INNERNET_STATE, isOpen);
    }

    /**
     * 获取内网测试开关状态
     *
     * @param context 上下文
     * @return true：打开内测服务器  false：关闭内测服务器
     */
    public static boolean getAppInnerNetState(Context context) {
        if (context == null) {
            return false;
        }
        // Returns false when nothing was saved, so the inner network is off by default.
        return TDLocalSandboxManage.getInstance("appInnerNet").getBoolean(INNERNET_STATE, false);
    }


    /**
     * 是否测试平台
     *
     * @param context 上下文
     * @param isOpen  是否测试平台
     */
    public static void setAppTestCloud(Context context, boolean isOpen) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("appCloudConfig").put(CLOUDTEST_STATE, isOpen);
    }

    /**
     * 获取是否测试平台
     *
     * @param context   上下文
     * @return 是否测试平台
     */
    public static boolean getAppIsTestCloud(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("appCloudConfig").getBoolean(CLOUDTEST_STATE, false);
    }

    /**
     * 设置平台Host
     *
     * @param context 上下文
     * @param host    平台host
     */
    public static void setAppTestCloudHost(Context context, String host) {
        if (context == null) {
            return;
        }
        // Stored in the same store as the test-cloud flag; the getter returns "" when unset or
        // when context is null.
        TDLocalSandboxManage.getInstance("appCloudConfig").put("cloudTestHost", host);
    }

    /**
     * 获取平台Host
     *
     * @param context 上下文
     * @return 平台host
     */
    public static String getAppTestCloudHost(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("appCloudConfig").getString("cloudTestHost", "");
    }


	/**
	 * 保存可支付测试账号(只在测试版生效)
	 *
	 * @param context       context
	 * @param jsonArray jsonArray
	 */
	public static void savePayWhiteList(Context context, JSONArray jsonArray) {
		if (context == null) {
			return;
		}
		// A null array is saved as "", which getPayWhiteList cannot parse, so it returns null and
		// no account matches.
		final String stringOfArray = jsonArray == null ? "" : jsonArray.toString();
		TDLocalSandboxManage.getInstance("payWhiteList").put("payWhiteList", stringOfArray);
	}

	/**
	 * 获取可支付账号列表(只在测试版生效)
	 *
	 * @param context 上下文
	 * @return 账号列表（JSONArray）
	 */
	private static JSONArray getPayWhiteList(Context context) {
		if (context == null) {
			return null;
		}
		// The default "[]" parses to an empty array when nothing was saved. Text that fails to
		// parse is printed and yields null.
		final String jsonOfArrayString = TDLocalSandboxManage.getInstance("payWhiteList").getString("payWhiteList", "[]");
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonOfArrayString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 判断当前用户是否可支付测试
	 *
	 * @param context       上下文
	 * @param targetAccount 指定账号
	 * @param isIgnoreCase  是否忽略大小写
	 * @return 是否可测试支付（true：可 false：不可）
	 */
	public static boolean isUserInPayWhiteList(Context context, String targetAccount, boolean isIgnoreCase) {
		// An empty account returns false before storage is read. A null context also ends in false
		// through getPayWhiteList.
		if (TextUtils.isEmpty(targetAccount)) {
			return false;
		}
		JSONArray jsonArray = getPayWhiteList(context);
		if (jsonArray == null) {
			return false;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			// optString turns non-string entries into their text and missing ones into "", which
			// is skipped. Example: with ["Tester"] and "tester", only isIgnoreCase true matches.
			String user = jsonArray.optString(i);
			if (TextUtils.isEmpty(user)) {
				continue;
			}
			boolean isSame;
			if (isIgnoreCase) {
				isSame = user.equalsIgnoreCase(targetAccount);
			} else {
				isSame = TextUtils.equals(user, targetAccount);
			}
			if (isSame) {
				return true;
			}
		}
		return false;
	}
}
