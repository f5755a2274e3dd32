/*
 * Binds the am_tabview_statistics layout to typed fields, so callers reach its child views without
 * looking up ids themselves. Both inflate overloads inflate the layout and pass the result to
 * bind. bind resolves 42 child ids in a fixed order and passes the found views to the private
 * constructor, together with the root cast to ConstraintLayout. The first id with no matching view
 * ends the chain with a NullPointerException naming that id, so a binding either has every field
 * set or is never created. All fields are final, so nothing changes after construction.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.widget.CustomPieChart;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.commonlibrary.common.utils.CommonGifView;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclstring.StringTextView;

/**
 * Implements ViewBinding so that getRoot returns the inflated root. It holds no state besides the
 * view references captured once by bind.
 */
public final class AmTabviewStatisticsBinding implements ViewBinding
{
    /**
     * The view passed to bind, cast to ConstraintLayout. getRoot returns it, and it is never
     * reassigned.
     */
    private final ConstraintLayout rootView;
    /**
     * Each public field holds the view found under the matching R.id name in bind, for example
     * amMidMenu from R.id.am_mid_menu. bind only constructs the binding once every lookup has
     * returned non-null, so callers need no null checks on these fields.
     */
    public final AMMidMenu amMidMenu;
    public final AssCardView assListAiRobot;
    public final AssCardView assListSecondAiRobot;
    public final AssCardView assReadMore;
    /**
     * Typed as CalendarWeekView, so the view under R.id.calendarWeekView must be that class or
     * bind fails with ClassCastException at the lookup.
     */
    public final CalendarWeekView calendarWeekView;
    /**
     * The six cl fields and linearLayout are all ConstraintLayout. They are paired with their ids
     * only by argument position at construction.
     */
    public final ConstraintLayout clAiRobot;
    public final ConstraintLayout clAlarmContent;
    public final ConstraintLayout clNoAlarmPermission;
    public final ConstraintLayout clNoDataBottom;
    public final ConstraintLayout clSecondPageAiRobot;
    public final ConstraintLayout clStatistics;
    public final ImageView imageView;
    public final AppCompatImageView imgSwitch;
    /**
     * Unlike ivNodata and ivSecondAiRobot, which are plain ImageView, this field is a
     * CommonGifView. The view found under R.id.iv_ai_robot must be of that type, or the assignment
     * in bind throws ClassCastException.
     */
    public final CommonGifView ivAiRobot;
    public final ImageView ivNodata;
    public final ImageView ivSecondAiRobot;
    /**
     * Holds a ConstraintLayout, not a LinearLayout. It is the view found under R.id.linearLayout.
     */
    public final ConstraintLayout linearLayout;
    public final LinearLayout llAiSetting;
    /**
     * A RelativeLayout found under R.id.ll_list_modle. The ll prefix does not match its type.
     */
    public final RelativeLayout llListModle;
    public final LinearLayout llReadMore;
    public final CustomPieChart piechart;
    /**
     * There are two RecyclerView fields: this one comes from R.id.recyclerView and rvAlarmList
     * comes from R.id.rv_alarm_list. A view carries only one id, so they are two distinct views.
     */
    public final RecyclerView recyclerView;
    public final RelativeLayout rlCalendar;
    public final RelativeLayout rlEventStatistics;
    public final RelativeLayout rlListAiRobot;
    public final RelativeLayout rlListSecondAiRobot;
    public final RelativeLayout rlMiddleView;
    public final RelativeLayout rlPiechart;
    public final RelativeLayout rlSwitch;
    public final RecyclerView rvAlarmList;
    /**
     * A NestedScrollView, bound from R.id.scrollView.
     */
    public final NestedScrollView scrollView;
    /**
     * smartRefreshLayout and srlCalendar are both SmartRefreshLayout instances, bound from
     * R.id.smartRefreshLayout and R.id.srl_calendar respectively.
     */
    public final SmartRefreshLayout smartRefreshLayout;
    public final SmartRefreshLayout srlCalendar;
    /**
     * The seven StringTextView fields from tvAiSet to tvPiechartTop share one type. The compiler
     * therefore cannot catch their arguments being swapped at construction.
     */
    public final StringTextView tvAiSet;
    public final StringTextView tvEventStatistics;
    public final StringTextView tvListAiRobot;
    public final StringTextView tvMessage;
    public final StringTextView tvNoDataMessage;
    public final StringTextView tvPiechartBottom;
    public final StringTextView tvPiechartTop;
    /**
     * vipCardLayout and vipCardScroll come from the last two lookups in bind, R.id.vip_card_layout
     * and R.id.vip_card_scroll.
     */
    public final VipCardLayout vipCardLayout;
    public final HorizontalScrollView vipCardScroll;
    
    /**
     * Private, so bind is the only way to build a binding. Each argument is assigned to the field
     * of the same name with no checks, because bind has already guaranteed that none is null.
     * Arguments are positional and many share a type: eight are ConstraintLayout (counting
     * rootView), eight are RelativeLayout and seven are StringTextView. Reordering parameters here
     * without reordering the call in bind would still compile but would wire views to the wrong
     * fields.
     */
    private AmTabviewStatisticsBinding(final ConstraintLayout rootView, final AMMidMenu amMidMenu, final AssCardView assListAiRobot, final AssCardView assListSecondAiRobot, final AssCardView assReadMore, final CalendarWeekView calendarWeekView, final ConstraintLayout clAiRobot, final ConstraintLayout clAlarmContent, final ConstraintLayout clNoAlarmPermission, final ConstraintLayout clNoDataBottom, final ConstraintLayout clSecondPageAiRobot, final ConstraintLayout clStatistics, final ImageView imageView, final AppCompatImageView imgSwitch, final CommonGifView ivAiRobot, final ImageView ivNodata, final ImageView ivSecondAiRobot, final ConstraintLayout linearLayout, final LinearLayout llAiSetting, final RelativeLayout llListModle, final LinearLayout llReadMore, final CustomPieChart piechart, final RecyclerView recyclerView, final RelativeLayout rlCalendar, final RelativeLayout rlEventStatistics, final RelativeLayout rlListAiRobot, final RelativeLayout rlListSecondAiRobot, final RelativeLayout rlMiddleView, final RelativeLayout rlPiechart, final RelativeLayout rlSwitch, final RecyclerView rvAlarmList, final NestedScrollView scrollView, final SmartRefreshLayout smartRefreshLayout, final SmartRefreshLayout srlCalendar, final StringTextView tvAiSet, final StringTextView tvEventStatistics, final StringTextView tvListAiRobot, final StringTextView tvMessage, final StringTextView tvNoDataMessage, final StringTextView tvPiechartBottom, final StringTextView tvPiechartTop, final VipCardLayout vipCardLayout, final HorizontalScrollView vipCardScroll) {
        this.rootView = rootView;
        this.amMidMenu = amMidMenu;
        this.assListAiRobot = assListAiRobot;
        this.assListSecondAiRobot = assListSecondAiRobot;
        this.assReadMore = assReadMore;
        this.calendarWeekView = calendarWeekView;
        this.clAiRobot = clAiRobot;
        this.clAlarmContent = clAlarmContent;
        this.clNoAlarmPermission = clNoAlarmPermission;
        this.clNoDataBottom = clNoDataBottom;
        this.clSecondPageAiRobot = clSecondPageAiRobot;
        this.clStatistics = clStatistics;
        this.imageView = imageView;
        this.imgSwitch = imgSwitch;
        this.ivAiRobot = ivAiRobot;
        this.ivNodata = ivNodata;
        this.ivSecondAiRobot = ivSecondAiRobot;
        this.linearLayout = linearLayout;
        this.llAiSetting = llAiSetting;
        this.llListModle = llListModle;
        this.llReadMore = llReadMore;
        this.piechart = piechart;
        this.recyclerView = recyclerView;
        this.rlCalendar = rlCalendar;
        this.rlEventStatistics = rlEventStatistics;
        this.rlListAiRobot = rlListAiRobot;
        this.rlListSecondAiRobot = rlListSecondAiRobot;
        this.rlMiddleView = rlMiddleView;
        this.rlPiechart = rlPiechart;
        this.rlSwitch = rlSwitch;
        this.rvAlarmList = rvAlarmList;
        this.scrollView = scrollView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.srlCalendar = srlCalendar;
        this.tvAiSet = tvAiSet;
        this.tvEventStatistics = tvEventStatistics;
        this.tvListAiRobot = tvListAiRobot;
        this.tvMessage = tvMessage;
        this.tvNoDataMessage = tvNoDataMessage;
        this.tvPiechartBottom = tvPiechartBottom;
        this.tvPiechartTop = tvPiechartTop;
        this.vipCardLayout = vipCardLayout;
        this.vipCardScroll = vipCardScroll;
    }
    
    /**
     * Returns the same root instance on every call. It narrows the ViewBinding return type to
     * ConstraintLayout, so callers need no cast when adding it to a window or parent.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Inflates with no parent. With a null root, LayoutInflater ignores the layout parameters
     * declared on the XML root, so the caller's container decides sizing when the root is added.
     */
    public static AmTabviewStatisticsBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * The parent is handed to LayoutInflater.inflate only so that it generates the root's layout
     * params; attachToRoot is always false there. Attaching is done separately below so that bind
     * receives the inflated root itself, since inflate would return the parent when attaching.
     */
    public static AmTabviewStatisticsBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.am_tabview_statistics, viewGroup, false);
        // Precondition: when attachToParent is true, viewGroup must be non-null, otherwise addView
        // throws NullPointerException. When it is false, viewGroup may be null.
        if (attachToParent) {
            // Appends the root as the parent's last child, using the layout params produced by the
            // inflate call above.
            viewGroup.addView(inflate);
        }
        // Binding runs after attaching, so if bind throws for a missing view, the inflated root is
        // already inside viewGroup.
        return bind(inflate);
    }
    
    /**
     * Resolves 42 child ids in field order and builds the binding, or throws. Each lookup sits
     * inside the previous one's null check, so the first missing id falls through to the throw at
     * the bottom; views found before it are dropped and no partial binding is returned. view must
     * be a ConstraintLayout, or the cast at construction throws ClassCastException, but only after
     * all lookups succeed. Each lookup searches view's subtree, so keep the binding rather than
     * calling bind repeatedly.
     */
    public static AmTabviewStatisticsBinding bind(final View view) {
        // holds the id currently being looked up, so a missing view is reported by its own id
        int id = R.id.am_mid_menu;
        // ViewBindings.findChildViewById returns null when no view below view has the id. Its
        // generic result is cast to the declared type on assignment, so a view of another type
        // under this id fails with ClassCastException instead of returning null.
        final AMMidMenu amMidMenu = ViewBindings.findChildViewById(view, id);
        // The same pattern repeats for every id: set id, look up, continue only on non-null.
        // Adding a view means one more nesting level here, plus a field, a constructor parameter,
        // and an argument in the matching position at construction.
        if (amMidMenu != null) {
            id = R.id.ass_list_ai_robot;
            // assCardView, assCardView2 and assCardView3 map to assListAiRobot,
            // assListSecondAiRobot and assReadMore. All three are AssCardView, so their argument
            // position is the only thing pairing them with fields.
            final AssCardView assCardView = ViewBindings.findChildViewById(view, id);
            if (assCardView != null) {
                id = R.id.ass_list_second_ai_robot;
                final AssCardView assCardView2 = ViewBindings.findChildViewById(view, id);
                if (assCardView2 != null) {
                    id = R.id.ass_read_more;
                    final AssCardView assCardView3 = ViewBindings.findChildViewById(view, id);
                    if (assCardView3 != null) {
                        id = R.id.calendarWeekView;
                        final CalendarWeekView calendarWeekView = ViewBindings.findChildViewById(view, id);
                        if (calendarWeekView != null) {
                            id = R.id.cl_ai_robot;
                            // constraintLayout through constraintLayout6 map, in order, to
                            // clAiRobot, clAlarmContent, clNoAlarmPermission, clNoDataBottom,
                            // clSecondPageAiRobot and clStatistics.
                            final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
                            if (constraintLayout != null) {
                                id = R.id.cl_alarm_content;
                                final ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(view, id);
                                if (constraintLayout2 != null) {
                                    id = R.id.cl_no_alarm_permission;
                                    final ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(view, id);
                                    if (constraintLayout3 != null) {
                                        id = R.id.cl_no_data_bottom;
                                        final ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(view, id);
                                        if (constraintLayout4 != null) {
                                            id = R.id.cl_second_page_ai_robot;
                                            final ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(view, id);
                                            if (constraintLayout5 != null) {
                                                id = R.id.cl_statistics;
                                                final ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(view, id);
                                                if (constraintLayout6 != null) {
                                                    // Bound from R.id.imageView, separately from
                                                    // iv_nodata and iv_second_ai_robot below. All three
                                                    // are plain ImageView, so a mix-up between their
                                                    // locals would compile unnoticed.
                                                    id = R.id.imageView;
                                                    final ImageView imageView = ViewBindings.findChildViewById(view, id);
                                                    if (imageView != null) {
                                                        id = R.id.img_switch;
                                                        final AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
                                                        if (appCompatImageView != null) {
                                                            id = R.id.iv_ai_robot;
                                                            final CommonGifView commonGifView = ViewBindings.findChildViewById(view, id);
                                                            if (commonGifView != null) {
                                                                id = R.id.iv_nodata;
                                                                final ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                                                                if (imageView2 != null) {
                                                                    id = R.id.iv_second_ai_robot;
                                                                    final ImageView imageView3 = ViewBindings.findChildViewById(view, id);
                                                                    if (imageView3 != null) {
                                                                        id = R.id.linearLayout;
                                                                        // Stored as constraintLayout7 but passed into the
                                                                        // linearLayout field. The numbered local names
                                                                        // follow lookup order, not field names.
                                                                        final ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(view, id);
                                                                        if (constraintLayout7 != null) {
                                                                            id = R.id.ll_ai_setting;
                                                                            final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
                                                                            if (linearLayout != null) {
                                                                                id = R.id.ll_list_modle;
                                                                                // relativeLayout becomes llListModle, and
                                                                                // relativeLayout2 through relativeLayout8 become
                                                                                // rlCalendar, rlEventStatistics, rlListAiRobot,
                                                                                // rlListSecondAiRobot, rlMiddleView, rlPiechart and
                                                                                // rlSwitch, in that order.
                                                                                final RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, id);
                                                                                if (relativeLayout != null) {
                                                                                    id = R.id.ll_read_more;
                                                                                    final LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, id);
                                                                                    if (linearLayout2 != null) {
                                                                                        id = R.id.piechart;
                                                                                        final CustomPieChart customPieChart = ViewBindings.findChildViewById(view, id);
                                                                                        if (customPieChart != null) {
                                                                                            id = R.id.recyclerView;
                                                                                            // This local feeds the recyclerView field. The later
                                                                                            // recyclerView2, from R.id.rv_alarm_list, feeds
                                                                                            // rvAlarmList.
                                                                                            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                                                                            if (recyclerView != null) {
                                                                                                id = R.id.rl_calendar;
                                                                                                final RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, id);
                                                                                                if (relativeLayout2 != null) {
                                                                                                    id = R.id.rl_event_statistics;
                                                                                                    final RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(view, id);
                                                                                                    if (relativeLayout3 != null) {
                                                                                                        id = R.id.rl_list_ai_robot;
                                                                                                        final RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (relativeLayout4 != null) {
                                                                                                            id = R.id.rl_list_second_ai_robot;
                                                                                                            final RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(view, id);
                                                                                                            if (relativeLayout5 != null) {
                                                                                                                id = R.id.rl_middle_view;
                                                                                                                final RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (relativeLayout6 != null) {
                                                                                                                    id = R.id.rl_piechart;
                                                                                                                    final RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (relativeLayout7 != null) {
                                                                                                                        id = R.id.rl_switch;
                                                                                                                        final RelativeLayout relativeLayout8 = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (relativeLayout8 != null) {
                                                                                                                            id = R.id.rv_alarm_list;
                                                                                                                            final RecyclerView recyclerView2 = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (recyclerView2 != null) {
                                                                                                                                id = R.id.scrollView;
                                                                                                                                final NestedScrollView nestedScrollView = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (nestedScrollView != null) {
                                                                                                                                    id = R.id.smartRefreshLayout;
                                                                                                                                    final SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (smartRefreshLayout != null) {
                                                                                                                                        id = R.id.srl_calendar;
                                                                                                                                        final SmartRefreshLayout smartRefreshLayout2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (smartRefreshLayout2 != null) {
                                                                                                                                            id = R.id.tv_ai_set;
                                                                                                                                            // stringTextView through stringTextView7 are found
                                                                                                                                            // in field order: tvAiSet, tvEventStatistics,
                                                                                                                                            // tvListAiRobot, tvMessage, tvNoDataMessage,
                                                                                                                                            // tvPiechartBottom, tvPiechartTop. They must be
                                                                                                                                            // passed to the constructor in that same order.
                                                                                                                                            final StringTextView stringTextView = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (stringTextView != null) {
                                                                                                                                                id = R.id.tv_event_statistics;
                                                                                                                                                final StringTextView stringTextView2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (stringTextView2 != null) {
                                                                                                                                                    id = R.id.tv_list_ai_robot;
                                                                                                                                                    final StringTextView stringTextView3 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (stringTextView3 != null) {
                                                                                                                                                        id = R.id.tv_message;
                                                                                                                                                        final StringTextView stringTextView4 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (stringTextView4 != null) {
                                                                                                                                                            id = R.id.tv_no_data_message;
                                                                                                                                                            final StringTextView stringTextView5 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (stringTextView5 != null) {
                                                                                                                                                                id = R.id.tv_piechart_bottom;
                                                                                                                                                                final StringTextView stringTextView6 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (stringTextView6 != null) {
                                                                                                                                                                    id = R.id.tv_piechart_top;
                                                                                                                                                                    final StringTextView stringTextView7 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (stringTextView7 != null) {
                                                                                                                                                                        id = R.id.vip_card_layout;
                                                                                                                                                                        final VipCardLayout vipCardLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (vipCardLayout != null) {
                                                                                                                                                                            id = R.id.vip_card_scroll;
                                                                                                                                                                            // The last lookup. Reaching its non-null branch
                                                                                                                                                                            // means all 42 ids resolved.
                                                                                                                                                                            final HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (horizontalScrollView != null) {
                                                                                                                                                                                // The root cast happens only here, after every
                                                                                                                                                                                // lookup. Locals are passed in field order; for
                                                                                                                                                                                // example, relativeLayout from ll_list_modle sits
                                                                                                                                                                                // between linearLayout and linearLayout2, just as
                                                                                                                                                                                // llListModle sits between llAiSetting and
                                                                                                                                                                                // llReadMore.
                                                                                                                                                                                return new AmTabviewStatisticsBinding((ConstraintLayout)view, amMidMenu, assCardView, assCardView2, assCardView3, calendarWeekView, constraintLayout, constraintLayout2, constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout6, imageView, appCompatImageView, commonGifView, imageView2, imageView3, constraintLayout7, linearLayout, relativeLayout, linearLayout2, customPieChart, recyclerView, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8, recyclerView2, nestedScrollView, smartRefreshLayout, smartRefreshLayout2, stringTextView, stringTextView2, stringTextView3, stringTextView4, stringTextView5, stringTextView6, stringTextView7, vipCardLayout, horizontalScrollView);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with id still holding the id that failed.
        // getResourceName gives the full package:type/entry name, so a missing rl_switch view
        // reports "Missing required view with ID: " followed by the package and ":id/rl_switch".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
