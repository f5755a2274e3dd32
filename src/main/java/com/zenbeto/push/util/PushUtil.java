/*
 * Coordinates alarm push registration across channels chosen by AppMacro.supportPushType: initPush
 * starts JPushRegister for 0 and 1, FCMPushUtil for 3 and MTPushUtil otherwise, and an MQTT
 * custom-message topic runs alongside FCM. checkAlarmPush turns on the chosen channel and tears
 * down the others, and unRegistAlarmPush tears them down at logout. Server-side pushId bindings
 * are mirrored as a JSON map from pushId (or pushId + '_alarm_center') to BindRelation, read and
 * written through getAllUserIdAndPushId and saveUserIdAndPushId. Server deletions that fail are
 * queued as FailedDeleteRecord JSON in a second store and replayed by retryFailedDeleteRecords.
 */
package com.zenbeto.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbeto.fcmpush.FCMPushUtil;
import com.zenbeto.mtpush.MTPushUtil;
import com.zenbeto.push.jpush.JPushRegister;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.TDP2PProServerManager;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushUtil {

    /**
     * Key under which the failed-delete queue is kept as a JSON list in the 'spUtils' sandbox
     * store.
     */
    private static final String KEY_FAILED_DELETE_RECORDS = "key_failed_delete_push_records";

    /**
     * 是否支持推送SDK，默认支持
     */
    public static boolean isSupportPushSDK = true;

    public static String lastCancelShareMes;

    public static void initPush() {
        if (!isSupportPushSDK) {
            return;
        }

        int supportPushType = AppMacro.supportPushType;
        BCLLog.d("Push initJPush:pushType:" + supportPushType);

        Context context = InitApplication.getInstance().getContext();
        // Without an application context no channel is started; the method returns quietly.
        if (context == null) {
            return;
        }

        // 0、1：极光推送；3：FCM；其他：内部推送
        if (supportPushType == 0 || supportPushType == 1) {
            JPushRegister.initPush(context);
        } else if (supportPushType == 3) {
            FCMPushUtil.initFCM(context);
        } else {
            MTPushUtil.setCollectControl();
            MTPushUtil.initPush(InitApplication.getInstance().getContext());
        }
    }

    /*
     * 按标签注册极光推送
     * */
    private static void setJPushTags() {
        if (!isSupportPushSDK) {
            return;
        }

        Context mContext = InitApplication.getInstance().getApplication().getApplicationContext();
        User user = LoginUtils.getUserInfo(mContext);
        // Stops when there is no user, the id is empty or null, or the user is logged out;
        // "".equals(null) is false, so a null id falls through to the null check and still
        // returns.
        if (user == null || "".equals(user.getStrId()) || user.getStrId() == null || user.isLogout()) {
            return;
        }

        // Dashes are stripped before the id is used as a tag: 'ab-12-cd' becomes 'ab12cd'. When
        // AreaUtil.aliDevIsUseJpush is true a second tag 'ab12cdALI_Dev' is added, and the
        // LinkedHashSet keeps the plain id first.
        String userId = user.getStrId().replace("-", "");
        BCLLog.d("userId", userId);
        JPushRegister jp = new JPushRegister();
        Set<String> sets = new LinkedHashSet<>();
        sets.add(userId);
        if (AreaUtil.aliDevIsUseJpush(mContext)) {
            sets.add(userId + "ALI_Dev");
        }
        jp.setJPushHostsTags(mContext, sets);
    }

    /**
     * 取消报警推送的注册，主要用于注销的时候
     */
    public static void unRegistAlarmPush() {

        Context context = InitApplication.getInstance().getContext();
        final int supportPushType = AppMacro.supportPushType;
        // For types 3 and 2 the active channel's pushId is deleted with checkBind false, so the
        // server request goes out even if the local map has no record. For any other type both
        // internal ids are deleted only when the map shows them bound.
        if (supportPushType == 3) {
            unsubscribeMqttCustomMessageTopic(context);
            deleteInternalPushId(context, false, 3);
        } else if (supportPushType == 2) {
            MTPushUtil.turnOffPush(context);
            deleteInternalPushId(context, false, 2);
        } else {
            deleteInternalPushId(context, true, 2);
            deleteInternalPushId(context, true, 3);
        }

        // JPush tags and alias are removed after the channel-specific step and only when the SDK
        // switch is on.
        if (!isSupportPushSDK) {
            return;
        }
        //取消极光推送
        JPushRegister.deleteJPushTags();
        JPushRegister.deleteJPushAlias(context);
    }

    /**
     * 删除内部推送id
     * @param pushType
     */
    private static void deleteInternalPushId(final Context context, final boolean checkBind, final int pushType) {
        if (!isSupportPushSDK) {
            return;
        }

        if (context == null) {
            return;
        }
        final String deviceUUID = SystemUtil.getIMEINormale(context);
        if (TextUtils.isEmpty(deviceUUID)) {
            BCLLog.e("TextUtils.isEmpty(deviceUUID)");
            return;
        }

        // FCM (type 3) uses the stored FCM token; other types use AppUtils.getPushId and fall back
        // to MTPushUtil's registration id when it is empty. With no id at all nothing is deleted.
        final int softType = AppMacro.getIdentifySoftType();
        String pushIdTemp = "";
        if (pushType == 3) {
            pushIdTemp = AppUtils.getFCMToken();
        } else {
            pushIdTemp = AppUtils.getPushId();
        }
        if (TextUtils.isEmpty(pushIdTemp)) {
            if (pushType != 3) {
                pushIdTemp = MTPushUtil.getRegistrationId(context);
            }
            if (TextUtils.isEmpty(pushIdTemp)) {
                BCLLog.e("deleteInternalPushId pushId is empty");
                return;
            }
        }
        final String finalPushId = pushIdTemp;
        // The map is loaded once and shared by both success callbacks below; each removes only its
        // own key from this same object before saving it.
        final HashMap<String, BindRelation> allUserIdAndPushMap = getAllUserIdAndPushId();
        // With checkBind true the server delete is sent only if the pushId is a key in the local
        // map; with checkBind false it is always sent.
        if ((allUserIdAndPushMap != null && allUserIdAndPushMap.containsKey(finalPushId)) || !checkBind) {
            TDDataSDK.getInstance().deletePushId(deviceUUID, finalPushId, softType, pushType, new TDSDKListener.TDDeletePushIdCallback() {
                @Override
                public void onSuccess() {
                    BCLLog.e("MTPush  deletePushId--onSuccess :" + pushType);
                    // On success the pushId key is removed locally and the map rewritten; a null
                    // map means there is nothing stored to clean up.
                    if (allUserIdAndPushMap != null && allUserIdAndPushMap.containsKey(finalPushId)) {
                        allUserIdAndPushMap.remove(finalPushId);
                        saveUserIdAndPushId(allUserIdAndPushMap);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.e("deleteInternalPushId--errorCode:" + errorCode);
                    // A failed delete is queued with isAlarmCenter false so
                    // retryFailedDeleteRecords can send it again later.
                    saveFailedDeleteRecord(new FailedDeleteRecord(finalPushId, pushType, deviceUUID, softType, false));
                }
            });
        }

        // The alarm-center id is handled only where AreaUtil.aliDevIsUseJpush is true, and this
        // runs right after the request above without waiting for its result.
        if (!AreaUtil.aliDevIsUseJpush(context)) {
            return;
        }

        // With checkBind the map must also hold the key pushId + '_alarm_center', e.g.
        // 'abc_alarm_center' for pushId 'abc'; with checkBind false the deletion is sent
        // regardless.
        if (checkBind && !(allUserIdAndPushMap != null &&
                allUserIdAndPushMap.containsKey(finalPushId + "_alarm_center"))) {
            return;
        }
        deleteAlarmCenterPushId(deviceUUID, finalPushId, softType, pushType, allUserIdAndPushMap);
    }

    /**
     * 删除报警中心pushId
     *
     * @param deviceUUID
     * @param pushId
     * @param softType
     * @param pushType
     * @param allUserIdAndPushMap
     */
    private static void deleteAlarmCenterPushId(final String deviceUUID, final String pushId, final int softType, final int pushType, final HashMap<String, BindRelation> allUserIdAndPushMap) {
        if (!isSupportPushSDK) {
            return;
        }

        // An empty pushId or deviceUUID ends the call before any request is sent.
        if (TextUtils.isEmpty(pushId)) {
            BCLLog.e("TextUtils.isEmpty(pushId)");
            return;
        }
        if (TextUtils.isEmpty(deviceUUID)) {
            BCLLog.e("TextUtils.isEmpty(deviceUUID)");
            return;
        }
        // On success the '_alarm_center' key is removed from the given map and saved; on failure
        // an alarm-center FailedDeleteRecord is queued.
        TDDataSDK.getInstance().deleteAlarmCenterPushId(deviceUUID, pushId, softType, pushType, new TDSDKListener.TDDeletePushIdCallback() {
            @Override
            public void onSuccess() {
                BCLLog.e("MTPush  deleteAlarmCenterPushId--onSuccess");
                if (allUserIdAndPushMap != null && allUserIdAndPushMap.containsKey(pushId + "_alarm_center")) {
                    allUserIdAndPushMap.remove(pushId + "_alarm_center");
                    saveUserIdAndPushId(allUserIdAndPushMap);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("deleteInternalPushId--errorCode:" + errorCode);
                saveFailedDeleteRecord(new FailedDeleteRecord(pushId, pushType, deviceUUID, softType, true));
            }
        });
    }

    /**
     * 第一次启动，删除之前的推送id
     *
     * @param context
     * @param currentPushId 要删除的pushId
     */
    public static void firstStartDeletePushId(final Context context, final String currentPushId, final int pushType) {
        if (!isSupportPushSDK) {
            return;
        }

        if (context == null) {
            BCLLog.e("TextUtils.isEmpty(context)");
            return;
        }
        // A device without a readable id cannot address the server, so nothing is sent.
        final String deviceUUID = SystemUtil.getIMEINormale(context);
        if (TextUtils.isEmpty(deviceUUID)) {
            BCLLog.e("TextUtils.isEmpty(deviceUUID)");
            return;
        }
        final int softType = AppMacro.getIdentifySoftType();
        if (TextUtils.isEmpty(currentPushId)) {
            BCLLog.e("deleteInternalPushId pushId is empty");
            return;
        }
        // Unlike deleteInternalPushId, the local map is not consulted before sending, and a
        // failure is only logged, never queued for retry.
        TDDataSDK.getInstance().deletePushId(deviceUUID, currentPushId, softType, pushType, new TDSDKListener.TDDeletePushIdCallback() {
            @Override
            public void onSuccess() {
                BCLLog.e("MTPush  firstStartDeletePushId--onSuccess:" + pushType);
                // The success callback rereads the map from storage instead of using a captured
                // copy, then removes the deleted id.
                HashMap<String, BindRelation> allUserIdAndPushId = getAllUserIdAndPushId();
                if (allUserIdAndPushId != null && allUserIdAndPushId.containsKey(currentPushId)) {
                    allUserIdAndPushId.remove(currentPushId);
                    saveUserIdAndPushId(allUserIdAndPushId);
                }
                // The alarm-center deletion is chained here, so it is sent only after the main
                // deletion succeeds; a null map just skips its local cleanup.
                if (AreaUtil.aliDevIsUseJpush(context)) {
                    deleteAlarmCenterPushId(deviceUUID, currentPushId, softType, pushType, allUserIdAndPushId);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("firstStartDeletePushId--errorCode:" + errorCode);
            }
        });
    }

    /*
     * 按别名注册极光推送
     * */
    private static void setJPushAlias() {
        if (!isSupportPushSDK) {
            return;
        }

        Context mContext = InitApplication.getInstance().getApplication().getApplicationContext();
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || "".equals(user.getStrId()) || user.getStrId() == null || user.isLogout()) {
            return;
        }

        // Same dash stripping as the tag path; the alias is the bare id, with no ALI_Dev variant.
        String userId = user.getStrId().replace("-", "");
        BCLLog.d("userId", userId);

        JPushRegister.setJPushAlias(mContext, userId);
    }

    /**
     * 注册sdk报警推送
     * 根据当前的推送类型（标签，别名，内部广播，FCM）注册对应的推送方式，并取消其他推送方式
     */
    public static void checkAlarmPush(final Context context) {
        if (!isSupportPushSDK) {
            return;
        }

        // Each branch turns on the chosen channel and removes the others; internal ids go through
        // deleteInternalPushId with checkBind true, so only ids recorded in the local map are
        // deleted on the server. The JPush tag or alias is set last, after cleanup, and values
        // other than 0 to 3 do nothing.
        int supportPushType = AppMacro.supportPushType;
        BCLLog.d("JPush registJPush supportPushType：" + supportPushType);
        if (supportPushType == 0) {    //极光标签推送
            JPushRegister.resumePush(context);
            JPushRegister.deleteJPushAlias(context);
            deleteInternalPushId(context, true, 2);
            deleteInternalPushId(context, true, 3);
            MTPushUtil.turnOffPush(context);
            unsubscribeMqttCustomMessageTopic(context);
            PushUtil.setJPushTags();
        } else if (supportPushType == 1) {     //极光别名推送
            JPushRegister.resumePush(context);
            JPushRegister.deleteJPushTags();
            deleteInternalPushId(context, true, 2);
            deleteInternalPushId(context, true, 3);
            MTPushUtil.turnOffPush(context);
            unsubscribeMqttCustomMessageTopic(context);
            PushUtil.setJPushAlias();
        } else if (supportPushType == 2) {    //内部广播
            MTPushUtil.turnOnPush(context);
            JPushRegister.deleteJPushTags();
            JPushRegister.deleteJPushAlias(context);
            deleteInternalPushId(context, true, 3);
            unsubscribeMqttCustomMessageTopic(context);
        } else if (supportPushType == 3) {    //FCM
            JPushRegister.deleteJPushTags();
            JPushRegister.deleteJPushAlias(context);
            MTPushUtil.turnOffPush(context);
            deleteInternalPushId(context, true, 2);
            subscribeMqttCustomMessageTopic(context);
        }
    }


    /**
     * 获取所有的已绑定到服务端的pushid，以pushid为key的map形式返回
     */
    public static HashMap<String, BindRelation> getAllUserIdAndPushId() {
        if (!isSupportPushSDK) {
            return null;
        }

        // Returns null both when the switch is off and when nothing is stored; malformed JSON is
        // logged and an empty map is returned, so callers check for null before use.
        String json = TDLocalSandboxManage.getInstance("bindUserIdAndRid").getString("bind_userid_rid", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HashMap<String, BindRelation> userIdAndPushMap = new HashMap<>();

        try {
            userIdAndPushMap = new Gson().fromJson(json, new TypeToken<HashMap<String, BindRelation>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getAllUserIdAndPushId", "e---:" + e.getMessage());
        }

        return userIdAndPushMap;
    }

    /**
     *
     * 保存pushId的绑定关系
     *
     * */
    public static void saveUserIdAndPushId(HashMap<String, BindRelation> userIdAndPushMap) {
        if (!isSupportPushSDK) {
            return;
        }

        // A null map is logged and ignored, so it cannot clear the store; an empty map is written
        // as '{}'.
        if (userIdAndPushMap == null) {
            BCLLog.e("saveUserIdAndPushId", "userIdAndPushMap is null");
            return;
        }

        try {
            String json = new Gson().toJson(userIdAndPushMap);
            TDLocalSandboxManage.getInstance("bindUserIdAndRid").put("bind_userid_rid", json);
        } catch (Exception e) {
            e.printStackTrace();

            BCLLog.e("saveUserIdAndPushId", "e---:" + e.getMessage());
        }

    }

    /**
     * 刷新pushid的云端绑定关系，将所有绑定标记为需要重新绑定
     * */
    public static void refreshPushIdbindRelation() {
        if (!isSupportPushSDK) {
            return;
        }

        // Every stored BindRelation gets needReBind true with its bindTime left as is, then the
        // whole map is written back; null values are skipped.
        HashMap<String, BindRelation> allUserIdAndPushId = PushUtil.getAllUserIdAndPushId();
        if (allUserIdAndPushId == null) {
            return;
        }
        for (Map.Entry<String, BindRelation > entry : allUserIdAndPushId.entrySet()) {
            if ( entry == null) {
                continue;
            }
            BindRelation value = entry.getValue();
            if (value == null) {
                continue;
            }
            value.setNeedReBind(true);
        }

        PushUtil.saveUserIdAndPushId(allUserIdAndPushId);
    }

    /**
     * 设置是否支持推送SDK
     */
    public static void setSupportPushSDK(boolean isSupportPushSDK) {
        PushUtil.isSupportPushSDK = isSupportPushSDK;
    }

    // -------------------------------------------------------------------------
    //  删除推送失败自动补偿机制
    // -------------------------------------------------------------------------

    /**
     * 记录删除推送 ID 失败的信息，用于自动重试
     */
    public static class FailedDeleteRecord {
        /**
         * Fields are serialized by Gson. pushId together with isAlarmCenter identifies a record in
         * the queue, and the other fields are replayed exactly as the failed request sent them.
         */
        String pushId;
        int pushType;
        String deviceUUID;
        int softType;
        boolean isAlarmCenter;

        /**
         * Gives Gson a no-argument constructor for reading records back from JSON.
         */
        public FailedDeleteRecord() {}

        public FailedDeleteRecord(String pushId, int pushType, String deviceUUID, int softType, boolean isAlarmCenter) {
            this.pushId = pushId;
            this.pushType = pushType;
            this.deviceUUID = deviceUUID;
            this.softType = softType;
            this.isAlarmCenter = isAlarmCenter;
        }
    }

    /**
     * 从本地存储读取失败的删除记录列表
     */
    private static List<FailedDeleteRecord> getFailedDeleteRecords() {
        // Always returns a list the caller may modify: a missing value, a JSON null or a parse
        // error each give a new empty ArrayList.
        String json = TDLocalSandboxManage.getInstance("spUtils")
                .getString(KEY_FAILED_DELETE_RECORDS, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<FailedDeleteRecord> list = new Gson().fromJson(json,
                    new TypeToken<List<FailedDeleteRecord>>() {}.getType());
            if (list == null) {
                return new ArrayList<>();
            }
            return list;
        } catch (Exception e) {
            BCLLog.e("getFailedDeleteRecords", "parse error: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * 将失败记录列表保存到本地存储
     */
    private static void persistFailedDeleteRecords(List<FailedDeleteRecord> records) {
        // Overwrites the whole queue; an empty list is stored as '[]', which reads back as empty.
        // Errors are only logged.
        try {
            String json = new Gson().toJson(records);
            TDLocalSandboxManage.getInstance("spUtils")
                    .put(KEY_FAILED_DELETE_RECORDS, json);
        } catch (Exception e) {
            BCLLog.e("persistFailedDeleteRecords", "save error: " + e.getMessage());
        }
    }

    /**
     * 将一条失败的删除记录入队（去重：相同 pushId + isAlarmCenter 的旧记录会被替换）
     */
    static void saveFailedDeleteRecord(FailedDeleteRecord record) {
        // Records without a pushId are dropped. The list is scanned backwards so list.remove(i)
        // does not skip the next element. Saving A/main into [A/main, A/alarm] yields [A/alarm,
        // A/main], keeping one record per pushId and isAlarmCenter.
        if (record == null || TextUtils.isEmpty(record.pushId)) {
            return;
        }
        List<FailedDeleteRecord> list = getFailedDeleteRecords();
        // 去重：移除相同 pushId + isAlarmCenter 的旧记录
        for (int i = list.size() - 1; i >= 0; i--) {
            FailedDeleteRecord existing = list.get(i);
            if (TextUtils.equals(existing.pushId, record.pushId)
                    && existing.isAlarmCenter == record.isAlarmCenter) {
                list.remove(i);
            }
        }
        // The new record goes to the end, so retries follow the order of the latest failures.
        list.add(record);
        persistFailedDeleteRecords(list);
        BCLLog.d("PushUtil", "saveFailedDeleteRecord: pushId=" + record.pushId
                + " pushType=" + record.pushType + " isAlarmCenter=" + record.isAlarmCenter);
    }

    /**
     * 从失败队列中移除一条已成功的删除记录
     */
    private static void clearFailedDeleteRecord(FailedDeleteRecord record) {
        if (record == null) {
            return;
        }
        // Matches only on pushId and isAlarmCenter, the same key used for deduplication; pushType
        // and deviceUUID are not compared. The list is rewritten even when nothing matched.
        List<FailedDeleteRecord> list = getFailedDeleteRecords();
        for (int i = list.size() - 1; i >= 0; i--) {
            FailedDeleteRecord existing = list.get(i);
            if (TextUtils.equals(existing.pushId, record.pushId)
                    && existing.isAlarmCenter == record.isAlarmCenter) {
                list.remove(i);
            }
        }
        persistFailedDeleteRecords(list);
        BCLLog.d("PushUtil", "clearFailedDeleteRecord: pushId=" + record.pushId
                + " isAlarmCenter=" + record.isAlarmCenter);
    }

    /**
     * 重试所有失败的删除记录。
     * <p>
     * 成功后清除记录；失败则保留在队列中等待下次重试。
     * </p>
     *
     * @param context 上下文
     */
    public static void retryFailedDeleteRecords(final Context context) {
        if (!isSupportPushSDK || context == null) {
            return;
        }
        // The queue is read once as a snapshot; each success callback reloads and rewrites the
        // stored queue through clearFailedDeleteRecord, so records leave one at a time. A failed
        // retry is only logged and the record stays for the next call.
        List<FailedDeleteRecord> list = getFailedDeleteRecords();
        if (list.isEmpty()) {
            return;
        }
        BCLLog.d("PushUtil", "retryFailedDeleteRecords count: " + list.size());

        for (final FailedDeleteRecord record : list) {
            // isAlarmCenter picks the server endpoint; the saved deviceUUID and softType are
            // replayed, not current values, and the local bind map is not touched.
            if (record.isAlarmCenter) {
                TDDataSDK.getInstance().deleteAlarmCenterPushId(
                        record.deviceUUID, record.pushId, record.softType, record.pushType,
                        new TDSDKListener.TDDeletePushIdCallback() {
                            @Override
                            public void onSuccess() {
                                BCLLog.d("PushUtil", "retry deleteAlarmCenterPushId success: " + record.pushId);
                                clearFailedDeleteRecord(record);
                            }

                            @Override
                            public void onError(int errorCode) {
                                BCLLog.e("PushUtil", "retry deleteAlarmCenterPushId failed, code: " + errorCode);
                            }
                        });
            } else {
                TDDataSDK.getInstance().deletePushId(
                        record.deviceUUID, record.pushId, record.softType, record.pushType,
                        new TDSDKListener.TDDeletePushIdCallback() {
                            @Override
                            public void onSuccess() {
                                BCLLog.d("PushUtil", "retry deletePushId success: " + record.pushId);
                                clearFailedDeleteRecord(record);
                            }

                            @Override
                            public void onError(int errorCode) {
                                BCLLog.e("PushUtil", "retry deletePushId failed, code: " + errorCode);
                            }
                        });
            }
        }
    }

    /**
     * 更新本地推送绑定状态
     */
    public static void updateLocalBind(String pushId) {
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        // A missing map or entry is created, so the first binding of a pushId also starts the
        // stored map.
        HashMap<String, BindRelation> userIdAndPushMap = getAllUserIdAndPushId();
        if (userIdAndPushMap == null) {
            userIdAndPushMap = new HashMap<>();
        }
        BindRelation relation = userIdAndPushMap.get(pushId);
        if (relation == null) {
            relation = new BindRelation();
        }
        // Stamps the current time and clears the rebind flag, undoing what
        // refreshPushIdbindRelation set. There is no switch check here, but saveUserIdAndPushId
        // has one, so nothing is stored when the switch is off.
        relation.setBindTime(System.currentTimeMillis());
        relation.setNeedReBind(false);
        userIdAndPushMap.put(pushId, relation);
        PushUtil.saveUserIdAndPushId(userIdAndPushMap);
    }

    // -------------------------------------------------------------------------
    //  MQTT 自定义推送话题订阅/取消订阅
    // -------------------------------------------------------------------------

    /**
     * 订阅 MQTT 自定义推送消息话题。
     * <p>
     * 当推送类型为 FCM 时调用，用于通过 MQTT 通道额外接收自定义消息。
     * </p>
     *
     * @param context 上下文
     */
    public static void subscribeMqttCustomMessageTopic(Context context) {
        if (!isSupportPushSDK) {
            return;
        }
        // Called by checkAlarmPush for type 3; a null context stops it before the subscription.
        if (context == null) {
            BCLLog.e("PushUtil", "subscribeMqttCustomMessageTopic: context is null");
            return;
        }
        TDP2PProServerManager.getInstance().subscribeCustomMessageTopic();
    }

    /**
     * 取消订阅 MQTT 自定义推送消息话题。
     * <p>
     * 推送类型切换离开 FCM 或注销时调用。
     * </p>
     *
     * @param context 上下文
     */
    public static void unsubscribeMqttCustomMessageTopic(Context context) {
        if (!isSupportPushSDK) {
            return;
        }
        // Unlike subscribe, the context is neither used nor checked for null, so unRegistAlarmPush
        // and checkAlarmPush can reach this even without a context.
        TDP2PProServerManager.getInstance().unsubscribeCustomMessageTopic();
    }
}
