/*
 * Static helpers configure the JPush SDK: debug logging, collection authorization, a country-code
 * test, initialization with the notification icon, starting or stopping push by startup count, and
 * alias and tag changes. Tag and alias calls pass fixed sequence numbers so their results can be
 * told apart in the JPush callbacks, and flags on TagAliasOperatorHelper are reset before tag
 * calls. deleteJPushTags builds the tag set from the logged-in or visitor user id. The nested
 * receiver only logs its one custom action.
 */
package com.zenbeto.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zenbeto.R;
import com.zenbeto.push.util.AppUtils;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushRegister {

    private static final String TAG = "JPush";
    public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.DranonixLink.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Sequence numbers passed with each operation; DELETE_SEQUENCE is shared by cleanTags and
     * deleteTags, so their results carry the same number.
     */
    public static final int REGISTER_SEQUENCE = 1;
    public static final int DELETE_SEQUENCE = 2;
    public static final int DELETE_ALIAS = 3;
    public static final int SET_ALIAS = 4;

    public static void setDebugMode(Context context, boolean isOpen) {
        if (context == null) {
            return;
        }
        if (isOpen) {
            JConstants.CMD_TO_PRINT_ALL_LOG = true;
            JPushInterface.setDebugMode(true);
            JCoreInterface.setDebugMode(true);
        } else {
            JPushInterface.setDebugMode(false);
            JCoreInterface.setDebugMode(false);
        }
    }

    public static void setJPushAuthState(Context context, boolean isAuthorized) {
        JCollectionAuth.setAuth(context, isAuthorized);
    }

    public static void testCountryCode(Context context) {
        if (context == null) {
            return;
        }
        JCoreInterface.testCountryCode(context, "us");
    }

    /**
     * 初始化推送服务
     */
    public static void initPush(Context context) {
        // Initialization comes before installing the default notification builder, whose
        // status-bar icon is the app's notification drawable.
        JPushInterface.init(context);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.notification_icon;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 启动推送服务
     */
    public static void resumePush(Context context) {
        // Before the first recorded start-up, the push service is stopped if it runs, and it is
        // not resumed.
        if(AppUtils.startUpTimes(context) < 1) {
            if(!JPushInterface.isPushStopped(context)) {
                JPushInterface.stopPush(context);
            }
            return;
        }
        BCLLog.d("JPush resumePush");
        JPushInterface.resumePush(context);
    }


/**
     * <p>设置别名</p>
     * @param context
     */
    public static void setJPushAlias(Context context,String name) {
        // The result arrives in the JPush alias callback with sequence SET_ALIAS.
        JPushInterface.setAlias(context, SET_ALIAS, name);
    }

    /**
     * <p>删除别名</p>
     * @param context
     */
    public static void deleteJPushAlias(Context context) {
        JPushInterface.deleteAlias(context, DELETE_ALIAS);
    }

    /**
     * <p>删除标签</p>
     * @param context
     */
    public static void deleteTags(Context context,Set<String>  tags) {
        if(context == null) {
            return;
        }
        // The helper's delete-callback flag is cleared before the delete is issued; the result
        // returns with DELETE_SEQUENCE.
        TagAliasOperatorHelper.setIsDeleteCallBack(false);
        JPushInterface.deleteTags(context, DELETE_SEQUENCE, tags);
    }


    /**
     * <p>设置通道</p>
     *
     * @param context
     * @param tags
     */
    public void setJPushHostsTags(Context context, Set<String> tags) {
        if (context == null) {
            return;
        }
        // tags must be non-null; an empty set clears all tags on the device instead of setting
        // none.
        if (tags.size() == 0) {
            JPushInterface.cleanTags(context, DELETE_SEQUENCE);
            return;
        }
        // A stopped push service is resumed, and existing notifications cleared, before tags are
        // set.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
            JPushInterface.clearAllNotifications(context);
        }
        TagAliasOperatorHelper.setIsRegisterCallBack(false);
        // The helper's register-callback flag is cleared first; the result returns with
        // REGISTER_SEQUENCE.
        JPushInterface.setTags(context, REGISTER_SEQUENCE, tags);
    }

    public static void deleteJPushTags(){
        Context context = InitApplication.getInstance().getApplication().getApplicationContext();
        if (context == null) {
            return;
        }
        // Prefers the logged-in user and falls back to the visitor user; without a non-empty id
        // nothing is deleted.
        User normalUser = LoginUtils.getNormalUserInfo(context);
        User user = null;
        if(normalUser==null){
            user = LoginUtils.getVisitorUserInfo(context);
        }
        else{
            user=normalUser;
        }
        if(user==null||TextUtils.isEmpty(user.getStrId())){
            return;
        }
        // Tags are the user id with hyphens removed, so "ab-12-cd" becomes "ab12cd", plus
        // "ab12cdALI_Dev" when the area check below holds.
        String userId= user.getStrId().replace("-","");
        BCLLog.d("userId",userId);
        Set<String> tags = new LinkedHashSet<>();
        tags.add(userId);
        if(AreaUtil.aliDevIsUseJpush(context)){//阿里侧开发环境也需要使用极光时，对应的极光tags
            tags.add(userId + "ALI_Dev");
        }
        deleteTags(context,tags);
    }

    /**
     * Logs message and extras for MESSAGE_RECEIVED_ACTION only; other actions are ignored.
     */
    public static class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                BCLLog.d(TAG, "KEY_MESSAGE: " + intent.getStringExtra(KEY_MESSAGE) + " KEY_EXTRAS: " + intent.getStringExtra(KEY_EXTRAS));
            }
        }
    }
}
