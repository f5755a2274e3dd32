/*
 * Builds a default share-permission record for a device and works out the device's whole-hour UTC
 * offset to store in it. getDefaultShareAuth fills every field from the constants below, and it
 * calls getCurrentTimeZone for the time zone.
 */
package com.mobile.commonlibrary.common.utils;

import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.TimeZone;

public class AuthDefaultUtil {
    //监控分享默认权限配置
    private static final String DEFAULT_SHARE_AUTH = "1,2,3,4,5,6,7,8";
    public static final String DEFAULT_SHARE_DAY = "1,2,3,4,5,6,7";
    public static final String DEFAULT_SHARE_TIME = "00:00~00:00";//全天传入时间
    public static final String DEFAULT_ZERO_TIME = "00:00";//00:00时间

    @SuppressWarnings("ALL")
    public static AuMShareAuth getDefaultShareAuth(String devUUid) {
        devUUid = devUUid == null ? "" : devUUid;
        AuMShareAuth auMShareAuth = new AuMShareAuth();
        auMShareAuth.setId("");
        auMShareAuth.setUserId(devUUid);
        auMShareAuth.setShareAuth(DEFAULT_SHARE_AUTH);
        auMShareAuth.setShareTime(DEFAULT_SHARE_TIME);
        auMShareAuth.setShareDay(DEFAULT_SHARE_DAY);
        auMShareAuth.setTimeZone(getCurrentTimeZone());

        return auMShareAuth;
    }


    /**
     * 获得当前所在时区
     * @return eg:8
     */
    public static int getCurrentTimeZone() {
        StringBuilder sbBuilder = new StringBuilder(3);
        TimeZone tz = TimeZone.getDefault();
        if (tz == null) {
            BCLLog.e("tz == null");
            return  8;
        } else {
            // The raw offset is in milliseconds, and dividing by 60000 gives minutes. It ignores
            // daylight saving. Minutes are cut down to whole hours: +5:30 is 330 minutes, and 330
            // / 60 = 5. A -3:00 zone is stored as "-" plus 3, which parses back to -3.
            int offset = tz.getRawOffset() / 60000;
            if (offset < 0) {
                offset = -offset;
                sbBuilder.append('-');
            }

            sbBuilder.append(Integer.toString(offset / 60));
        }
        int TimeZone = 8;
        try {
            TimeZone = Integer.parseInt(sbBuilder.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return TimeZone;
    }

}
