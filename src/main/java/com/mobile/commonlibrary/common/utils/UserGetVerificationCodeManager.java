/*
 * Decides whether the user must pass an image verification code, based on how many codes were
 * requested within a time window. The count and last timestamp are kept as JSON in the sandbox
 * store "user_get_verification_code", and a copy of the bean is cached in a field. syncUserInfo is
 * called after each request to bump the count. isNeedImageCodeCheck compares the count with the
 * configured limit while still inside the window, and resets it once the window has passed. The
 * window length and the limit come from AppUtils when a context is given.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.bean.UserGetVerCodeManagerBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.lang.reflect.Type;

public class UserGetVerificationCodeManager {

    private final String TAG = "UserGetVerificationCodeManager";

    private UserGetVerCodeManagerBean userGetVerCodeManagerBean;

    /**
     * Window length in minutes; a gap of more than this between calls resets the count.
     */
    private int maxTimeInterval;        //最大时间间隔 单位是分钟

    /**
     * Number of requests allowed inside the window before a check is required; 0 means always
     * check.
     */
    private int maxGetCount;        //最大获取次数

    /**
     * The defaults of 5 minutes and 2 requests apply only when context is null; otherwise AppUtils
     * supplies both, and a negative count is clamped to 0.
     */
    public UserGetVerificationCodeManager(Context context) {
        //取出最大时间间隔和最大获取次数
        maxTimeInterval = 5;
        maxGetCount = 2;
        if (context == null) {
            return;
        }
        maxTimeInterval = AppUtils.getImageCodeDuration(context);
        maxGetCount = AppUtils.getImageCodeTimes(context);
        if (maxGetCount < 0) {
            maxGetCount = 0;
        }

    }

    /**
     * 同步数据
     *
     * @param context
     */
    public void syncUserInfo(Context context) {
        if (context == null) {
            return;
        }
        // The context is only null-checked. With no stored record, the count starts at 1;
        // otherwise it is incremented, and the timestamp is refreshed either way.
        long nowTimeStamp = System.currentTimeMillis();
        userGetVerCodeManagerBean = getUserGetVerCodeManagerBean();
        if (userGetVerCodeManagerBean != null) {
            int count = userGetVerCodeManagerBean.getGetCount();
            count++;
            userGetVerCodeManagerBean.setGetCount(count);
            userGetVerCodeManagerBean.setTimeStamp(nowTimeStamp);
            BCLLog.i(TAG, "nowTimeStamp = " + nowTimeStamp);
            BCLLog.i(TAG, "count = " + count);


        } else {
            userGetVerCodeManagerBean = new UserGetVerCodeManagerBean();
            userGetVerCodeManagerBean.setGetCount(1);
            userGetVerCodeManagerBean.setTimeStamp(nowTimeStamp);
            BCLLog.i(TAG, "nowTimeStamp = " + nowTimeStamp);
            BCLLog.i(TAG, "==first GetVerCode== ");
        }
        setDataUserInfo(userGetVerCodeManagerBean);


    }


    /**
     * 判断是否需要验证码检测
     *
     * @param context 上下文
     * @return true:需要验证码验证，false:不需要
     */
    public boolean isNeedImageCodeCheck(Context context) {
        if (this.maxGetCount == 0) { //最大获取次数为0时总是需要验证码
            return true;
        }
        // A null context means no check is required, unless the limit is 0.
        if (context == null) {
            return false;
        }
        long nowTimeStamp;
        userGetVerCodeManagerBean = getUserGetVerCodeManagerBean();
        if (userGetVerCodeManagerBean != null) {
            int count = userGetVerCodeManagerBean.getGetCount();
            //判断是否超过最大时间间隔
            Long oldTimeStamp = userGetVerCodeManagerBean.getTimeStamp();
            nowTimeStamp = System.currentTimeMillis();
            // The absolute difference is truncated to whole minutes, so 5 min 59 s counts as 5 and
            // still falls inside a 5-minute window.
            long differenceInMinutes = Math.abs(nowTimeStamp - oldTimeStamp) / 60000;
            BCLLog.i(TAG, "nowTimeStamp = " + nowTimeStamp);
            if (differenceInMinutes <= this.maxTimeInterval) {
                // Each check inside the window moves the timestamp forward, so the window slides.
                // Checks every 4 minutes keep it open indefinitely.
                userGetVerCodeManagerBean.setTimeStamp(nowTimeStamp);
                setDataUserInfo(userGetVerCodeManagerBean);
                // With a limit of 2, two syncUserInfo calls make count 2, so the next check
                // returns true.
                if (count >= this.maxGetCount) {
                    BCLLog.i(TAG, "count >= 3,count=" + count + "&&differenceInMinutes = " + differenceInMinutes);
                    return true;
                } else { //count < maxGetCount
                    BCLLog.i(TAG, "count < 3,count=" + count);
                    return false;
                }
            } else {//differenceInMinutes > maxTimeInterval
                BCLLog.i(TAG, "differenceInMinutes > 5 , count = "+count+"&&differenceInMinutes = "+differenceInMinutes);
                // Outside the window the count is reset to 0 and the timestamp refreshed, so the
                // following requests start afresh.
                userGetVerCodeManagerBean.setGetCount(0);
                userGetVerCodeManagerBean.setTimeStamp(nowTimeStamp);
                setDataUserInfo(userGetVerCodeManagerBean);
                return false;
            }
        } else {
            // No stored record means no request has been synced yet, so no check is needed.
            return false;
        }
    }

    /**
     * 设置数据 到沙盒
     *
     * @param userBean
     */
    public void setDataUserInfo(UserGetVerCodeManagerBean userBean) {
        if (userBean == null) {
            return;
        }
        Gson gson = new Gson();
        String userDataJson = gson.toJson(userBean);
        // The store is cleared before writing, so this JSON record is the only entry it holds.
        TDLocalSandboxManage.getInstance("user_get_verification_code").clear();
        //存入新的数据
        TDLocalSandboxManage.getInstance("user_get_verification_code").put("user_get_verification_code", userDataJson, true);
    }


    /**
     * 获取完整用户相关的bean
     *
     * @return
     */
    public UserGetVerCodeManagerBean getUserGetVerCodeManagerBean() {
        UserGetVerCodeManagerBean userBean = new UserGetVerCodeManagerBean();
        String userData = TDLocalSandboxManage.getInstance("user_get_verification_code").getString("user_get_verification_code", null);
        // A missing or empty entry gives null, which the other methods treat as "no history".
        if (TextUtils.isEmpty(userData)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<UserGetVerCodeManagerBean>() {
        }.getType();
        userBean = gson.fromJson(userData, type);
        return userBean;
    }

    /**
     * 删除沙盒的用户中的所有数据
     */
    public void deleteAllData() {
        // After this, isNeedImageCodeCheck returns false and the next sync starts the count at 1.
        TDLocalSandboxManage.getInstance("user_get_verification_code").clear();
    }

}
