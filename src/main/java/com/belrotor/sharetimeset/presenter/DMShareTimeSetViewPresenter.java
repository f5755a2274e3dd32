package com.belrotor.sharetimeset.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belrotor.sharetimeset.contract.DMShareTimeSetViewContract;
import com.dranonix.authmodule.bean.AuMShareAuth;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.commonlibrary.common.bean.AuMAuthTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the share time of a share auth: shareDay is a comma list of week days (1-7),
 * shareTime a comma list of "HH:mm~HH:mm" slots.
 */
public class DMShareTimeSetViewPresenter implements DMShareTimeSetViewContract.DMShareTimeSetPresenter {
    private DMShareTimeSetViewContract.DMShareTimeSetView mView;
    private Context context;

    public DMShareTimeSetViewPresenter(Context context, DMShareTimeSetViewContract.DMShareTimeSetView view) {
        this.context = context;
        this.mView = view;
    }

    /**
     * Appends the auth's days to dayList and its time slots (unselected) to timeList.
     */
    @Override
    public void initSelectDayTime(AuMShareAuth auMShareAuth, ArrayList<Integer> dayList, ArrayList<AuMAuthTime> timeList) {
        if (auMShareAuth == null || dayList == null || timeList == null) {
            BCLLog.e("auMShareAuth == null || dayList == null || timeList == null");
            return;
        }
        String shareDay = auMShareAuth.getShareDay();
        String shareTime = auMShareAuth.getShareTime();
        if (!TextUtils.isEmpty(shareDay)) {
            for (String day : shareDay.split(",")) {
                try {
                    dayList.add(Integer.parseInt(day.trim()));
                } catch (NumberFormatException e) {
                    BCLLog.e("bad share day " + day);
                }
            }
        }
        if (!TextUtils.isEmpty(shareTime)) {
            for (String time : shareTime.split(",")) {
                if (!TextUtils.isEmpty(time)) {
                    AuMAuthTime auMAuthTime = new AuMAuthTime();
                    auMAuthTime.setTime(time);
                    auMAuthTime.setSelect(false);
                    timeList.add(auMAuthTime);
                }
            }
        }
    }

    /**
     * Full time means every day of the week, all day long.
     */
    @Override
    public boolean isFullTime(AuMShareAuth auMShareAuth) {
        if (auMShareAuth == null) {
            return false;
        }
        return "1,2,3,4,5,6,7".equals(auMShareAuth.getShareDay()) && "00:00~00:00".equals(auMShareAuth.getShareTime());
    }

    /**
     * The selected slots of authTimes, in their order.
     */
    @Override
    public List<AuMAuthTime> getSelectAuthTimes(List<AuMAuthTime> authTimes) {
        List<AuMAuthTime> selectAuthTimes = new ArrayList<>();
        if (authTimes == null) {
            return selectAuthTimes;
        }
        for (AuMAuthTime auMAuthTime : authTimes) {
            if (auMAuthTime != null && auMAuthTime.isSelect()) {
                selectAuthTimes.add(auMAuthTime);
            }
        }
        return selectAuthTimes;
    }

    @Override
    public void onDetach() {
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
