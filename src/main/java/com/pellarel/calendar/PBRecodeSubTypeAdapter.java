/*
 * Binds a list of RecodeSubType name and value pairs to TextView buttons in a RecyclerView,
 * inflating one item layout per entry. Selection is kept as a single int value rather than a
 * position: an item whose value equals it gets the selected background and theme color, and every
 * other item gets a disabled or normal style chosen by isItemClickEnable and the horizontal flag.
 * A click first calls the registered listener, then stores the clicked value and rebinds the whole
 * list.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

import java.util.List;

public class PBRecodeSubTypeAdapter extends RecyclerView.Adapter<PBRecodeSubTypeAdapter.ViewHolder> {

    private Context mContext;
    private List<RecodeSubType> mData;
    /**
     * Compared with RecodeSubType.getValue(); it starts at 0, so an item with value 0 shows as
     * selected until another value is set, and items sharing a value are all highlighted.
     */
    private int selectedRecodeType;
    private boolean isItemClickEnable = true;//决定子项是否可以被点击，默认为true
    private OnRecodeSubTypeClickListener onRecodeTypeClickListener;
    /**
     * -1 means no cap; any other value limits getItemCount, e.g. 10 items with a cap of 6 show 6.
     */
    private int maxItemLine = -1;

    /**
     * Chooses the horizontal-style backgrounds and text colors for unselected items.
     */
    private boolean isHor;

    public void setMaxItemCount(int count) {
        maxItemLine = count;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so it shows only after a later notify
     * call such as the one in setSelectedRecodeType.
     */
    public void setData(List<RecodeSubType> data) {
        mData = data;
    }

    public PBRecodeSubTypeAdapter(Context context, List<RecodeSubType> data) {
        this.mContext = context;
        mData = data;
    }

    public PBRecodeSubTypeAdapter(Context context, boolean isHor, List<RecodeSubType> data) {
        this.mContext = context;
        mData = data;
        this.isHor = isHor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cw_recode_type_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list, an out-of-range position or a null entry leave the holder as it was last
        // bound.
        if (mData == null) {
            return;
        }
        if (position >= mData.size()) {
            return;
        }
        final RecodeSubType recodeType = mData.get(position);
        if (recodeType == null) {
            return;
        }
        // The selected item keeps its selected style even when clicks are disabled; only
        // unselected items switch to the not-enable styles.
        holder.tvRecordType.setEnabled(isItemClickEnable);
        //选中样式
        if (selectedRecodeType == recodeType.getValue()) {
            holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_selected);
            holder.tvRecordType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            if (!isItemClickEnable) {//不可点击样式
                if (isHor) {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_not_enable);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorWhiteAlpha40));
                } else {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_not_enable);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.gray_E1E1E1));
                }


            } else {//默认样式
                if (isHor) {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_unselect);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.white));
                } else {
                    holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_unselect);
                    holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorTextTitle333));
                }


            }
        }
        // name is read directly, so a null or empty name shows as blank text.
        holder.tvRecordType.setText(TextUtils.isEmpty(recodeType.name) ? "" : recodeType.name);
        holder.tvRecordType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless a listener is registered, the click does nothing, not even change the
                // selection.
                if (v.getId() == R.id.tv_record_type && onRecodeTypeClickListener != null) {
                    onRecodeTypeClickListener.onRecodeSubTypeClickListener(recodeType);
                    setSelectedRecodeType(recodeType.getValue());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as 0; with a cap, the count is the smaller of list size and cap.
        if (maxItemLine == -1) {
            return mData != null ? mData.size() : 0;
        } else {
            return Math.min(mData != null ? mData.size() : 0, maxItemLine);
        }
    }

    public void setOnRecodeSubTypeClickListener(OnRecodeSubTypeClickListener listener) {
        onRecodeTypeClickListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every item, so both the old and new selection restyle.
     */
    public void setSelectedRecodeType(int selectedRecodeType) {
        this.selectedRecodeType = selectedRecodeType;
        notifyDataSetChanged();
    }


    public int getSelectedRecodeType() {
        return this.selectedRecodeType;
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView tvRecordType;

        public ViewHolder(View view) {
            super(view);
            tvRecordType = (TextView) view.findViewById(R.id.tv_record_type);
        }
    }

    public interface OnRecodeSubTypeClickListener {
        void onRecodeSubTypeClickListener(RecodeSubType recodeType);
    }

    public void setisSmartChannel(boolean isSmartChannel) {

    }

    /**
     * Plain name and value pair; value is the key compared against the adapter's selected value.
     */
    public static class RecodeSubType {
        private String name;
        private int value;
        public RecodeSubType(){

        }
        public RecodeSubType(String name, int value) {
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
     * Takes effect on the next bind, since it does not notify the RecyclerView.
     */
    public void setItemClickEnable(boolean itemClickEnable) {
        isItemClickEnable = itemClickEnable;
    }
}
