/*
 * Sends funnel analytics events with the VSM2_ prefix to StatisticManager, each carrying a
 * four-segment label whose first segment must come from a fixed allowed set. Static tables map a
 * subscription id or a package name to a group code and a price code. trackPackageAction resolves
 * the package, builds the event name and hands off to trackEvent, which checks the stored
 * new-event switch, the name, the from value and the label shape before reporting. Exposure events
 * are deduplicated in a process-wide set until resetExposeRecord clears it. The URL helper
 * rewrites the query, or the query inside a hash fragment, so that from comes first.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.commonlibrary.common.init.InitApplication;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * VSM 选套餐漏斗埋点工具类（v2）。
 *
 * 事件命名：
 *   包行为事件 `VSM2_{动作}_{套餐组编号}`：动作∈{select,confirm,paid}，
 *       组编号∈{s1c,s1a,s2c,s2a,d1c,d1a,g1c,g1a,g2c,g2a,gxc,wlc,other}
 *   页面/点击归因事件 `VSM2_{动作}`：取值见 VALID_PLAIN_EVENTS。
 *
 * 标签（label）固定四段，用 '-' 连接，第 1 段为 from，空段用 '@'。
 *
 *   - label 第 1 段 from 取值收敛到枚举 VALID_FROM；
 *   - 曝光 `VSM2_expose` 按 key 全局去重一次（trackExposeOnce）；
 *   - appendFromQueryToURL 给 URL 设置 `from={枚举}`，保留其余参数。
 *
 * 开关（读不到时取默认值）：
 *   - kVSMFunnelNewEnabled：是否上报 VSM2_ 新事件（默认 true）；
 *   - kVSMFunnelDualReportEnabled：是否保留旧事件双轨上报（默认 true），本类只负责读写；
 *   - kVSMFunnelLogEnabled：是否打印 debug 日志（默认 false）。
 */
public final class VSMFunnelTracker {

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private VSMFunnelTracker() {
    }

    /**
     * SharedPreferences file that holds the three boolean switches. Renaming it orphans the stored
     * values, and every switch then falls back to its default.
     */
    private static final String PREF_NAME = "vsm_funnel_prefs";
    private static final String KEY_NEW_ENABLED = "kVSMFunnelNewEnabled";
    private static final String KEY_DUAL_ENABLED = "kVSMFunnelDualReportEnabled";
    private static final String KEY_LOG_ENABLED = "kVSMFunnelLogEnabled";
    private static final String TAG = "VSMFunnel";

    // =====================================================================
    // label 第 1 段 from 取值域
    //   - <type>_cloud / <type>_ai：<type> 为 mine/devlist/devconf/realplay/playback/alarm/ad/points/push/msg
    //   - order
    //   - 免费开通：<type>_cloud_free / <type>_ai_free（devlist/playback/alarm/realplay）
    //   - 过期/逾期：devlist_expire / devlist_overdue
    // =====================================================================
    private static final Set<String> VALID_FROM;
    static {
        // The set is filled once during class initialisation and is only read afterwards. Any from
        // value missing here makes trackEvent drop the event with reason bad_from.
        Set<String> s = new HashSet<>();
        // 续费/开通（cloud/ai）
        s.add("mine_cloud"); s.add("mine_ai");
        s.add("devlist_cloud"); s.add("devlist_ai");
        s.add("devconf_cloud"); s.add("devconf_ai");
        s.add("realplay_cloud"); s.add("realplay_ai");
        s.add("playback_cloud"); s.add("playback_ai");
        s.add("alarm_cloud"); s.add("alarm_ai");
        // 广告/积分/订单/推送/消息
        s.add("ad_cloud"); s.add("ad_ai");
        s.add("points_cloud"); s.add("points_ai");
        s.add("order");
        s.add("push_cloud"); s.add("push_ai");
        s.add("msg_cloud"); s.add("msg_ai");
        // 免费开通
        s.add("devlist_cloud_free"); s.add("devlist_ai_free");
        s.add("playback_cloud_free"); s.add("playback_ai_free");
        s.add("alarm_cloud_free"); s.add("alarm_ai_free");
        s.add("realplay_cloud_free"); s.add("realplay_ai_free");
        // 过期/逾期
        s.add("devlist_expire");
        s.add("devlist_overdue");
        VALID_FROM = s;
    }

    // =====================================================================
    // 套餐组：s1c/s1a/s2c/s2a/d1c/d1a/g1c/g1a/g2c/g2a/gxc/wlc（未匹配归 other）
    // 原价格编号 pNN（各组内序）；按产品订阅ID 与套餐名称双映射。
    // =====================================================================
    private static final Map<String, String[]> PACKAGE_ID_MAP = new HashMap<>();   // productSubscriptionId -> [groupCode, "pNN"]
    /**
     * Consulted only when the id lookup misses or no id is given. Both maps hold {groupCode, pNN}
     * pairs, and resolvePackage returns those arrays as they are.
     */
    private static final Map<String, String[]> PACKAGE_NAME_MAP = new HashMap<>(); // packageName -> [groupCode, "pNN"]

    static {
        // s1c：云存-单通道-7天循环（4档）
        PACKAGE_ID_MAP.put("single_chn_only_pay_eventResource_7_month_autoRenew", new String[]{"s1c", "p01"});
        // Within a group, the id entry and the name entry for the same tier carry the same pNN.
        // resolvePackage therefore yields the same pair whichever key matches.
        PACKAGE_ID_MAP.put("single_chn_only_pay_eventResource_7", new String[]{"s1c", "p02"});
        PACKAGE_ID_MAP.put("single_chn_only_pay_eventResource_7_year", new String[]{"s1c", "p03"});
        PACKAGE_ID_MAP.put("single_chn_only_pay_eventResource_7_lifetime", new String[]{"s1c", "p04"});
        PACKAGE_NAME_MAP.put("云存-单通道-7天循环-连续包月", new String[]{"s1c", "p01"});
        PACKAGE_NAME_MAP.put("云存-单通道-7天循环-1月", new String[]{"s1c", "p02"});
        PACKAGE_NAME_MAP.put("云存-单通道-7天循环-1年", new String[]{"s1c", "p03"});
        PACKAGE_NAME_MAP.put("云存-单通道-7天循环-终身", new String[]{"s1c", "p04"});

        // s1a：AI-单通道（4档）
        PACKAGE_ID_MAP.put("single_chn_only_pay_cloud_ai_1month_autoRenew", new String[]{"s1a", "p01"});
        PACKAGE_ID_MAP.put("single_chn_only_pay_cloud_ai_1month", new String[]{"s1a", "p02"});
        PACKAGE_ID_MAP.put("single_chn_only_pay_cloud_ai_1year", new String[]{"s1a", "p03"});
        PACKAGE_ID_MAP.put("single_chn_only_pay_cloud_ai_lifetime", new String[]{"s1a", "p04"});
        PACKAGE_NAME_MAP.put("AI-单通道-7天循环-连续包月", new String[]{"s1a", "p01"});
        PACKAGE_NAME_MAP.put("AI-单通道-7天循环-1月", new String[]{"s1a", "p02"});
        PACKAGE_NAME_MAP.put("AI-单通道-7天循环-1年", new String[]{"s1a", "p03"});
        PACKAGE_NAME_MAP.put("AI-单通道-7天循环-终身", new String[]{"s1a", "p04"});

        // s2c：单通道支持免费（11档）
        //   p01=免费月套餐-7天(3天)报警-单通道支持免费
        PACKAGE_ID_MAP.put("single_chn_td_cloud_reduction_3", new String[]{"s2c", "p01"});
        //   p02..p05=云存-单通道支持免费-7天循环（4档）
        PACKAGE_ID_MAP.put("single_chn_eventResource_7_month_autoRenew", new String[]{"s2c", "p02"});
        PACKAGE_ID_MAP.put("single_chn_eventResource_7", new String[]{"s2c", "p03"});
        PACKAGE_ID_MAP.put("single_chn_eventResource_7_year", new String[]{"s2c", "p04"});
        PACKAGE_ID_MAP.put("single_chn_eventResource_7_lifetime", new String[]{"s2c", "p05"});
        //   p06..p09=云存-单通道支持免费-3天循环（1年,终身,2年,3年）
        PACKAGE_ID_MAP.put("single_chn_eventResource_3_year", new String[]{"s2c", "p06"});
        PACKAGE_ID_MAP.put("single_chn_eventResource_3_lifetime", new String[]{"s2c", "p07"});
        PACKAGE_ID_MAP.put("single_chn_eventResource_3_2year", new String[]{"s2c", "p08"});
        PACKAGE_ID_MAP.put("single_chn_eventResource_3_3year", new String[]{"s2c", "p09"});
        //   p10,p11=云存-单通道支持免费-7天循环（2年,3年）
        PACKAGE_ID_MAP.put("single_chn_eventResource_7_2year", new String[]{"s2c", "p10"});
        PACKAGE_ID_MAP.put("single_chn_eventResource_7_3year", new String[]{"s2c", "p11"});
        // s2c packageName
        PACKAGE_NAME_MAP.put("免费月套餐-7天(3天)报警-单通道支持免费", new String[]{"s2c", "p01"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-7天循环-连续包月", new String[]{"s2c", "p02"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-7天循环-1月", new String[]{"s2c", "p03"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-7天循环-1年", new String[]{"s2c", "p04"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-7天循环-终身", new String[]{"s2c", "p05"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-3天循环-1年", new String[]{"s2c", "p06"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-3天循环-终身", new String[]{"s2c", "p07"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-3天循环-2年", new String[]{"s2c", "p08"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-3天循环-3年", new String[]{"s2c", "p09"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-7天循环-2年", new String[]{"s2c", "p10"});
        PACKAGE_NAME_MAP.put("云存-单通道支持免费-7天循环-3年", new String[]{"s2c", "p11"});

        // s2a：AI-单通道支持免费（5档）
        PACKAGE_ID_MAP.put("single_chn_cloud_ai_free", new String[]{"s2a", "p01"});
        PACKAGE_ID_MAP.put("single_chn_cloud_ai_1month_autoRenew", new String[]{"s2a", "p02"});
        PACKAGE_ID_MAP.put("single_chn_cloud_ai_1month", new String[]{"s2a", "p03"});
        PACKAGE_ID_MAP.put("single_chn_cloud_ai_1year", new String[]{"s2a", "p04"});
        PACKAGE_ID_MAP.put("single_chn_cloud_ai_1month_lifetime", new String[]{"s2a", "p05"});
        PACKAGE_NAME_MAP.put("AI-单通道支持免费-7天循环-免费15天", new String[]{"s2a", "p01"});
        PACKAGE_NAME_MAP.put("AI-单通道支持免费-7天循环-连续包月", new String[]{"s2a", "p02"});
        PACKAGE_NAME_MAP.put("AI-单通道支持免费-7天循环-1月", new String[]{"s2a", "p03"});
        PACKAGE_NAME_MAP.put("AI-单通道支持免费-7天循环-1年", new String[]{"s2a", "p04"});
        PACKAGE_NAME_MAP.put("AI-单通道支持免费-7天循环-终身", new String[]{"s2a", "p05"});

        // d1c：双通道支持免费（p01 仅按名称映射）
        PACKAGE_ID_MAP.put("dual_chn_eventResource_7_month_autoRenew", new String[]{"d1c", "p02"});
        PACKAGE_ID_MAP.put("dual_chn_eventResource_7", new String[]{"d1c", "p03"});
        PACKAGE_ID_MAP.put("dual_chn_eventResource_7_year", new String[]{"d1c", "p04"});
        PACKAGE_ID_MAP.put("dual_chn_eventResource_7_lifetime", new String[]{"d1c", "p05"});
        PACKAGE_NAME_MAP.put("免费月套餐-双通道7天报警", new String[]{"d1c", "p01"});
        PACKAGE_NAME_MAP.put("云存-双通道支持免费-7天循环-连续包月", new String[]{"d1c", "p02"});
        PACKAGE_NAME_MAP.put("云存-双通道支持免费-7天循环-1月", new String[]{"d1c", "p03"});
        PACKAGE_NAME_MAP.put("云存-双通道支持免费-7天循环-1年", new String[]{"d1c", "p04"});
        PACKAGE_NAME_MAP.put("云存-双通道支持免费-7天循环-终身", new String[]{"d1c", "p05"});

        // d1a：AI-双通道支持免费（5档）
        PACKAGE_ID_MAP.put("dual_chn_cloud_ai_free", new String[]{"d1a", "p01"});
        PACKAGE_ID_MAP.put("dual_chn_cloud_ai_1month_autoRenew", new String[]{"d1a", "p02"});
        PACKAGE_ID_MAP.put("dual_chn_cloud_ai_1month", new String[]{"d1a", "p03"});
        PACKAGE_ID_MAP.put("dual_chn_cloud_ai_1year", new String[]{"d1a", "p04"});
        PACKAGE_ID_MAP.put("dual_chn_cloud_ai_lifetime", new String[]{"d1a", "p05"});
        PACKAGE_NAME_MAP.put("AI-双通道支持免费-7天循环-免费15天", new String[]{"d1a", "p01"});
        PACKAGE_NAME_MAP.put("AI-双通道支持免费-7天循环-连续包月", new String[]{"d1a", "p02"});
        PACKAGE_NAME_MAP.put("AI-双通道支持免费-7天循环-1月", new String[]{"d1a", "p03"});
        PACKAGE_NAME_MAP.put("AI-双通道支持免费-7天循环-1年", new String[]{"d1a", "p04"});
        PACKAGE_NAME_MAP.put("AI-双通道支持免费-7天循环-终身", new String[]{"d1a", "p05"});

        // g1c：4G-单通道-7天循环（4档）
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_eventResource_7_month_autoRenew", new String[]{"g1c", "p01"});
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_eventResource_7", new String[]{"g1c", "p02"});
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_eventResource_7_year", new String[]{"g1c", "p03"});
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_eventResource_7_lifetime", new String[]{"g1c", "p04"});
        PACKAGE_NAME_MAP.put("云存-4G单通道-7天循环-连续包月", new String[]{"g1c", "p01"});
        PACKAGE_NAME_MAP.put("云存-4G单通道-7天循环-1月", new String[]{"g1c", "p02"});
        PACKAGE_NAME_MAP.put("云存-4G单通道-7天循环-1年", new String[]{"g1c", "p03"});
        PACKAGE_NAME_MAP.put("云存-4G单通道-7天循环-终身", new String[]{"g1c", "p04"});

        // g1a：AI-4G单通道（5档）
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_cloud_ai_free", new String[]{"g1a", "p01"});
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_cloud_ai_1month_autoRenew", new String[]{"g1a", "p02"});
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_cloud_ai_1month", new String[]{"g1a", "p03"});
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_cloud_ai_1year", new String[]{"g1a", "p04"});
        PACKAGE_ID_MAP.put("4g_single_chn_only_pay_cloud_ai_lifetime", new String[]{"g1a", "p05"});
        PACKAGE_NAME_MAP.put("AI-4G单通道-7天循环-免费15天", new String[]{"g1a", "p01"});
        PACKAGE_NAME_MAP.put("AI-4G单通道-7天循环-连续包月", new String[]{"g1a", "p02"});
        PACKAGE_NAME_MAP.put("AI-4G单通道-7天循环-1月", new String[]{"g1a", "p03"});
        PACKAGE_NAME_MAP.put("AI-4G单通道-7天循环-1年", new String[]{"g1a", "p04"});
        PACKAGE_NAME_MAP.put("AI-4G单通道-7天循环-终身", new String[]{"g1a", "p05"});

        // g2c：4G-双通道-7天循环（4档）
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_eventResource_7_month_autoRenew", new String[]{"g2c", "p01"});
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_eventResource_7", new String[]{"g2c", "p02"});
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_eventResource_7_year", new String[]{"g2c", "p03"});
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_eventResource_7_lifetime", new String[]{"g2c", "p04"});
        PACKAGE_NAME_MAP.put("云存-4G双通道-7天循环-连续包月", new String[]{"g2c", "p01"});
        PACKAGE_NAME_MAP.put("云存-4G双通道-7天循环-1月", new String[]{"g2c", "p02"});
        PACKAGE_NAME_MAP.put("云存-4G双通道-7天循环-1年", new String[]{"g2c", "p03"});
        PACKAGE_NAME_MAP.put("云存-4G双通道-7天循环-终身", new String[]{"g2c", "p04"});

        // g2a：AI-4G双通道（5档）
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_cloud_ai_free", new String[]{"g2a", "p01"});
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_cloud_ai_1month_autoRenew", new String[]{"g2a", "p02"});
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_cloud_ai_1month", new String[]{"g2a", "p03"});
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_cloud_ai_1year", new String[]{"g2a", "p04"});
        PACKAGE_ID_MAP.put("4g_dual_chn_only_pay_cloud_ai_lifetime", new String[]{"g2a", "p05"});
        PACKAGE_NAME_MAP.put("AI-4G双通道-7天循环-免费15天", new String[]{"g2a", "p01"});
        PACKAGE_NAME_MAP.put("AI-4G双通道-7天循环-连续包月", new String[]{"g2a", "p02"});
        PACKAGE_NAME_MAP.put("AI-4G双通道-7天循环-1月", new String[]{"g2a", "p03"});
        PACKAGE_NAME_MAP.put("AI-4G双通道-7天循环-1年", new String[]{"g2a", "p04"});
        PACKAGE_NAME_MAP.put("AI-4G双通道-7天循环-终身", new String[]{"g2a", "p05"});

        // gxc：7天报警两年免费套餐-GXGD-AKPT（1档）
        PACKAGE_ID_MAP.put("gxgd_akpt_td_cloud_reduction", new String[]{"gxc", "p01"});
        PACKAGE_NAME_MAP.put("7天报警两年免费套餐-GXGD-AKPT", new String[]{"gxc", "p01"});

        // wlc：7天报警月免费-白名单测试（1档）
        PACKAGE_ID_MAP.put("whitelist_test_single_chn_td_cloud_reduction", new String[]{"wlc", "p01"});
        PACKAGE_NAME_MAP.put("7天报警月免费-白名单测试", new String[]{"wlc", "p01"});
    }

    // =====================================================================
    // from 段计算与套餐映射
    //   - isValidFrom：from 必须属于枚举 VALID_FROM。
    //   - payUmengFromChannel：支付渠道归一为 wx / ali / other。
    //   - resolvePackage：优先按 productSubscriptionId 查，缺失再用 packageName。
    // =====================================================================

    public static boolean isValidFrom(String from) {
        // Null and empty values are rejected before the lookup. Matching is exact and
        // case-sensitive, so "Devlist_cloud" fails.
        return !TextUtils.isEmpty(from) && VALID_FROM.contains(from);
    }

    /**
     * 拼「<页面>_<类目>」或特殊值「order」：
     * <type>_cloud / <type>_ai；fromPage 为 order 时固定返回 order（cat 忽略）。
     * 免费弹窗=<type>_cloud_free / <type>_ai_free（variant="free"）。
     * 过期/逾期=<fromPage>_expire / <fromPage>_overdue（variant=expire|overdue，cat 忽略）。
     */
    public static String fromWithPage(String fromPage, String cat, String variant) {
        // The result is not checked against VALID_FROM here. For example, ("share", "cloud", null)
        // returns "share_cloud", and trackEvent rejects it later. An empty return also fails
        // isValidFrom.
        if (TextUtils.isEmpty(fromPage)) return "";
        if ("order".equals(fromPage)) return "order";
        // The expire and overdue variants are tested before cat is required, so cat may be null.
        // ("devlist", "ai", "overdue") returns "devlist_overdue" and ignores cat.
        if ("expire".equals(variant) || "overdue".equals(variant)) {
            return fromPage + "_" + variant; // devlist_expire / devlist_overdue
        }
        // A normal page needs a category. ("devlist", "cloud", "free") gives "devlist_cloud_free",
        // and ("playback", "ai", null) gives "playback_ai".
        if (TextUtils.isEmpty(cat)) return "";
        String base = fromPage + "_" + cat;
        return TextUtils.isEmpty(variant) ? base : base + "_" + variant;
    }

    /**
     * 支付渠道归一（wx / ali）。
     * 识别"微信"/"支付宝"及其英文写法，不认识的归 other。
     */
    public static String payUmengFromChannel(String sourceFrom) {
        if (TextUtils.isEmpty(sourceFrom)) return "other";
        // The lower-cased copy is used for the English names, while the Chinese names are matched
        // on the original string. "WeChat Pay" lowers to contain "wechat" and maps to wx. A string
        // naming both channels returns wx, because WeChat is tested first.
        String s = sourceFrom.toLowerCase();
        if (sourceFrom.contains("微信") || "wx".equals(s) || s.contains("wechat")) return "wx";
        if (sourceFrom.contains("支付宝") || "ali".equals(s) || s.contains("alipay")) return "ali";
        return "other";
    }

    /**
     * 根据套餐 ID（productSubscriptionId）和套餐名称反推 {套餐组编号, 原价格编号}。
     * 优先按 id 查，缺失再用 packageName；完全未知返回 null（调用点兜底 other）。
     *
     * @return [groupCode, "pNN"] 或 null
     */
    public static String[] resolvePackage(String userProjectPackageId, String packageName) {
        // The id lookup takes priority. A non-empty id that misses still falls through to the name
        // lookup, so a known name rescues an unknown id.
        String[] r = null;
        if (!TextUtils.isEmpty(userProjectPackageId)) {
            r = PACKAGE_ID_MAP.get(userProjectPackageId);
        }
        if (r == null && !TextUtils.isEmpty(packageName)) {
            r = PACKAGE_NAME_MAP.get(packageName);
        }
        // This rejects malformed map entries. A group outside VALID_GROUPS or an empty price code
        // returns null, which makes trackPackageAction fall back to other.
        if (r != null && r.length == 2 && VALID_GROUPS.contains(r[0]) && !TextUtils.isEmpty(r[1])) {
            return r;
        }
        return null;
    }

    /**
     * 拼包行为事件名：VSM2_select_<g> / VSM2_confirm_<g> / VSM2_paid_<g>。
     * 非法动作或组返回 null。
     */
    public static String packageEventName(String action, String group) {
        // Because every code in VALID_GROUPS is lowercase alphanumeric, any non-null result also
        // matches PACKAGE_EVENT_PATTERN. For example, ("paid", "other") gives "VSM2_paid_other".
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(group)) return null;
        if (!VALID_GROUPS.contains(group)) return null;
        if (!"select".equals(action) && !"confirm".equals(action) && !"paid".equals(action)) return null;
        return "VSM2_" + action + "_" + group;
    }

    /**
     * 由前端 mobFrom + 类目 + 变体 反推 from 段。
     *   [deviceList]→devlist, [playBack]→playback, [eventTab]→alarm,
     *   [realPlay]→realplay, [deviceConfig]→devconf, [mine]→mine, [ADConfig]→ad
     * [expireDialog] 为过期/逾期弹窗：devlist_expire / devlist_overdue（变体为空时按 expire）。
     * 无法识别的 mobFrom 返回 ""。
     */
    public static String funnelFromFromMobFrom(String mobFrom, String cat, String expireVariant) {
        // mobFrom must match including the square brackets and the exact case. "deviceList"
        // without brackets returns "".
        if (TextUtils.isEmpty(mobFrom)) return "";
        String type;
        if ("[deviceList]".equals(mobFrom)) type = "devlist";
        else if ("[playBack]".equals(mobFrom)) type = "playback";
        else if ("[eventTab]".equals(mobFrom)) type = "alarm";
        else if ("[realPlay]".equals(mobFrom)) type = "realplay";
        else if ("[deviceConfig]".equals(mobFrom)) type = "devconf";
        else if ("[mine]".equals(mobFrom)) type = "mine";
        else if ("[ADConfig]".equals(mobFrom)) type = "ad";
        else if ("[expireDialog]".equals(mobFrom)) {
            // The expire dialog is always attributed to devlist, and a null variant defaults to
            // expire. ("[expireDialog]", null, null) becomes fromWithPage("devlist", null,
            // "expire"), which returns "devlist_expire".
            return fromWithPage("devlist", cat, TextUtils.isEmpty(expireVariant) ? "expire" : expireVariant);
        } else return "";
        // For a mapped page, cat is required. Passing expire or overdue here yields strings such
        // as "playback_expire". Only the devlist forms of these are in VALID_FROM.
        if (TextUtils.isEmpty(cat)) return "";
        return fromWithPage(type, cat, expireVariant);
    }

    // =====================================================================
    // 开关读写
    // =====================================================================

    private static SharedPreferences prefs() {
        // A null return means no application context is available. The readers then return their
        // defaults, and the setters silently skip the write.
        Context ctx = appContext();
        if (ctx == null) return null;
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any Throwable from InitApplication, including one raised before it is set up, is swallowed
     * and turned into null. The application-level context is returned instead of whatever context
     * the instance holds.
     */
    private static Context appContext() {
        try {
            InitApplication app = InitApplication.getInstance();
            if (app != null && app.getContext() != null) {
                return app.getContext().getApplicationContext();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /** 是否启用 VSM2_ 新事件上报。读不到默认 true。 */
    public static boolean isNewEnabled() {
        SharedPreferences sp = prefs();
        // A missing context and a missing key both count as enabled. The explicit contains check
        // gives the same result as the getBoolean default.
        if (sp == null || !sp.contains(KEY_NEW_ENABLED)) return true;
        return sp.getBoolean(KEY_NEW_ENABLED, true);
    }

    public static void setNewEnabled(boolean enabled) {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        // apply() persists asynchronously, but the new value is visible in memory to the next
        // isNewEnabled call.
        sp.edit().putBoolean(KEY_NEW_ENABLED, enabled).apply();
    }

    /**
     * 是否双轨上报（保留旧事件）。读不到默认 true。
     */
    public static boolean isDualReportEnabled() {
        SharedPreferences sp = prefs();
        // trackEvent does not consult this flag. It is only stored here for callers that decide
        // whether to send the old events as well.
        if (sp == null || !sp.contains(KEY_DUAL_ENABLED)) return true;
        return sp.getBoolean(KEY_DUAL_ENABLED, true);
    }

    public static void setDualReportEnabled(boolean enabled) {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        sp.edit().putBoolean(KEY_DUAL_ENABLED, enabled).apply();
    }

    public static boolean isLogEnabled() {
        SharedPreferences sp = prefs();
        // Both a missing context and a missing key leave debug logging off. The flag only gates
        // the success line in trackEvent.
        if (sp == null || !sp.contains(KEY_LOG_ENABLED)) return false;
        return sp.getBoolean(KEY_LOG_ENABLED, false);
    }

    public static void setLogEnabled(boolean enabled) {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        sp.edit().putBoolean(KEY_LOG_ENABLED, enabled).apply();
    }

    /**
     * Skip and failure messages go through here regardless of isLogEnabled. If BCLLog throws, the
     * message is written with android.util.Log instead.
     */
    private static void logD(String msg) {
        try {
            BCLLog.d(TAG, "[VSMFunnel] " + msg);
        } catch (Throwable t) {
            Log.d(TAG, "[VSMFunnel] " + msg);
        }
    }

    // =====================================================================
    // 曝光去重：VSM2_expose 同一 key 全局一次
    // =====================================================================

    private static final Set<String> sExposedSet = new HashSet<>();

    /**
     * VSM2_expose：同一 exposeKey 仅上报一次（直到 resetExposeRecord）。
     * exposeKey 同时作为 label 的 from 段。
     */
    public static void trackExposeOnce(Context context, String exposeKey) {
        // The key is recorded before reporting. If trackEvent then drops the event because the
        // switch is off or the from value is invalid, later calls with that key still send nothing
        // until resetExposeRecord. The key becomes the from segment, so "devlist_cloud" yields the
        // label "devlist_cloud-@-@-@".
        if (TextUtils.isEmpty(exposeKey)) return;
        // The lock covers only the check-and-add, so two threads cannot both report the same key.
        // The report itself runs outside the lock.
        synchronized (sExposedSet) {
            if (sExposedSet.contains(exposeKey)) return;
            sExposedSet.add(exposeKey);
        }
        trackEvent(context, "VSM2_expose", exposeKey, "@", "@", "@");
    }

    /** 清空曝光记录。 */
    public static void resetExposeRecord() {
        // This clears every key, so each exposure can be reported once more.
        synchronized (sExposedSet) {
            sExposedSet.clear();
        }
    }

    // =====================================================================
    // label 拼接：四段，空段 @
    // =====================================================================

    /** 空段补 @。 */
    private static String segmentOrAt(String s) {
        // Null and empty strings both become "@", so the label never contains an empty segment.
        return TextUtils.isEmpty(s) ? "@" : s;
    }

    /**
     * 用显式 from 拼四段 label：from-段2-段3-段4，空段补 @。
     */
    public static String labelWithFrom(String from, String pNN, String detail, String result) {
        // Values are not escaped. Segment positions are from, pNN, detail, result, so
        // ("devlist_cloud_free", "wx", "p04", null) gives "devlist_cloud_free-wx-p04-@".
        // trackPackageAction passes the resolved price code as detail, which puts it in the third
        // position.
        String oid = segmentOrAt(pNN);
        String det = segmentOrAt(detail);
        String res = segmentOrAt(result);
        return segmentOrAt(from) + "-" + oid + "-" + det + "-" + res;
    }

    // =====================================================================
    // 上报核心
    // =====================================================================

    // VSM2_ 事件名两类：包行为事件 `VSM2_{动作}_{套餐组编号}`（按 PACKAGE_EVENT_PATTERN 校验）、
    // 页面/点击归因事件 `VSM2_{动作}`（按 VALID_PLAIN_EVENTS 校验）。

    private static final Set<String> VALID_PLAIN_EVENTS = new HashSet<>(Arrays.asList(
            // 页面/点击归因事件（基础）
            "VSM2_expose", "VSM2_click", "VSM2_page", "VSM2_leave",
            // 免费开通弹窗：展示-点击-结果-关闭
            "VSM2_freeshow", "VSM2_freeclick", "VSM2_freeresult", "VSM2_freeclose",
            // 过期/逾期弹窗
            "VSM2_expireshow", "VSM2_expireclick", "VSM2_expireclose",
            "VSM2_overdueshow", "VSM2_overdueclick", "VSM2_overdueclose",
            // 卡片
            "VSM2_card"
    ));
    /**
     * The pattern accepts any lowercase alphanumeric suffix, not only VALID_GROUPS. Group
     * membership is enforced by packageEventName, not by trackEvent.
     */
    private static final Pattern PACKAGE_EVENT_PATTERN =
            Pattern.compile("^VSM2_(select|confirm|paid)_[a-z0-9]+$");
    /**
     * Shared by resolvePackage and packageEventName. "other" is listed so that unmatched packages
     * still form a valid event name.
     */
    private static final Set<String> VALID_GROUPS = new HashSet<>(Arrays.asList(
            "s1c", "s1a", "s2c", "s2a", "d1c", "d1a", "g1c", "g1a", "g2c", "g2a", "gxc", "wlc", "other"
    ));

    private static boolean isValidPackageEvent(String name) {
        return !TextUtils.isEmpty(name) && PACKAGE_EVENT_PATTERN.matcher(name).matches();
    }

    /**
     * A null name is simply absent from the set and returns false.
     */
    private static boolean isValidPlainEvent(String name) {
        return VALID_PLAIN_EVENTS.contains(name);
    }

    /**
     * If no application context is available, the event is dropped here with reason no_context,
     * before the switch or any validation is checked.
     */
    public static void trackEvent(String event, String from, String pNN, String detail, String result) {
        Context ctx = appContext();
        if (ctx == null) {
            logD("skip event=" + event + " reason=no_context");
            return;
        }
        trackEvent(ctx, event, from, pNN, detail, result);
    }

    /**
     * Checks run in a fixed order: switch, name, from, label shape, context. When the switch is
     * off, nothing is logged at all.
     */
    public static void trackEvent(Context context, String event, String from, String pNN, String detail, String result) {
        if (!isNewEnabled()) return;
        if (TextUtils.isEmpty(event)) {
            logD("skip event=(empty) reason=empty_event");
            return;
        }
        boolean isPackage = isValidPackageEvent(event);
        boolean isPlain = isValidPlainEvent(event);
        if (!isPackage && !isPlain) {
            logD("skip event=" + event + " reason=unknown_event");
            return;
        }
        if (!isValidFrom(from)) {
            logD("skip event=" + event + " reason=bad_from from=" + from);
            return;
        }
        String label = labelWithFrom(from, pNN, detail, result);
        // The -1 limit keeps trailing empty parts. Because values are not escaped, a hyphen inside
        // any segment, such as detail "zh-Hans", produces five parts and the event is dropped.
        String[] segments = label.split("-", -1);
        if (segments.length != 4) {
            logD("skip event=" + event + " reason=bad_label_segments label=" + label);
            return;
        }
        if (isLogEnabled()) {
            logD("event=" + event + " label=" + label);
        }
        // A null context falls back to the application context, so callers may pass null.
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            logD("skip event=" + event + " reason=no_context");
            return;
        }
        StatisticManager.getInstance().onEvent(ctx, event, label);
    }

    /**
     * 包行为事件：VSM2_select_<g> / VSM2_confirm_<g> / VSM2_paid_<g>。
     * 调用点传入 action + 显式 from + 第 2 段 + userProjectPackageId + packageName + result。
     * 非法 action / 组 不上报。
     */
    public static void trackPackageAction(Context context, String action, String from,
                                          String pNN, String userProjectPackageId, String packageName, String result) {
        // The resolved pNN travels as the detail segment, while the caller's pNN argument fills
        // the second segment.
        String group;
        String id;
        String[] m = resolvePackage(userProjectPackageId, packageName);
        if (m == null) {
            // 兜底：未知套餐归 other，id 用 productSubscriptionId，缺失则 @
            group = "other";
            // For unmatched packages, the raw subscription id becomes the detail segment. For
            // example, ("paid", id "foo_x", unknown name) reports VSM2_paid_other with detail
            // "foo_x". An id containing a hyphen would fail the four-segment check.
            id = !TextUtils.isEmpty(userProjectPackageId) ? userProjectPackageId : "@";
            logD("package action=" + action + " unmatched, fallback to other id=" + (userProjectPackageId == null ? "" : userProjectPackageId) + " name=" + (packageName == null ? "" : packageName));
        } else {
            group = m[0];
            id = m[1];
        }
        // group is always valid at this point, so a null event can only come from an action other
        // than select, confirm or paid.
        String event = packageEventName(action, group);
        if (TextUtils.isEmpty(event)) {
            logD("skip package action=" + action + " reason=bad_action_or_group group=" + group);
            return;
        }
        trackEvent(context, event, from, pNN, id, result);
    }

    /** 无 Context 版本，使用应用 Context。 */
    public static void trackPackageAction(String action, String from,
                                          String pNN, String userProjectPackageId, String packageName, String result) {
        // appContext may return null here. trackEvent then retries appContext and logs no_context
        // if it is still missing.
        trackPackageAction(appContext(), action, from, pNN, userProjectPackageId, packageName, result);
    }

    // =====================================================================
    // H5 URL 拼接：设置 from={枚举}
    //   from 放在 query 首位，其余参数保留原顺序；已存在的 from 被替换。
    //   fragment 内带 query（hash 路由）时改 fragment 内的 query。
    // =====================================================================

    /**
     * 给 URL 设置 `from={funnelFrom}`。
     * funnelFrom 为空或 url 为空时返回原 url（null 返回空串）；处理失败返回原 url。
     */
    public static String appendFromQueryToURL(String url, String funnelFrom) {
        // A null url returns "" and an empty url returns itself. An empty funnelFrom leaves the
        // url unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(funnelFrom)) return url == null ? "" : url;
        try {
            Uri uri = Uri.parse(url);
            // fragment 形式（hash 路由）：抽出 fragment 内的 query 单独改写
            String fragment = uri.getEncodedFragment();
            if (!TextUtils.isEmpty(fragment) && fragment.contains("?")) {
                int idx = fragment.indexOf('?');
                String fPath = fragment.substring(0, idx);
                String fQuery = fragment.substring(idx + 1);
                // 用 encodedFragment 写回（保留 scheme/host/path）
                String newFragment = fPath + "?" + setFromInQuery(fQuery, funnelFrom);
                // The fragment is written back in encoded form, so the pairs already encoded by
                // setFromInQuery are not encoded a second time.
                Uri.Builder fb = uri.buildUpon().encodedFragment(newFragment);
                return fb.build().toString();
            }
            // 普通 query
            String query = uri.getEncodedQuery();
            String newQuery = setFromInQuery(query == null ? "" : query, funnelFrom);
            Uri.Builder b = uri.buildUpon().clearQuery();
            if (!TextUtils.isEmpty(newQuery)) {
                b.encodedQuery(newQuery);
            }
            return b.build().toString();
        } catch (Throwable t) {
            logD("appendFromQueryToURL failed: " + t.getMessage());
            // Any parse or build failure returns the caller's url unchanged, without the from
            // parameter.
            return url;
        }
    }

    /** 在 query 串中设置/替换 from 参数（from 放首位，旧 from 丢弃）。 */
    private static String setFromInQuery(String query, String funnelFrom) {
        // Insertion order puts from first. A repeated key keeps its first position but takes its
        // last value, so "a=1&a=2" becomes "a=2". A bare key such as "flag" is written back as
        // "flag=".
        Map<String, String> map = new LinkedHashMap<>();
        // 先放 from（最终值为 funnelFrom），其余原 query 顺序保留
        map.put("from", funnelFrom);
        if (!TextUtils.isEmpty(query)) {
            String[] pairs = query.split("&");
            for (String p : pairs) {
                if (TextUtils.isEmpty(p)) continue;
                int eq = p.indexOf('=');
                String k = eq >= 0 ? p.substring(0, eq) : p;
                String v = eq >= 0 ? p.substring(eq + 1) : "";
                // 先解码，统一在输出时重新编码
                String k2 = k, v2 = v;
                try {
                    // URLDecoder turns '+' into a space, and the encoder later writes it as %20.
                    // If the value fails to decode, for example "%ZZ", the already-decoded key is
                    // kept alongside the raw value, which is then re-encoded as "%25ZZ".
                    k2 = URLDecoder.decode(k, "UTF-8");
                    v2 = URLDecoder.decode(v, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
                    // 解码失败保持原 encoded
                }
                // Every existing from pair is dropped after decoding, so an encoded key such as
                // "fr%6Fm" is also replaced.
                if ("from".equals(k2)) continue; // 替换：跳过旧 from
                map.put(k2, v2);
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (!first) sb.append('&');
            first = false;
            String enc = "";
            try {
                // URLEncoder writes spaces as '+', and the replace turns them into %20. Brackets
                // and '#' are percent-encoded as well, so "[deviceList]" comes out as
                // "%5BdeviceList%5D".
                enc = URLEncoder.encode(e.getKey(), "UTF-8").replace("+", "%20");
                sb.append(enc);
                sb.append('=');
                sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException ignore) {
                // UTF-8 is a charset every Java runtime must support, so this raw fallback is not
                // reached in practice.
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    // =====================================================================
    // 自检函数：轻量断言，逐条覆盖核心逻辑。
    // 失败只打 debug 日志，不抛出。
    // =====================================================================

    public static void runSelfChecks() {
        // The first failed assertion aborts the remaining checks. The outcome is reported only
        // through logD and nothing is thrown to the caller. The URL checks use android.net.Uri, so
        // this runs on the Android runtime.
        try {
            // label 拼接
            assertEq(labelWithFrom("devlist_cloud_free", "@", "p04", "@"),
                    "devlist_cloud_free-@-p04-@");
            // label 标准样本：混合有值/空段
            assertEq(labelWithFrom("devlist_cloud_free", "wx", "p04", "@"),
                    "devlist_cloud_free-wx-p04-@");
            assertEq(labelWithFrom("devlist_cloud_free", "@", "p04", "ok"),
                    "devlist_cloud_free-@-p04-ok");
            // 空段补 @
            assertEq(labelWithFrom("playback_cloud", null, null, null),
                    "playback_cloud-@-@-@");

            // from 校验
            assertTrue(isValidFrom("devlist_cloud_free"));
            // "share" is not a listed page type, so its cloud form is outside VALID_FROM.
            assertTrue(!isValidFrom("share_cloud"));
            // 支付渠道归一
            assertEq(payUmengFromChannel("微信"), "wx");
            assertEq(payUmengFromChannel("支付宝"), "ali");
            assertEq(payUmengFromChannel("PayPal"), "other");

            // 映射：按 id 命中
            String[] m1 = resolvePackage("single_chn_eventResource_7_year", null);
            // The name is null, so this hit can only come from PACKAGE_ID_MAP.
            assertTrue(m1 != null && "s2c".equals(m1[0]) && "p04".equals(m1[1]));
            // 映射：未知 name 返回 null
            assertTrue(resolvePackage(null, "未知套餐") == null);
            // VSM2_ 事件名拼装
            assertEq(packageEventName("select", "s2c"), "VSM2_select_s2c");

            // fromWithPage
            assertEq(fromWithPage("devlist", "cloud", "free"), "devlist_cloud_free");
            assertEq(fromWithPage("playback", "ai", null), "playback_ai");
            assertEq(fromWithPage("order", null, null), "order");
            assertEq(fromWithPage("order", "ai", null), "order");
            assertEq(fromWithPage("devlist", "cloud", "expire"), "devlist_expire");
            assertEq(fromWithPage("devlist", "ai", "overdue"), "devlist_overdue");

            // URL from 拼接
            String u1 = appendFromQueryToURL("https://example.com/h5?mobFrom=deviceList", "devlist_cloud_free");
            // from is placed first in the query, and the original mobFrom pair survives after it.
            assertTrue(u1.contains("from=devlist_cloud_free"));
            assertTrue(u1.contains("mobFrom=deviceList"));
            // URL from 替换（已有 from）
            String u2 = appendFromQueryToURL("https://example.com/h5?from=old&mobFrom=x", "devlist_cloud");
            assertTrue(u2.contains("from=devlist_cloud"));
            assertTrue(!u2.contains("from=old"));
            // fragment 形式（hash 路由）：在 fragment 内改 query，不动 fragment 之前的部分
            String u3 = appendFromQueryToURL("https://example.com/index.html#/storagePackage?area=us&lang=en", "devlist_expire");
            // The from pair must appear only after the '#'. The query-less part before the
            // fragment must stay free of it.
            int frag3 = u3.indexOf('#');
            assertTrue(frag3 >= 0);
            String u3Base = u3.substring(0, frag3);
            String u3Frag = u3.substring(frag3);
            assertTrue(u3Frag.contains("from=devlist_expire"));
            assertTrue(u3Frag.contains("area=us"));
            assertTrue(!u3Base.contains("from=")); // base 中不应出现 from
            // fragment 内 query 含 # 字符也能拼
            String u3b = appendFromQueryToURL("https://example.com/index.html#/storagePackage?theme=#00A0E9&lang=zh-Hans&mobFrom=[deviceList]", "devlist_cloud_free");
            // Uri.parse splits at the first '#', so the second '#' stays inside the fragment
            // query. It is decoded there and re-encoded as %23.
            assertTrue(u3b.contains("from=devlist_cloud_free"));
            logD("runSelfChecks passed");
        } catch (Throwable t) {
            logD("runSelfChecks failed: " + t.getMessage());
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal. The AssertionError is caught by runSelfChecks
     * and logged with both values.
     */
    private static void assertEq(String actual, String expected) {
        if (!TextUtils.equals(actual, expected)) {
            throw new AssertionError("expected=" + expected + " actual=" + actual);
        }
    }

    /**
     * The message carries no values, so a failure here logs only "assertion failed".
     */
    private static void assertTrue(boolean cond) {
        if (!cond) {
            throw new AssertionError("assertion failed");
        }
    }
}
