/*
 * Shows a list of fill light mode beans as selectable RecyclerView rows with a title, content
 * text, an optional second content line, an icon and a check mark. Each bind restores the row's
 * defaults and then applies the bean, since rows are recycled between beans. Tapping a row hands
 * its bean to the OnClickListener given at construction. The adapter keeps no selection of its
 * own: which row looks selected comes from each bean's isSelect flag.
 */
package com.LorsaLix.filllight.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class P2PV3DCMFillLightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final static String TAG = "DCMFillLightListAdapter";

    private List<P2PV3FillLightBean> fillLightBeans;
    private OnClickListener onClickListener;
    private Context mContext;

    public P2PV3DCMFillLightListAdapter(Context mContext, List<P2PV3FillLightBean> list, OnClickListener l) {
        this.mContext = mContext;
        this.fillLightBeans = list;
        this.onClickListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_item_fill_light_mode, parent, false);
        if (view != null) {
            holder = new FillLightModeView(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With no list the bind only logs; getItemCount returns 0 in that case.
        if (this.fillLightBeans == null) {
            BCLLog.e(TAG, "messageList == null");
            return;
        }

        if (holder instanceof FillLightModeView) {
            this.setFillLightBeans((FillLightModeView) holder, this.fillLightBeans.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (this.fillLightBeans == null) {
            return 0;
        } else {
            return this.fillLightBeans.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private void setFillLightBeans(FillLightModeView fillLightModeView, final P2PV3FillLightBean fillLightBean) {

        if (fillLightBean == null) {
            BCLLog.e(TAG, "fillLightBean == null");
            return;
        }

        fillLightModeView.titleTxt.setText(fillLightBean.getTitle());
        fillLightModeView.contentTxt.setText(fillLightBean.getContent());
        // Resets the second line's color first; a recycled row last painted red would otherwise
        // keep that color for a bean that should not have it.
        fillLightModeView.contentTxt1.setTextColor(fillLightModeView.content1DefaultColors);
        // Second line rules: empty text hides it, isContent1AlwaysShow shows it whatever the
        // selection, and otherwise it shows only on a selected bean. Example: content1 set, not
        // always shown, selected, type 4 and a context present gives a visible red line; the same
        // bean unselected hides it.
        if (!TextUtils.isEmpty(fillLightBean.getContent1())) {
            if (fillLightBean.isContent1AlwaysShow()) {
                fillLightModeView.contentTxt1.setVisibility(View.VISIBLE);
                fillLightModeView.contentTxt1.setText(fillLightBean.getContent1());
            } else {
                if (fillLightBean.isSelect()) {
                    //红色  低电量
                    if (mContext != null) {
                        // Only type 4 gets the red color; other selected types keep the default
                        // restored above.
                        if (fillLightBean.getType() == 4) {//低电量
                            fillLightModeView.contentTxt1.setTextColor(ContextCompat.getColor(mContext, R.color.p2pv3_dcm_delete_device));
                        }
                    }
                    fillLightModeView.contentTxt1.setVisibility(View.VISIBLE);
                    fillLightModeView.contentTxt1.setText(fillLightBean.getContent1());
                } else {
                    fillLightModeView.contentTxt1.setVisibility(View.GONE);
                }
            }
        } else {
            fillLightModeView.contentTxt1.setVisibility(View.GONE);
        }
        fillLightModeView.imgSrc.setImageResource(fillLightBean.getImgSrc());
        // The check mark follows isSelect alone, so each bean marked selected shows one.
        if (fillLightBean.isSelect()) {
            fillLightModeView.imgSelect.setVisibility(View.VISIBLE);
        } else {
            fillLightModeView.imgSelect.setVisibility(View.GONE);
        }

        // Set on every bind so the tap reports the bean now in this row, not the one it held
        // before recycling.
        fillLightModeView.rlMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickItem(fillLightBean);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null list is ignored and the current one kept; the adapter is not notified here.
     */
    public void updateList(List<P2PV3FillLightBean> fillLightBeans) {
        if (fillLightBeans == null){
            return;
        }
        this.fillLightBeans = fillLightBeans;
    }

    class FillLightModeView extends RecyclerView.ViewHolder {

        private TextView titleTxt;
        private TextView contentTxt;
        private TextView contentTxt1;
        /**
         * Text colors read from the layout when the row is built, kept so each bind can undo the
         * red color.
         */
        private ColorStateList content1DefaultColors;
        private ImageView imgSelect;
        private ImageView imgSrc;
        private RelativeLayout rlMode;

        public FillLightModeView(View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.text_infrared_mode);
            contentTxt = (TextView) itemView.findViewById(R.id.text_infrared_mode_content);
            contentTxt1 = (TextView) itemView.findViewById(R.id.text_infrared_mode_content1);
            content1DefaultColors = contentTxt1.getTextColors();
            imgSrc = (ImageView) itemView.findViewById(R.id.img_infrared_mode);
            imgSelect = (ImageView) itemView.findViewById(R.id.img_mode_select);
            rlMode = (RelativeLayout) itemView.findViewById(R.id.rl_fill_light_mode);
        }
    }

    /**
     * The adapter never changes isSelect, so moving the check mark after a tap is left to this
     * listener.
     */
    public interface OnClickListener {

        void onClickItem(P2PV3FillLightBean fillLightBean);
    }
}
