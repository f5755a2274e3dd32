/*
 * Shows a drop-down popup that lists selectable download types in a RecyclerView and marks the
 * current one with a tick and the theme's style colour. The list is fixed at construction. The
 * RecyclerView and adapter exist only after the popup library calls initPopupContent, so calling
 * setCurrentType before that just stores the index for the first bind. Tapping a row stores its
 * index, dismisses the popup and then reports the chosen type to the OnSelectListener.
 */
package com.ixrovex.downloadinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.data.TIMSelectType;

import java.util.List;

/**
 * 录像下载列表显示类型弹窗
 */
public class TIMSelectByTypeView extends PartShadowPopupView {

    private OnSelectListener mOnSelectListener;
    private RecyclerView rvTypes;
    private Adapter adapter;
    /**
     * Index into mTypes of the ticked row. It starts at 0, so the first type is ticked until told
     * otherwise, and an index past the end ticks no row.
     */
    private int currentPosition = 0;

    private List<TIMSelectType> mTypes;
    private Context mContext;

    public TIMSelectByTypeView(@NonNull Context context, List<TIMSelectType> types) {
        super(context);
        this.mTypes = types;
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tim_pop_select_by_type_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvTypes = findViewById(R.id.rv_types);
        rvTypes.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Adapter();
        rvTypes.setAdapter(adapter);
    }

    public void setCurrentType(int currentPosition) {
        this.currentPosition = currentPosition;
        // The adapter is null until initPopupContent runs; once it exists, a full rebind redraws
        // the tick.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_select_type, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // Rows outside the list, or bound with no context, keep whatever text and click
            // listener the recycled holder last had.
            if (mTypes != null && position < mTypes.size() && mContext != null){
                TIMSelectType type = mTypes.get(position);
                viewHolder.tvTypeName.setText(type.getTypeName());
                // Every row is rebound, so an unticked row must be reset to INVISIBLE and the
                // plain colour, or a recycled holder would keep a stale tick.
                if (currentPosition == position) {
                    viewHolder.ivSelect.setVisibility(View.VISIBLE);
                    viewHolder.tvTypeName.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                }else {
                    viewHolder.ivSelect.setVisibility(View.INVISIBLE);
                    viewHolder.tvTypeName.setTextColor(getResources().getColor(R.color.c333));
                }
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Order matters: update the tick, then dismiss, then notify, so the
                        // listener runs after the popup has been asked to close.
                        setCurrentType(position);
                        TIMSelectByTypeView.this.dismiss();
                        if (mOnSelectListener != null) {
                            mOnSelectListener.onSelectListener(type);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty popup instead of failing.
            if (mTypes == null) {
                return 0;
            }
            return mTypes.size();
        }
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTypeName;
        private ImageView ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void onSelectListener(TIMSelectType item);
    }
}
