package com.LorsaLix.videoblock.widght;

import android.content.Context;
import android.util.AttributeSet;

import com.LorsaLix.schedulevideo.widght.P2PV3DCMScheduleVideoBarChartView;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

/**
 * Week chart of the blocking (disarm) periods: the record schedule chart, fed with the
 * VideoBlockingParam days instead of record rules; one bar per enabled period that ends after it
 * starts.
 */
public class P2PV3DCMBarChartView extends P2PV3DCMScheduleVideoBarChartView {

    public P2PV3DCMBarChartView(Context context) {
        super(context);
    }

    public P2PV3DCMBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public P2PV3DCMBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null list keeps the previous data. Otherwise day i becomes the schedule of row i, its
     * drawn periods as record rules with their mode set, and a redraw is requested.
     */
    public void setBarCharInvalidate(ArrayList<VideoBlockingParam> videoBlockingParams) {
        if (videoBlockingParams == null) {
            BCLLog.e("videoBlockingParams == null");
            return;
        }
        TaskSchedule[] week = new TaskSchedule[videoBlockingParams.size()];
        for (int i = 0; i < week.length; i++) {
            VideoBlockingParam param = videoBlockingParams.get(i);
            if (param == null || param.getDcmVideoBlockingTimeInfos() == null) {
                continue;
            }
            ArrayList<VideoBlockingTimeInfo> timeInfos = param.getDcmVideoBlockingTimeInfos();
            RecRule[] rules = new RecRule[timeInfos.size()];
            for (int j = 0; j < rules.length; j++) {
                VideoBlockingTimeInfo timeInfo = timeInfos.get(j);
                // Only enabled periods that end after they start are drawn.
                if (timeInfo == null || timeInfo.getEnable() == 0 || timeInfo.getEndTm() <= timeInfo.getStartTm()) {
                    continue;
                }
                rules[j] = new RecRule();
                rules[j].setMode(1);
                rules[j].setStart_time(timeInfo.getStartTm());
                rules[j].setEnd_time(timeInfo.getEndTm());
            }
            week[i] = new TaskSchedule();
            week[i].setRec_rule(rules);
        }
        setBarCharInvalidate(week);
    }
}
