/*
 * Shows recording types as tappable text chips in a RecyclerView and marks one of them as selected
 * by its int value. The chosen value is held in selectedRecodeType. onBindViewHolder compares each
 * item's value with it to pick the selected, disabled or unselected look, and isHor chooses the
 * variant for the last two. A tap first reports the item to the registered listener, then stores
 * its value through setSelectedRecodeType, which redraws every row.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

import java.util.List;

/**
 * 描述：录像类型列表类
 */
public class PBRecodeTypeAdapter extends RecyclerView.Adapter<PBRecodeTypeAdapter.ViewHolder> {

    private List<RecodeType> mData;
    private Context mContext;
    /**
     * Value of the item drawn as selected. It starts at 0, so an item whose value is 0 shows as
     * selected until another value is set.
     */
    private int selectedRecodeType;

    /**
     * When false, each chip's TextView is disabled, so taps do not reach its click listener, and
     * unselected chips get the not-enable styling.
     */
    private boolean isItemClickEnable = true;
    /**
     * Picks the horizontal background and text colour for chips that are not selected. Only the
     * three-argument constructor sets it, so it is otherwise false.
     */
    private boolean isHor;

    public PBRecodeTypeAdapter(Context context, List<RecodeType> data) {
        mContext = context;
        mData = data;
    }

    public PBRecodeTypeAdapter(Context context, boolean isHor, List<RecodeType> data) {
        mContext = context;
        mData = data;
        this.isHor = isHor;
    }

    /**
     * Only swaps the list reference. Nothing is redrawn until the adapter is notified, for example
     * through setSelectedRecodeType.
     */
    public void setData(List<RecodeType> data) {
        mData = data;
    }

    public List<RecodeType> getData() {
        return mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cw_recode_type_list_item, parent, false);
        return new ViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list, a position past the end or a null element returns early, so the recycled
        // row keeps whatever it showed before.
        if (mData == null) {
            return;
        }

        if (position >= mData.size()) {
            return;
        }

        RecodeType recodeType = mData.get(position);
        if (recodeType == null) {
            return;
        }

        holder.tvRecordType.setEnabled(isItemClickEnable);
        // The selected style is checked first, so the current type stays highlighted even while
        // clicks are off.
        if (selectedRecodeType == recodeType.getValue()) {
            holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_selected);
            holder.tvRecordType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            if (!isItemClickEnable) {
                if (isHor) {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_not_enable);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorWhiteAlpha40));
                } else {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_not_enable);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.gray_E1E1E1));
                }
            } else {
                if (isHor) {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_unselect);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.white));
                } else {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_unselect);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorTextTitle333));
                }
            }
        }
        // A null or empty name is shown as empty text.
        holder.tvRecordType.setText(TextUtils.isEmpty(recodeType.name) ? "" : recodeType.name);

        holder.tvRecordType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebuilt on every bind, so it captures the item now in this row.
                // The selection is only stored when a listener is registered, and only after that
                // listener has been told.
                if (v.getId() == R.id.tv_record_type) {
                    if (onRecodeTypeClickListener != null) {
                        onRecodeTypeClickListener.onRecodeTypeClickListener(recodeType);
                        setSelectedRecodeType(recodeType.getValue());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView tvRecordType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRecordType = itemView.findViewById(R.id.tv_record_type);
        }
    }

    public interface OnRecodeTypeClickListener {
        void onRecodeTypeClickListener(RecodeType recodeType);
    }

    private OnRecodeTypeClickListener onRecodeTypeClickListener;

    public void setOnRecodeTypeClickListener(OnRecodeTypeClickListener onRecodeTypeClickListener) {
        this.onRecodeTypeClickListener = onRecodeTypeClickListener;
    }

    /**
     * Every row is redrawn because the row that was selected before is not tracked. Example:
     * setting 2 highlights the row whose value is 2, and the old row reverts to its unselected or
     * disabled look.
     */
    public void setSelectedRecodeType(int selectedRecodeType) {
        this.selectedRecodeType = selectedRecodeType;
        notifyDataSetChanged();
    }

    public void setisSmartChannel(boolean isSmartChannel) {
    }

    /**
     * Pairs a display name with an int value. Selection compares only the value, so two items with
     * equal values are highlighted together.
     */
    public static class RecodeType {
        private String name;
        private int value;

        public RecodeType() {
        }

        public RecodeType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Does not redraw by itself. The new state shows on the next bind, such as the one triggered
     * by setSelectedRecodeType.
     */
    public void setItemClickEnable(boolean itemClickEnable) {
        isItemClickEnable = itemClickEnable;
    }
}
