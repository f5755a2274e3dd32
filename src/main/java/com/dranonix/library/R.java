package com.dranonix.library;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static int frame_seekbar_view = 2131559159;
        public static int act_log_manager = 2131558444;
        public static int floating_window = 2131559143;
        public static int item_log_msg = 2131559198;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int floating_btn_bg = 2131232193;
    }

    public static final class id {
        private id() {
        }

        public static int sb_caton = 2131367327;
        public static int tv_time = 2131369010;
        public static int tv_frames = 2131368457;
        public static int tv_screen_rate = 2131368839;
        public static int tv_screen_rate_num = 2131368840;
        public static int tv_start = 2131368960;
        public static int tv_threshod_des = 2131369008;
        public static int tv_threshod = 2131369007;
        public static int tv_end = 2131368418;
        public static int tv_num = 2131368660;
        public static int tv_count = 2131368293;
        public static int btn_sort = 2131362654;
        public static int btn_set = 2131362653;
        public static int btn_filter = 2131362635;
        public static int btn_high = 2131362639;
        public static int btn = 2131362620;
        public static int tv_msg = 2131368604;
        public static int et_key = 2131363324;
        public static int rv = 2131367229;
    }
}
