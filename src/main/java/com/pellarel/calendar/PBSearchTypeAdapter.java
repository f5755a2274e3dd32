/*
 * Shows target search types as multi-select chips in a RecyclerView, where each item carries its
 * own isSelect flag instead of the adapter sharing one selected value. A tap flips that item's
 * flag and scans the list to count the selected items. It then reports to the listener the last
 * selected item, null when none remain, or a new person-and-car item when every item is selected,
 * and redraws all rows. setSelectedSearchType goes the other way: it turns one type value into
 * per-item flags, and the combined person-and-car value selects everything.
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
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 描述：目标搜索类型列表
 */
public class PBSearchTypeAdapter extends RecyclerView.Adapter<PBSearchTypeAdapter.ViewHolder> {

    /**
     * Items are changed in place by taps and by setSelectedSearchType. setData only swaps the
     * reference and does not redraw.
     */
    private List<SearchType> mData;
    private Context mContext;
    /**
     * Affects only unselected chips. This adapter has no disabled state.
     */
    private boolean isHor;

    public PBSearchTypeAdapter(Context context, List<SearchType> data) {
        mContext = context;
        mData = data;
    }

    public PBSearchTypeAdapter(Context context, boolean isHor, List<SearchType> data) {
        mContext = context;
        mData = data;
        this.isHor = isHor;
    }

    public void setData(List<SearchType> data) {
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cw_recode_type_list_item, parent, false);
        return new ViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list, a position past the end or a null element returns early, leaving the
        // recycled row as it was.
        if (mData == null) {
            return;
        }

        if (position >= mData.size()) {
            return;
        }

        SearchType recodeType = mData.get(position);
        if (recodeType == null) {
            return;
        }

        // The item's own flag decides the style, so any number of chips can look selected at once.
        if (recodeType.isSelect) {
            holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_selected);
            holder.tvRecordType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            if (isHor) {
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_unselect);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.white));
            } else {
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_unselect);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorTextTitle333));
            }
        }

        // A null or empty name is shown as empty text.
        holder.tvRecordType.setText(TextUtils.isEmpty(recodeType.name) ? "" : recodeType.name);
        holder.tvRecordType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_record_type) {
                    if (onSearchTypeClickListener != null) {
                        // The toggle happens only when a listener is registered. Without one, taps
                        // change nothing.
                        recodeType.setSelect(!recodeType.isSelect());
                        boolean hasSelected = false;
                        int selectedCount = 0;
                        SearchType selectedItem = null;
                        // Null entries are skipped. selectedItem ends as the last selected item in
                        // list order. Example: with three types where the first and second are
                        // selected, it is the second and the count is 2.
                        for (SearchType type : mData) {
                            if (type != null) {
                                if (type.isSelect) {
                                    selectedCount++;
                                    hasSelected = true;
                                    selectedItem = type;
                                }
                            }
                        }

                        //人车混合
                        if (selectedCount == mData.size()) {
                            // The count equals the list size when, for example, both of two types
                            // are selected. A freshly built item with the combined record-type
                            // value and the person-and-car label then replaces the last selected
                            // one. The list itself is left unchanged.
                            selectedItem = new SearchType(BCLStringUtils.getString(R.string.cw_target_search_type_person_car), TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue(),true);
                        }
                        // When nothing is selected, the listener receives null and false.
                        onSearchTypeClickListener.onSearchTypeClickListener(selectedItem, hasSelected);
                        // Redraws every row so the toggled chip picks up its new style.
                        notifyDataSetChanged();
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

    public interface OnSearchTypeClickListener {
        void onSearchTypeClickListener(SearchType searchType, boolean hasSelected);
    }

    private OnSearchTypeClickListener onSearchTypeClickListener;

    public void setOnSearchTypeClickListener(OnSearchTypeClickListener onSearchTypeClickListener) {
        this.onSearchTypeClickListener = onSearchTypeClickListener;
    }

    /**
     * Example: passing the combined value sets every flag true. Passing 5 selects the items whose
     * value is 5 and clears the rest. A null or empty list changes nothing and skips the redraw.
     * The click listener is not called.
     */
    public void setSelectedSearchType(int type) {
        if (mData != null && !mData.isEmpty()) {
            if (type == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()) {
                for (SearchType searchType : mData) {
                    searchType.isSelect = true;
                }
            } else {
                for (SearchType searchType : mData) {
                    if (searchType.getValue() == type) {
                        searchType.isSelect = true;
                    } else {
                        searchType.isSelect = false;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds a display name, an int value and a selection flag. setSelectedSearchType matches on
     * the value, and the adapter mutates the flag directly.
     */
    public static class SearchType {
        private String name;
        private int value;
        private boolean isSelect;

        public SearchType() {
        }

        public SearchType(String name, int value, boolean isSelect) {
            this.name = name;
            this.value = value;
            this.isSelect = isSelect;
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

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
