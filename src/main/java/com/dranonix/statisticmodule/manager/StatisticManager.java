/*
 * Wraps the analytics SDK behind a lazily created singleton. preInit and init configure the SDK,
 * the onEvent overloads report events, and the remaining methods pass page, lifecycle and error
 * calls straight through. For an event id containing an underscore, each onEvent reports the part
 * before the first underscore as the event. The first two overloads use the full id as the
 * attribute key. Ids starting with "VSM2" are also written to the debug log before reporting.
 */
package com.dranonix.statisticmodule.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class StatisticManager {

    private static StatisticManager statisticManager;

    /**
     * Creates the instance on the first call, re-checking inside the class lock.
     */
    public static StatisticManager getInstance() {
        if (statisticManager == null) {
            synchronized (StatisticManager.class) {
                if (statisticManager == null) {
                    statisticManager = new StatisticManager();
                }
            }
        }
        return statisticManager;
    }

    private StatisticManager() {
    }

    /**
     * Turns SDK logging off and pre-initializes, passing null for the two remaining arguments.
     */
    public void preInit(Context context) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(context, null, null);//预初始化
    }

    /**
     * Also enables process event collection and sets page collection to automatic mode.
     */
    public void init(Context context) {
        //初始化组件化基础库
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Builds a one-entry map, so param("a", "b") yields {a=b}.
     */
    public static HashMap<String, String> param(String type, String event) {
        HashMap<String, String> param;
        param = new HashMap<>();
        param.put(type, event);
        return param;
    }

    /**
     * 是否是VSM2漏斗统计
     */
    private static boolean isVSM2Event(String id) {
        return !TextUtils.isEmpty(id) && id.startsWith("VSM2");
    }


    /**
     * 友盟统计
     */
    public void onEvent(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (isVSM2Event(id)) {
            Log.d("[VSMFunnel-TDMobClick]", "event:" + id + " ,lable:" + id);
        }
        // For example, "page_open_click" is reported as event "page" with
        // {page_open_click=page_open_click}. An id that starts with "_" gives an empty event name.
        if (id.contains("_")) {
            MobclickAgent.onEvent(context, id.split("_")[0], param(id, id));
        } else {
            MobclickAgent.onEvent(context, id, param(id, id));
        }
    }

    public void onEvent(Context context, String id, String param) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (isVSM2Event(id)) {
            Log.d("[VSMFunnel-TDMobClick]", "event:" + id + " ,lable:" + param);
        }
        // This uses the same naming rule as the single-argument overload, but the attribute value
        // is the caller's param: ("share_wx", "ok") reports "share" with {share_wx=ok}.
        if (id.contains("_")) {
            MobclickAgent.onEvent(context, id.split("_")[0], param(id, param));
        } else {
            MobclickAgent.onEvent(context, id, param(id, param));
        }
    }

    public void onEvent(Context context, String id, Map<String, String> param) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (isVSM2Event(id)) {
            Log.d("[VSMFunnel-TDMobClick]", "event:" + id + " ,lable:" + param);
        }
        // Here the caller's map is sent unchanged, so the full id is not added as a key.
        if (id.contains("_")) {
            MobclickAgent.onEvent(context, id.split("_")[0], param);
        } else {
            MobclickAgent.onEvent(context, id, param);

        }
    }

    /**
     * This method and those below it forward directly to the SDK with no null or empty checks.
     */
    public void onPageStart(String pagename) {
        MobclickAgent.onPageStart(pagename);
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onPageEnd(String pagename) {
        MobclickAgent.onPageEnd(pagename);
    }

    public void reportError(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }
}
