package com.dranonix.bcweditablemenu;

public final class R {

    public static final class anim {
        public static int shake = 2130772122;

        private anim() {
        }
    }

    public static final class attr {
        public static int borderColor = 2130968926;
        public static int borderPadding = 2130968927;
        public static int borderWidth = 2130968930;

        private attr() {
        }
    }

    public static final class color {
        public static int bcw_editable_menu_default_sub_color = 2131099840;
        public static int bcw_editable_menu_disable = 2131099841;

        private color() {
        }
    }

    public static final class dimen {
        public static int bcw_editable_menu_default_menu_item_width = 2131165297;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bcw_editable_menu_ic_close = 2131231362;
        public static int bcw_editable_menu_icon_drag = 2131231363;
        public static int bcw_editable_menu_icon_grid_sort_bg = 2131231364;
        public static int bcw_editable_menu_icon_more = 2131231365;
        public static int bcw_editable_menu_icon_sort = 2131231366;
        public static int bcw_editable_menu_save_btn_bg = 2131231367;
        public static int bcw_editable_menu_shadow = 2131231368;

        private drawable() {
        }
    }

    public static final class id {
        public static int bcw_editable_menu_id_more_view = 2131362433;
        public static int bcw_editable_menu_id_sort_view = 2131362434;
        public static int bcw_editable_menu_iv_back = 2131362435;
        public static int bcw_editable_menu_more_view_bottom_sheet = 2131362436;
        public static int bcw_editable_menu_rv_more = 2131362437;
        public static int bcw_editable_menu_rv_sort = 2131362438;
        public static int bcw_editable_menu_tv_reset = 2131362439;
        public static int bcw_editable_menu_tv_save = 2131362440;
        public static int bcw_editable_menu_tv_sub_title = 2131362441;
        public static int bcw_editable_menu_tv_title = 2131362442;
        public static int bcw_editable_menu_view_bottom_sheet = 2131362443;
        public static int iv_drag = 2131364086;
        public static int iv_icon = 2131364137;
        public static int ll_sort = 2131365945;
        public static int rv_list = 2131367275;
        public static int tv_name = 2131368614;
        public static int tv_sort = 2131368950;

        private id() {
        }
    }

    public static final class layout {
        public static int bcw_editable_menu_adapter_grid_sort = 2131558849;
        public static int bcw_editable_menu_adapter_menu = 2131558850;
        public static int bcw_editable_menu_adapter_more = 2131558851;
        public static int bcw_editable_menu_adapter_sort = 2131558852;
        public static int bcw_editable_menu_grid_sort_view = 2131558853;
        public static int bcw_editable_menu_more_view = 2131558854;
        public static int bcw_editable_menu_sort_view = 2131558855;
        public static int bcw_editable_menu_view = 2131558856;

        private layout() {
        }
    }

    public static final class string {
        public static int em_more = 2131957340;
        public static int em_reset = 2131957341;
        public static int em_save = 2131957342;
        public static int em_sort = 2131957343;
        public static int em_sort_sub_title = 2131957344;
        public static int em_sort_title = 2131957345;

        private string() {
        }
    }

    public static final class styleable {
        public static int CircleBorderImageView_borderColor = 0;
        public static int CircleBorderImageView_borderPadding = 1;
        public static int CircleBorderImageView_borderWidth = 2;
        public static int[] CircleBorderImageView = {2130968926, 2130968927, 2130968930};

        private styleable() {
        }
    }

    private R() {
    }
}
