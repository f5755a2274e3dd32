/*
 * Binds alarm-type count beans into list cells in one of two layouts, a horizontal strip or a
 * vertical one, chosen once in the constructor. For each row, convert picks an icon and label
 * either from the AI tag lookup or from the numeric alarm type, shows or hides the count, and
 * paints the selected or unselected background from the bean's select flag. The width and
 * orientation setters store a value and then rebind every row, and convert reads those values as
 * shared state. Tapping a row logs a statistics event and hands the bean to the delegate set
 * through setAlarmTypeCountDelegate; with no delegate, taps do nothing.
 */
package com.ixmedex.alarmtab.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

public class AlarmTypeCountAdapter extends BaseQuickAdapter<AlarmTypeCountBean, AlarmTypeCountAdapter.AlarmTypeCountViewHolder> {
    /**
     * Fixed for the adapter's lifetime: it chose the item layout in the constructor and decides
     * which views convert shows, hides and styles.
     */
    private boolean isHor;

    // 宽度
    private int itemWidth = -1;

    // 是否横屏
    private boolean isOrientation;

    /**
     * Receives tapped beans; while it is null, clicks neither log statistics nor call back.
     */
    private AMAlarmTypeCountListener mDelegate;

    /**
     * The context is kept because the resource-name lookup, theme colors, image loading and
     * statistics events all depend on it.
     */
    public AlarmTypeCountAdapter(Context mContext, boolean isHor, List<AlarmTypeCountBean> mDatas) {
        super(isHor ? R.layout.am_tabview_hor_statistics_item : R.layout.am_tabview_statistics_item, mDatas);
        this.isHor = isHor;
        this.mContext = mContext;
    }

    /**
     * Only matters for the non-horizontal layout, where it swaps between two containers and
     * chooses which container gets the selection background. notifyDataSetChanged is needed so
     * that rows already on screen are rebound with the new value.
     */
    public void setOrientation(boolean isOrientation) {
        this.isOrientation = isOrientation;
        notifyDataSetChanged();
    }

    /**
     * Zero or negative values, including the initial -1, leave the width from the layout XML
     * unchanged. Rebinding all rows applies the new width to cells already shown.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    /**
     * Resolves a string resource by its name at runtime and returns the fallback when the context
     * is null, the key is empty, the name is not found or the lookup throws.
     */
    private String appKeyGetAppVaule(String key, String defaultValues){
        if(mContext == null){
            return defaultValues;
        }
        if(TextUtils.isEmpty(key))return defaultValues;
        try {
            int resId = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
            // getIdentifier returns 0 when the package has no string with that name. For example,
            // a tag whose name key has no matching resource shows its plain tag name.
            if (resId > 0){
                return mContext.getString(resId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return defaultValues;
    }

    @Override
    protected void convert(AlarmTypeCountViewHolder holder, AlarmTypeCountBean item) {
        // Overwrites the existing layout params in place, so the item view must already have
        // params when it is bound.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }
        // The horizontal layout has no alternate container to switch, so only the vertical layout
        // toggles between its two containers.
        if (!isHor) {
            if (isOrientation) {
                holder.llAlarmTypeCount.setVisibility(View.GONE);
                holder.llHorAlarmTypeCount.setVisibility(View.VISIBLE);
            } else {
                holder.llAlarmTypeCount.setVisibility(View.VISIBLE);
                holder.llHorAlarmTypeCount.setVisibility(View.GONE);
            }
        }
        // Looked up for every item but used only when the bean is flagged AI. An AI bean with no
        // matching tag falls through to the numeric type branches below.
        AiTagsBean tagsBean = PayCloudUtils.getAiTagsBeanByType(item.getTag());
        if (item.isAI && tagsBean != null) {
            String localTag = "AI";
            String tempLabel = this.appKeyGetAppVaule(tagsBean.getTagNameKey(), tagsBean.getTagName());
            tempLabel = localTag + tempLabel;
            SpannableString ss = new SpannableString(tempLabel);
            // Both icon views are always filled because which one is visible depends on the layout
            // mode and orientation.
            GlideUtils.loadImage(mContext, tagsBean.getIconPath(), R.mipmap.am_ai_default, holder.ivAlarmType);
            GlideUtils.loadImage(mContext, tagsBean.getIconPath(), R.mipmap.am_ai_default, holder.ivHorAlarmType);
            int tagDefaultColor = ThemeUtils.getThemeColor(mContext, com.pellarel.R.attr.Style_Color);
            int indexAI = localTag.length();
            // With tempLabel = "AI" + name, the span covers indices 0 to 2, so only the "AI"
            // prefix takes the theme color. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing
            // over text inserted at its edges.
            ss.setSpan(new ForegroundColorSpan(tagDefaultColor), 0, indexAI, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // In the horizontal layout, the selection block below replaces this color.
            holder.tvAlarmType.setTextColor(mContext.getResources().getColor(R.color.colorTextTitle333));
            holder.tvAlarmType.setText(ss);

        } else if (item.getAlarmType() == 0) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_all);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_all);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_pt_remoteplay_storagetype_default));
        } else if (item.alarmType == 1) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_human);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_human);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_detection_human));
        } else if (item.alarmType == 2) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_vehicle);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_vehicle);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_detection_vehicle));
        } else if (item.alarmType == 3) {  //画面移动报警或晃动报警
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_screen_change);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_screen_change);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_detection_screen_change));
        } else if (item.alarmType == 4) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_cry);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_cry);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_detection_cry));
        } else if (item.alarmType == 7) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_pet);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_pet);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_detection_pet));
        } else if (item.alarmType == 8) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_person_car);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_person_car);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_detection_person_car));
        } else if (item.alarmType == 5) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_call);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_call);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_alarm_device_call));
        } else if (item.alarmType == 17) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_face);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_face);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_alarm_face_recognition));
        } else if (item.alarmType == 16) {
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_fence);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_fence);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_detection_fence));
        } else {
            // Reached for any code without its own branch above, including 6, and for AI beans
            // without a tag.
            holder.ivAlarmType.setImageResource(R.drawable.am_icon_detection_human);
            holder.ivHorAlarmType.setImageResource(R.drawable.am_icon_detection_human);
            holder.tvAlarmType.setText(BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_adv_move));
        }
        // Type 0 without AI never shows a count. Every other row shows the count only in the
        // vertical layout.
        if (item.getAlarmType() == 0 && !item.isAI) {
            holder.tvAlarmTypeCount.setVisibility(View.GONE);
        } else {
            if (!isHor) {
                holder.tvAlarmTypeCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvAlarmTypeCount.setVisibility(View.GONE);
            }
        }

        // Set even when the view is hidden, so the text is already correct for whichever state
        // applies. For example, alarmCount 5 gives "5" followed by the am_alarm_count string.
        holder.tvAlarmTypeCount.setText(item.alarmCount + BCLStringUtils.getString(R.string.am_alarm_count));
        if (!isHor) {
            // The braceless null check guards the entire if/else below, so the layout may omit
            // this view.
            if (holder.tvHorAlarmTypeCount != null)
            if (item.getAlarmType() == 0 && !item.isAI) {
                holder.tvHorAlarmTypeCount.setText(BCLStringUtils.getString(R.string.am_pt_remoteplay_storagetype_default));
            } else {
                holder.tvHorAlarmTypeCount.setText(item.alarmCount + BCLStringUtils.getString(R.string.am_alarm_count));
            }
        }
        // Selection styling depends only on item.isSelect(). The adapter never changes that flag
        // or refreshes itself after a click.
        if (isHor) {
            if (item.isSelect()) {
                holder.llSelectType.setBackgroundResource(R.drawable.am_bg_alarm_type_selected);
                // Horizontal rows also recolor the title, which overrides any color set earlier in
                // convert.
                holder.tvAlarmType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                holder.llSelectType.setBackgroundResource(R.drawable.am_bg_alarm_type_unselect);
                holder.tvAlarmType.setTextColor(ColorUtils.getColor(R.color.white));
            }
        } else {
            // In landscape, the selection background goes on the alternate container, because that
            // container is the visible one.
            if (isOrientation) {
                if (item.isSelect()) {
                    holder.llAssHorAlarmTypeCount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.am_alarm_tab_type_selector));
                } else {
                    holder.llAssHorAlarmTypeCount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.am_alarm_tab_type_nomal));
                }
            } else {
                if (item.isSelect()) {
                    holder.llSelectType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.am_alarm_tab_type_selector));
                } else {
                    holder.llSelectType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.am_alarm_tab_type_nomal));
                }
            }
        }

        // A new listener is attached on every bind, so it always refers to the bean currently
        // bound to this holder.
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDelegate != null) {
                    if (item != null) {
                        // The statistics event is sent before the delegate callback and only while
                        // a delegate is set.
                        statisEvent(isHor, item.getAlarmType());
                    }
                    mDelegate.onClickItemAlarmTypeCountViewListener(item);
                }
            }
        });
    }

    /**
     * 切换报警类型的统计事件
     */
    private void statisEvent(boolean isHor, int alarmType) {
        // Logs nothing without a context, because the statistics call needs one.
        if (mContext == null) {
            return;
        }
        // The key records which layout was tapped, and the value records the alarm type.
        String alarmSdcardKey;
        if (isHor) {
            alarmSdcardKey = "key_alarm_hm_onclick";
        } else {
            alarmSdcardKey = "key_alarm_onclick";
        }
        // Only types 1 to 8, excluding 3's neighbours outside this chain, send an event, each with
        // its own value under the same "AM" event id. Types 0, 16, 17 and any other code log
        // nothing.
        if (alarmType == 1) {
            // 人体
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_people"));
        } else if (alarmType == 2) {
            // 车辆
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_car"));
        } else if (alarmType == 3) {
            // 全部类型
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_all"));
        } else if (alarmType == 4) {
            // 哭声
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_kusheng"));
        } else if (alarmType == 7) {
            // 宠物
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_pet"));
        } else if (alarmType == 8) {
            // 人车
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_person_car"));
        } else if (alarmType == 5) {
            // 呼叫
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_call"));
        } else if (alarmType == 6) {
            // 智能
            StatisticManager.getInstance().onEvent(mContext,
                    "AM",
                    ViewMap.param(alarmSdcardKey, "value_alarm_onClickAlarmType_smart"));
        }
    }

    /**
     * Passing null disables click handling and the statistics it triggers.
     */
    public void setAlarmTypeCountDelegate(AMAlarmTypeCountListener delegate) {
        mDelegate = delegate;
    }

    /**
     * Finds each child view once when the holder is created, so convert can bind without repeated
     * lookups.
     */
    public static class AlarmTypeCountViewHolder extends BaseViewHolder {
        private RelativeLayout rlAISetting;
        LinearLayoutCompat llLayout;
        LinearLayoutCompat llSelectType;
        ImageView ivAlarmType;
        ImageView ivHorAlarmType;
        TextView tvAlarmType;
        TextView tvAlarmTypeCount;
        TextView tvHorAlarmTypeCount;
        LinearLayoutCompat llAlarmTypeCount;
        LinearLayoutCompat llHorAlarmTypeCount;
        LinearLayout llAssHorAlarmTypeCount;

        /**
         * findViewById returns null for an id that the inflated layout lacks. In convert, only
         * tvHorAlarmTypeCount is checked for null; the other views are used without a check in the
         * modes that reach them.
         */
        public AlarmTypeCountViewHolder(View itemView) {
            super(itemView);
            llLayout = (LinearLayoutCompat) itemView.findViewById(R.id.ll_layout);
            llSelectType = (LinearLayoutCompat) itemView.findViewById(R.id.ll_select_type);
            ivAlarmType = (ImageView) itemView.findViewById(R.id.icon);
            ivHorAlarmType = (ImageView) itemView.findViewById(R.id.iv_hor_icon);
            tvAlarmType = (TextView) itemView.findViewById(R.id.title);
            tvAlarmTypeCount = (TextView) itemView.findViewById(R.id.count);
            tvHorAlarmTypeCount = (TextView) itemView.findViewById(R.id.tv_hor_count);
            llAlarmTypeCount = (LinearLayoutCompat) itemView.findViewById(R.id.ll_alarm_type_count);
            llHorAlarmTypeCount = (LinearLayoutCompat) itemView.findViewById(R.id.ll_hor_alarm_type_count);
            llAssHorAlarmTypeCount = (LinearLayout) itemView.findViewById(R.id.ll_hor_ass_alarm_type_count);
        }
    }
}
