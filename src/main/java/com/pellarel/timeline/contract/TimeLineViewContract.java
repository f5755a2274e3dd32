/*
 * Defines the two sides of the timeline screen. The View side hands out the timeline frame, the
 * timeline widget, the card container and a context, and takes the OSD text. The Presenter side
 * turns file beans and a start Calendar into record cards, and tracks an OSD time and a scale. It
 * also exposes the shown cards, the loaded files and the calendars used for refresh and for
 * loading more.
 */
package com.pellarel.timeline.contract;

import android.content.Context;
import android.widget.FrameLayout;

import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.TimeLineCardItemView;
import com.pellarel.timeline.widget.TimeLineFrameView;
import com.pellarel.timeline.widget.TimeLineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public interface TimeLineViewContract {

    /**
     * Gives the presenter access to widgets and a context rather than the presenter building its
     * own; setOsdText takes already formatted text.
     */
    interface View {

        TimeLineFrameView getTimeLineFrame();

        TimeLineView getTimeLineView();

        FrameLayout getCardGroupView();

        Context getContext();

        void setOsdText(String seconds);

    }

    /**
     * The OSD time, scale and limit getters only read presenter state; loadRecordCard, scrollTo
     * and the setters are the calls that change it.
     */
    interface Presenter {

        void loadRecordCard(List<TimeLineFileBean> fileBeans, Calendar beginTime);

        void updateView();

        void scrollUpDateOsd();

        void setOsdTime(long oldOsdTime);

        void osdToTop(long oldOsdTime);

        long getOsdTime();

        void scrollTo(long currentOsdTime);

        int getCardHeight() ;

        float getTopTopLimit();

        float getTopBottomLimit();

        float getScale();

        void setScale(float currentScale);

        HashMap<TimeLineCardBean, TimeLineCardItemView> getShowCardHasMap() ;

        ArrayList<TimeLineCardBean> getRecordCards();

        List<TimeLineFileBean> getFileList();

        Calendar getLoadMoreDataCalendar();

        Calendar getRefreshHeaderCalendar();

        void clean();

        void release();

        boolean isInit();

        void setTimeZone(TimeZone mTimeZone);
    }
}
