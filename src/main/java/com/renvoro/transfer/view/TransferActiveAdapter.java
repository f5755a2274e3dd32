/*
 * Binds the rows of a nested list that shows one device's package records (VSMActive) in the
 * transfer screen. Each row's status text, colours and visible date lines come from three values:
 * the business subtype fixed at construction, the record's type and its package state.
 * TransferAdapter below creates one of these for every group or child row it binds. A recycled row
 * reuses its views through a ViewHolder stored in the view tag. For any type or state the branches
 * don't match, the text is still set, but colours and visibility stay as a previous binding left
 * them.
 */
package com.renvoro.transfer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.manager.bean.VSMActive;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.renvoro.utils.TimeUtils;

import java.util.ArrayList;

/**
 * @Description: 转让适配器
 */
public class TransferActiveAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, resolving theme colours and converting dp to pixels.
     */
    private Context context;
    /**
     * The caller's list is used as given. Null is allowed and makes the list empty.
     */
    private ArrayList<VSMActive> vsmActives;
    /**
     * 0 selects the branch that also checks the record type and prefixes the duration. 1 selects
     * the branch without a duration. For any other value, only the divider and padding are set.
     */
    private int busSubType;

    public TransferActiveAdapter(Context context, ArrayList<VSMActive> vsmActives, int busSubType) {
        this.context = context;
        this.vsmActives = vsmActives;
        this.busSubType = busSubType;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row in that case.
        return vsmActives == null ? 0 : vsmActives.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. Out-of-range positions throw, as ArrayList.get
        // does.
        return vsmActives == null ? null : vsmActives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which is 0 when there is no list.
        return vsmActives == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's layout_* attributes from XML are
            // not applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transfer, null, false);
            holder.llContent = convertView.findViewById(R.id.ll_content);
            holder.tvState = convertView.findViewById(R.id.tv_state);
            holder.tvStartTime = convertView.findViewById(R.id.tv_start_time);
            holder.tvEndTime = convertView.findViewById(R.id.tv_end_time);
            holder.viewBottom = convertView.findViewById(R.id.view_bottom);
            // Storing the holder in the tag lets later recycles skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly, which relies on getCount having reported 0 rows when the list
        // is null.
        VSMActive vsmActive = vsmActives.get(position);
        //云视通和视频分析两种套餐的有效时间
        String exprTime = BCLStringUtils.format("%d%s", vsmActive.getDuration(), BCLStringUtils.getString(R.string.vsm_day_unit));
        // Record type 2 and type 1 get different status strings but the same layout rules. Any
        // other type sets no state text beyond the duration prefix.
        int type = vsmActive.getRecordType();
        int state = vsmActive.getPackageState();
        // Stays empty when no state branch matches, so the state line then shows only the duration
        // followed by the separator.
        String str = "";
        if (busSubType == 0) {
            if (type == 2) {
                // State 0 (not yet in effect): orange status, and both the start and end dates
                // shown in 60% black.
                if (state == 0) {
                    str = BCLStringUtils.getString(R.string.vsm_police_not_effect);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                    holder.tvStartTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvStartTime.setVisibility(View.VISIBLE);
                    holder.tvStartTime.setText(BCLStringUtils.format("%s%s",
                            TimeUtils.getDateByTime(vsmActive.getStartTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s",
                            TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));

                } else if (state == 1) {
                    // State 1 (in use): the start line is hidden, so only the end date is shown.
                    // The hidden start line is still given the theme colour, so it is right if a
                    // later bind shows it again.
                    str = BCLStringUtils.getString(R.string.vsm_police_using);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvStartTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvStartTime.setVisibility(View.GONE);
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s",
                            TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                }

            } else if (type == 1) {
                // Same layout rules as the type 2 branch above, but with the normal-package
                // strings.
                if (state == 0) {
                    str = BCLStringUtils.getString(R.string.vsm_normal_not_effect);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                    holder.tvStartTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvStartTime.setVisibility(View.VISIBLE);
                    holder.tvStartTime.setText(BCLStringUtils.format("%s%s",
                            TimeUtils.getDateByTime(vsmActive.getStartTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s",
                            TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));

                } else if (state == 1) {
                    str = BCLStringUtils.getString(R.string.vsm_normal_using);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvStartTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvStartTime.setVisibility(View.GONE);
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s",
                            TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                }
            }
            // Example: a duration of 30 formats as "30" plus the day-unit string. The status is
            // appended after the "、" separator.
            holder.tvState.setText(BCLStringUtils.format("%s、%s", exprTime, str));

        } else if ((busSubType == 1)) {
            // State 0 shows both dates and state 1 hides the start line, as in the subtype 0
            // branches.
            if (state == 0) {
                str = BCLStringUtils.getString(R.string.vsm_ai_not_effect);
                holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                holder.tvStartTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                holder.tvStartTime.setVisibility(View.VISIBLE);
                holder.tvStartTime.setText(BCLStringUtils.format("%s%s",
                        TimeUtils.getDateByTime(vsmActive.getStartTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                holder.tvEndTime.setVisibility(View.VISIBLE);
                holder.tvEndTime.setText(BCLStringUtils.format("%s%s",
                        TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));

            } else if (state == 1) {
                str = BCLStringUtils.getString(R.string.vsm_ai_event_using);
                holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                holder.tvStartTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                holder.tvStartTime.setVisibility(View.GONE);
                holder.tvEndTime.setVisibility(View.VISIBLE);
                holder.tvEndTime.setText(BCLStringUtils.format("%s%s",
                        TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
            }
            holder.tvState.setText(str);

        }


        // The last row hides its bottom divider and keeps only 10dp top padding. Every other row
        // gets 10dp above and below. This is reapplied on each bind because rows are recycled.
        if (position == vsmActives.size() - 1) {
            holder.viewBottom.setVisibility(View.GONE);
            holder.llContent.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
        } else {
            holder.viewBottom.setVisibility(View.VISIBLE);
            holder.llContent.setPadding(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10));
        }

        return convertView;
    }

    /**
     * Caches the row's child views so a bind only updates them.
     */
    private static class ViewHolder {
        private LinearLayout llContent;
        private TextView tvState;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private View viewBottom;
    }
}
