/*
 * Binds a list of VSMActive records to list rows, each showing a state line, start and end dates,
 * and either an extend or a transfer action. getView picks each row's text, colors and visibility
 * from busSubType, which is fixed per adapter, and from the record's recordType and packageState.
 * It then wires the two action views to the OnClickBuyCallBack given to setOnClickBuyCallBack.
 * Rows are recycled through a ViewHolder kept in the view tag, so each bind has to reset whatever
 * an earlier record changed. Position also matters: the last row drops its divider and padding,
 * and the first row can align its actions to the top.
 */
package com.renvoro.manager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.manager.bean.VSMActive;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.renvoro.utils.TimeUtils;

import java.util.ArrayList;

public class CloudActiveAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes the caller makes to it are what the next getCount
     * and getView read.
     */
    private ArrayList<VSMActive> vsmActives;
    private Context context;
    private OnClickBuyCallBack onClickBuyCallBack;
    /**
     * Chosen once at construction: 0 selects the duration-plus-label state text with recordType
     * branches, and any other value selects the label-only branch that ignores recordType.
     */
    private int busSubType;

    public CloudActiveAdapter(Context context, ArrayList<VSMActive> vsmActives, int busSubType) {
        this.context = context;
        this.vsmActives = vsmActives;
        this.busSubType = busSubType;
    }

    /**
     * May be left unset or set to null; both click handlers check for null and then do nothing.
     */
    public void setOnClickBuyCallBack(OnClickBuyCallBack onClickBuyCallBack) {
        this.onClickBuyCallBack = onClickBuyCallBack;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter, so the hosting list asks for no rows and getView,
        // which reads the list without a null check, is not reached.
        return vsmActives == null ? 0 : vsmActives.size();
    }

    @Override
    public Object getItem(int position) {
        return vsmActives == null ? null : vsmActives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id; a null list gives 0.
        return vsmActives == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // On first use the adapter inflates item_cloud_active without attaching it to the parent
        // and caches its child views in a ViewHolder stored as the view's tag. Recycled views
        // reuse that holder and skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cloud_active, null, false);
            holder = new ViewHolder();
            holder.llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.tvState = (TextView) view.findViewById(R.id.tv_state);
            holder.tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            holder.tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            holder.tvExtended = (TextView) view.findViewById(R.id.tv_extended);
            holder.tvTransfer = (TextView) view.findViewById(R.id.tv_transfer);
            holder.viewBottom = view.findViewById(R.id.view_bottom);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final VSMActive vsmActive = vsmActives.get(position);
        int recordType = vsmActive.getRecordType();
        BCLLog.e("cloud","vsmCloudStorageGroup recordType="+recordType+" timeStr=");
        // Stays empty when recordType or packageState matches none of the branches below. In that
        // case the time views keep whatever text, color and visibility they already had.
        String timeStr = "";
        int packageState = vsmActive.getPackageState();
        // Example: busSubType 0, recordType 1, packageState 1 and duration 30 give a state line of
        // 30, the day-unit string, "、" and the using label. The start date is hidden and only the
        // end date shows.
        if (busSubType == 0) {
            // Built before the branches because both recordType branches put it in front of their
            // label.
            String packageUnit = BCLStringUtils.format("%d%s", vsmActive.getDuration(), BCLStringUtils.getString(R.string.vsm_day_unit));
            if (recordType == 2) {
                // Not yet in effect: the state text uses the light-orange theme color, both dates
                // use colorBlackAlpha60, and both the start and end dates are shown.
                if (packageState == 0) {
                    timeStr = BCLStringUtils.getString(R.string.vsm_police_not_effect);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                    holder.tvStartTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvStartTime.setVisibility(View.VISIBLE);
                    holder.tvStartTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime((vsmActive.getStartTime())), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                } else if (packageState == 1) {
                    timeStr = BCLStringUtils.getString(R.string.vsm_police_using);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvStartTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvEndTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvStartTime.setVisibility(View.GONE);
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                }
            } else if (recordType == 1) {
                if (packageState == 0) {
                    timeStr = BCLStringUtils.getString(R.string.vsm_normal_not_effect);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                    holder.tvStartTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                    holder.tvStartTime.setVisibility(View.VISIBLE);
                    holder.tvStartTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime((vsmActive.getStartTime())), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                } else if (packageState == 1) {
                    timeStr = BCLStringUtils.getString(R.string.vsm_normal_using);
                    holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvStartTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvEndTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                    holder.tvStartTime.setVisibility(View.GONE);
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
                }
            }
            holder.tvState.setText(BCLStringUtils.format("%s、%s", packageUnit, timeStr));
        } else {
            if (packageState == 0) {
                timeStr = BCLStringUtils.getString(R.string.vsm_ai_not_effect);
                holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                holder.tvStartTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                holder.tvEndTime.setTextColor(ColorUtils.getColor(R.color.colorBlackAlpha60));
                holder.tvStartTime.setVisibility(View.VISIBLE);
                holder.tvStartTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime((vsmActive.getStartTime())), BCLStringUtils.getString(R.string.vsm_transfer_time_start)));
                holder.tvEndTime.setVisibility(View.VISIBLE);
                holder.tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
            } else if (packageState == 1) {
                timeStr = BCLStringUtils.getString(R.string.vsm_ai_event_using);
                holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                holder.tvStartTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                holder.tvEndTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                holder.tvStartTime.setVisibility(View.GONE);
                holder.tvEndTime.setVisibility(View.VISIBLE);
                holder.tvEndTime.setText(BCLStringUtils.format("%s%s", TimeUtils.getDateByTime(vsmActive.getEndTime()), BCLStringUtils.getString(R.string.vsm_transfer_time_end)));
            }
            holder.tvState.setText(timeStr);
        }
        // A record that has not started offers transfer, and any other packageState offers extend
        // instead. Both visibilities are set every time because the view may be recycled from a
        // row in the other state.
        if (packageState == 0) {
            holder.tvExtended.setVisibility(View.GONE);
            holder.tvTransfer.setVisibility(View.VISIBLE);
        } else {
            holder.tvExtended.setVisibility(View.VISIBLE);
            holder.tvTransfer.setVisibility(View.GONE);
        }
        // 赠送套餐和试用套餐不执行转移操作
        if (vsmActive.isGift() || vsmActive.isFreePackage()) {
            // Runs after the packageState choice so it overrides it; a gift or free record that
            // has not started ends up showing neither action.
            holder.tvTransfer.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so that a recycled view reports the record and
        // position captured for this bind, not those of the row it showed before.
        holder.tvExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBuyCallBack != null) {
                    // Passes the group and child ids rather than the record, unlike onTransfer.
                    onClickBuyCallBack.onExtended(vsmActive.getGroupId(), vsmActive.getChildId(), position);
                }
            }
        });
        holder.tvTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBuyCallBack != null) {
                    onClickBuyCallBack.onTransfer(vsmActive, position);
                }
            }
        });
        // The last row has no bottom divider and no bottom padding. Every other row gets the
        // divider and 10dp of bottom padding, converted to pixels with DensityUtil.
        if (position == vsmActives.size() - 1) {
            holder.viewBottom.setVisibility(View.GONE);
            holder.llContent.setPadding(0, 0, 0, 0);
        } else {
            holder.viewBottom.setVisibility(View.VISIBLE);
            holder.llContent.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
        }
        // Only an in-use record in the first row aligns both actions to the top with a 2dp margin.
        // The else branch restores center alignment and zero margin, which a recycled view needs
        // after it has shown the first row.
        if (position == 0 && packageState == 1) {
            // The cast requires the action views to sit directly inside a LinearLayout in
            // item_cloud_active; any other parent layout would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvExtended.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(context, 2);
            params.gravity = Gravity.TOP;
            holder.tvExtended.setLayoutParams(params);
            LinearLayout.LayoutParams paramsTransfer = (LinearLayout.LayoutParams) holder.tvTransfer.getLayoutParams();
            paramsTransfer.topMargin = DensityUtil.dip2px(context, 2);
            paramsTransfer.gravity = Gravity.TOP;
            holder.tvTransfer.setLayoutParams(paramsTransfer);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvExtended.getLayoutParams();
            params.topMargin = 0;
            params.gravity = Gravity.CENTER_VERTICAL;
            holder.tvExtended.setLayoutParams(params);
            LinearLayout.LayoutParams paramsTransfer = (LinearLayout.LayoutParams) holder.tvTransfer.getLayoutParams();
            paramsTransfer.topMargin = 0;
            paramsTransfer.gravity = Gravity.CENTER_VERTICAL;
            holder.tvTransfer.setLayoutParams(paramsTransfer);
        }
        return view;
    }

    /**
     * Caches the row's child views; it is created once per inflated view and reached through the
     * view tag.
     */
    private class ViewHolder {
        private LinearLayout llContent;
        private TextView tvState;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvExtended;
        private TextView tvTransfer;
        private View viewBottom;
    }

    /**
     * Callbacks for the two row actions; each receives the adapter position of the tapped row.
     */
    public interface OnClickBuyCallBack {
        void onExtended(int groupId, int id, int position);

        /**
         * Receives the whole record, so the receiver can read fields beyond the ids.
         */
        void onTransfer(VSMActive vsmActive, int position);
    }
}
