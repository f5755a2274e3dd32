/*
 * Parses an auth record's comma-separated share days and time ranges into lists that the caller
 * supplies, tells whether a record covers every day with the full-day range, and filters time
 * entries down to the selected ones. The three parsing methods use neither the stored view nor the
 * context and need no call order. The view reference serves only the attach and detach status.
 */
package com.braleria.sharetimeset.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.commonlibrary.common.bean.AuMAuthTime;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.braleria.sharetimeset.contract.SMShareTimeSetViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享设置时间功能Presenter类
 */
public class SMShareTimeSetViewPresenter implements SMShareTimeSetViewContract.SMShareTimeSetPresenter {
    private SMShareTimeSetViewContract.SMShareTimeSetView mView;
    private Context context;

    public SMShareTimeSetViewPresenter(Context context, SMShareTimeSetViewContract.SMShareTimeSetView view) {
        mView = view;
        this.context = context;
    }

    /**
     * 初始化选中时间
     *
     * @param auMShareAuth AuMShareAuth
     * @param dayList      dayList
     * @param timeList     timeList
     */
    @Override
    public void initSelectDayTime(AuMShareAuth auMShareAuth, ArrayList<Integer> dayList, ArrayList<AuMAuthTime> timeList) {
        // Returns early and leaves both lists untouched if any argument is null. Otherwise the
        // lists are appended to in place and are never cleared, so passing in non-empty lists
        // keeps their old entries.
        if (auMShareAuth == null || dayList == null || timeList == null) {
            BCLLog.e("auMShareAuth == null || dayList == null || timeList == null");
            return;
        }
        String shareDay = auMShareAuth.getShareDay();
        String shareTime = auMShareAuth.getShareTime();
        if (TextUtils.isEmpty(shareDay) || TextUtils.isEmpty(shareTime)) {
            BCLLog.e("TextUtils.isEmpty(shareDay) || TextUtils.isEmpty(shareTime)");
            return;
        }
        // For example, shareDay "1,3,5" adds 1, 3 and 5 to dayList, and shareTime
        // "08:00~12:00,14:00~18:00" adds two unselected AuMAuthTime entries.
        String[] split = shareDay.split(",");
        String[] split2 = shareTime.split(",");
        // The try wraps the whole loop, so the first non-numeric token ends day parsing. For
        // "1,x,3", dayList gets only 1, and the time ranges are still parsed afterwards.
        try {
            for (int i = 0; i < split.length; i++) {
                dayList.add(Integer.parseInt(split[i]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < split2.length; i++) {
            // Skips empty tokens such as the middle one in "08:00~09:00,,10:00~11:00".
            if (!TextUtils.isEmpty(split2[i])) {
                AuMAuthTime auMAuthTime = new AuMAuthTime();
                auMAuthTime.setTime(split2[i]);
                auMAuthTime.setSelect(false);
                timeList.add(auMAuthTime);
            }
        }
    }

    /**
     * 判断时间是否全选
     *
     * @param auMShareAuth AuMShareAuth
     * @return true 全选，false 非全选
     */
    @Override
    public boolean isFullTime(AuMShareAuth auMShareAuth) {
        if (auMShareAuth == null) {
            BCLLog.e("auMShareAuth == null");
            return false;
        }
        String shareDay = auMShareAuth.getShareDay();
        String shareTime = auMShareAuth.getShareTime();
        // Uses exact string matches, so "7,1,2,3,4,5,6" or a day string with spaces gives false.
        // Only the single range "00:00~00:00" counts as the full time.
        return !TextUtils.isEmpty(shareDay)
                && shareDay.equals("1,2,3,4,5,6,7")
                && !TextUtils.isEmpty(shareTime)
                && shareTime.equals("00:00~00:00");
    }

    /**
     * 获取选择的分享时间段
     *
     * @param authTimes authTimes
     * @return 选择的时间段
     */
    @Override
    public List<AuMAuthTime> getSelectAuthTimes(List<AuMAuthTime> authTimes) {
        // The empty list returned here cannot be modified, unlike the ArrayList returned on the
        // normal path.
        if (authTimes == null || authTimes.isEmpty()) {
            BCLLog.e("authTimes == null || authTimes.isEmpty()");
            return Collections.emptyList();
        }
        List<AuMAuthTime> selectAuthTimes = new ArrayList<>();
        for (int i = 0; i < authTimes.size(); i++) {
            AuMAuthTime auMAuthTime = authTimes.get(i);
            // Skips null entries. The result holds the same objects as the input, so changing a
            // returned item also changes the caller's list.
            if (auMAuthTime != null && auMAuthTime.isSelect()) {
                selectAuthTimes.add(auMAuthTime);
            }
        }
        return selectAuthTimes;
    }

    /**
     * Clearing mView makes isViewAttach return false from then on.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
