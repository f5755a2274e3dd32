/*
 * Gathers the timeline's shared constants: float layout sizes and zoom-scale bounds, integer codes
 * for view mode, grid column count, channel width and storage type, and durations in milliseconds
 * that are built up from MILLS_OF_SECOND. Classes read them by implementing the interface or by
 * naming it; the nested interfaces keep each group of codes apart.
 */
package com.pellarel.timeline;

public interface TimeLineConstant {
    float TIME_SCALE_LINEWIDTH = 5f;

    float CARD_MIN_HEIGHT = 75f;

    float OSD_HEIGHT = 1f;

    float OSD_TOPMARGE = 50.5f;

    float OSD_LEFTMARGE = 66f;

    float OSD_LAYOUT_HEIGHT = 30f;

    float CARD_VIEW_HEIGHT = 60f;

    float CARD_LEFTMARGE = 20f;

    float LAND_LINE_WIDTH  = 6f;

    float TIME_TEXT_RIGHTMARGE = 5f;

    float CARD_MINCARDDISTANCE  = 12f;

    float LINE_LEFT = 72f;

    float LINE_WIDTH  = 10f;

    float TIME_TEXT_LINEHEIGHT  = 1f;

    float TIME_TEXT_LINEWIDTH  = 8f;

    float SEC_HEIGHT  = 5f;

    /**
     * TIMELINE_SCALE equals VALUES.SCALE[2], and the MIN and MAX below equal the first and last
     * SCALE entries, 0.00208333 and 1.0.
     */
    float TIMELINE_SCALE = 0.008333334f;


    float TIMELINE_SCALE_MIN = 0.00208333f;

    float TIMELINE_SCALE_MAX = 1.0f;

    float CARD_MUTILBG_HEIGHT = 10f;

    String TIME_LINE_LOG_TAG = "TimeLine";

    interface MODE {
        int MODE_TIMELINE = 0;
        int MODE_GRID = 1;
    }
    interface CHANNEL_GRID_COUNT {
        int TWO = 2;
        int THREE = 3;
    }

    interface CHANNEL_WIDTH{
        int CLOSE_WIDTH = 30;
        int EXPAND_WIDTH = 115;
    }

    interface STORAGE {
        int STORAGE_TYPE_DEVICE = 0;
        int STORAGE_TYPE_CLOUD = 1;
    }

    interface VALUES {
        /** Time scale steps in milliseconds */
        long[] SCALE_VALUES = {15 * 1000L, 30 * 1000L, 60 * 1000L, 300 * 1000L, 600 * 1000L, 900 * 1000L, 30 * 60 * 1000L, 60 * 60 * 1000L,  120 * 60 * 1000L};
        /**
         * TIME_PX and SCALE each have nine entries, as SCALE_VALUES does; SCALE rises from
         * TIMELINE_SCALE_MIN to TIMELINE_SCALE_MAX while TIME_PX falls.
         */
        float[] TIME_PX = {15f, 7.5f, 3.75f, 0.75f, 0.375f, 0.25f, 0.125f, 0.00625f, 0.003125f};
        float[] SCALE = {0.00208333f, 0.004166667f, 0.008333334f, 0.016666668f, 0.025f, 0.05f, 0.25f, 0.5f, 1f};
    }

    int UNKNOWN_INT = 0;
    Long UNKNOWN_LONG = 0L;

    long MILLS_OF_SECOND = 1000L;
    /**
     * Each unit builds on the one before it: a minute is 60,000 ms, an hour 3,600,000 ms and a day
     * 86,400,000 ms.
     */
    long MILLS_OF_MIN  = 1* 60  * MILLS_OF_SECOND;
    long MILLS_OF_HOUR =  1 * 60 * MILLS_OF_MIN;
    long MILLS_OF_DAY =  24 * MILLS_OF_HOUR;

    /**
     * Twelve hours written out directly: 43,200,000 ms, the same as 12 * MILLS_OF_HOUR.
     */
    long MILLS_OF_LAUNCH_INTERVAL = 12 * 60 * 60 * 1000L;

    long MILLS_OF_MIN_PINGREQ = 4 * MILLS_OF_MIN;

    long MILLS_OF_WATCH_DOG = 2 * MILLS_OF_HOUR;
    long MILLS_OF_TEST_WATCH_DOG = 30 * MILLS_OF_MIN;
    long MILLS_OF_TEST_TIME = 5 * MILLS_OF_SECOND;
    long MILLS_OF_EXCEPTION_TIME = 10 * MILLS_OF_SECOND;
    long MILLS_OF_INIT_IP_LIST = 30 * MILLS_OF_MIN;

    long MILLS_OF_STATISTIC = 10 * MILLS_OF_MIN;
    long MILLS_OF_STATISTIC_ALL = 30 * MILLS_OF_MIN;
    long MILLS_OF_RANDOM_TIME = 5 * MILLS_OF_MIN;
    long MILLS_OF_SLEEP_TIME = 5 * MILLS_OF_MIN;
    long MILLS_OF_CONNECT_SUCCESS = 15 * MILLS_OF_MIN;
    long TEN_MIN_OF_TIME =  10 * MILLS_OF_MIN;

    long MILLS_OF_REQUEST_BITMAP = 5 * 60;

}
