/*
 * Binds the am_tabview_statistics_item layout to typed fields. The inflate overloads inflate the
 * layout and call bind, which resolves ten child ids in order and takes the root itself as
 * llLayout. bind then passes these views and the root to the private constructor. The first
 * missing id ends the chain with a NullPointerException naming that id.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class AmTabviewStatisticsItemBinding implements ViewBinding
{
    private final LinearLayoutCompat rootView;
    public final TextView count;
    public final AppCompatImageView icon;
    public final AppCompatImageView ivHorIcon;
    public final LinearLayoutCompat llAlarmTypeCount;
    public final LinearLayoutCompat llHorAlarmTypeCount;
    public final LinearLayout llHorAssAlarmTypeCount;
    /**
     * Holds the same object as rootView, because bind supplies the root view for both fields.
     */
    public final LinearLayoutCompat llLayout;
    public final LinearLayoutCompat llSelectType;
    public final RelativeLayout rlAiSetting;
    public final TextView title;
    public final StringTextView tvHorCount;
    
    /**
     * Private; only bind constructs it. count and title are both TextView, and several parameters
     * are LinearLayoutCompat, so argument order at construction is the only thing pairing them
     * with fields.
     */
    private AmTabviewStatisticsItemBinding(final LinearLayoutCompat rootView, final TextView count, final AppCompatImageView icon, final AppCompatImageView ivHorIcon, final LinearLayoutCompat llAlarmTypeCount, final LinearLayoutCompat llHorAlarmTypeCount, final LinearLayout llHorAssAlarmTypeCount, final LinearLayoutCompat llLayout, final LinearLayoutCompat llSelectType, final RelativeLayout rlAiSetting, final TextView title, final StringTextView tvHorCount) {
        this.rootView = rootView;
        this.count = count;
        this.icon = icon;
        this.ivHorIcon = ivHorIcon;
        this.llAlarmTypeCount = llAlarmTypeCount;
        this.llHorAlarmTypeCount = llHorAlarmTypeCount;
        this.llHorAssAlarmTypeCount = llHorAssAlarmTypeCount;
        this.llLayout = llLayout;
        this.llSelectType = llSelectType;
        this.rlAiSetting = rlAiSetting;
        this.title = title;
        this.tvHorCount = tvHorCount;
    }
    
    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
    
    public static AmTabviewStatisticsItemBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * The parent only supplies layout params during inflation, and attaching is done separately.
     * attachToParent true therefore needs a non-null viewGroup.
     */
    public static AmTabviewStatisticsItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.am_tabview_statistics_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    /**
     * Resolves ten ids with the same nesting as the statistics binding. Here, though, the root
     * cast runs mid-chain, after ll_hor_ass_alarm_type_count is found. A root that is not a
     * LinearLayoutCompat therefore throws ClassCastException there, unless an earlier missing id
     * has already caused the NullPointerException.
     */
    public static AmTabviewStatisticsItemBinding bind(final View view) {
        // holds the id currently being looked up, so a missing view is reported by its own id
        int id = R.id.count;
        // Returns null if no view below view has this id. A view of another type under the id
        // fails the assignment with ClassCastException.
        final TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.icon;
            final AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.iv_hor_icon;
                final AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, id);
                if (appCompatImageView2 != null) {
                    id = R.id.ll_alarm_type_count;
                    final LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(view, id);
                    if (linearLayoutCompat != null) {
                        id = R.id.ll_hor_alarm_type_count;
                        final LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(view, id);
                        if (linearLayoutCompat2 != null) {
                            id = R.id.ll_hor_ass_alarm_type_count;
                            final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                // llLayout gets the root view itself rather than a looked-up
                                // child.
                                final LinearLayoutCompat linearLayoutCompat3 = (LinearLayoutCompat)view;
                                id = R.id.ll_select_type;
                                final LinearLayoutCompat linearLayoutCompat4 = ViewBindings.findChildViewById(view, id);
                                if (linearLayoutCompat4 != null) {
                                    id = R.id.rl_ai_setting;
                                    final RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, id);
                                    if (relativeLayout != null) {
                                        id = R.id.title;
                                        final TextView textView2 = ViewBindings.findChildViewById(view, id);
                                        if (textView2 != null) {
                                            id = R.id.tv_hor_count;
                                            final StringTextView stringTextView = ViewBindings.findChildViewById(view, id);
                                            if (stringTextView != null) {
                                                // The root reaches the constructor twice: directly
                                                // as rootView, and via linearLayoutCompat3 as
                                                // llLayout.
                                                return new AmTabviewStatisticsItemBinding((LinearLayoutCompat)view, textView, appCompatImageView, appCompatImageView2, linearLayoutCompat, linearLayoutCompat2, linearLayout, linearLayoutCompat3, linearLayoutCompat4, relativeLayout, textView2, stringTextView);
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
        // id names the first lookup that returned null; for example, a missing tv_hor_count view
        // reports a name ending in ":id/tv_hor_count".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
