/*
 * Shows fill-light mode choices as rows built from P2PV3FillLightBean: a title, content text, an
 * optional second line, an icon and a check mark. Selection state is read from each bean's
 * isSelect flag. A tap on a row only hands that bean to the OnClickListener, and the adapter
 * changes no flags itself. The caller is expected to update the beans, pass them in through
 * updateList if needed, and have the list redrawn. Each bind sets every view it touches, so
 * recycled rows carry over nothing from earlier beans.
 */
package com.torreZa.filllight.view;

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

import com.torreZa.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * 设备管理- 补光配置 补光选择适配器
 */

public class DCMFillLightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "DCMFillLightListAdapter";

    private Context mContext;
    private List<P2PV3FillLightBean> fillLightBeans;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClickItem(P2PV3FillLightBean model);
    }

    /**
     * onClickListener may be null; the row tap handler checks for null before forwarding.
     */
    public DCMFillLightListAdapter(Context context, List<P2PV3FillLightBean> fillLightBeans, OnClickListener onClickListener) {
        this.mContext = context;
        this.fillLightBeans = fillLightBeans;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The position argument is really the view type, which is always 0, so every row uses
        // item_dcm_fill_light_mode.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dcm_fill_light_mode, parent, false);
        if (view != null) {
            return new FillLightModeView(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null list, getItemCount returns 0; a stray bind is only logged and the holder
        // keeps its old contents.
        if (fillLightBeans == null) {
            BCLLog.e(TAG, "messageList == null");
            return;
        }
        if (holder instanceof FillLightModeView) {
            setFillLightBeans(((FillLightModeView) holder), fillLightBeans.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (fillLightBeans == null) {
            return 0;
        }
        return fillLightBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onClick(View v) {
    }

    private void setFillLightBeans(FillLightModeView fillLightModeView, P2PV3FillLightBean fillLightBean) {
        if (fillLightBean == null) {
            BCLLog.e(TAG, "fillLightBean == null");
            return;
        }
        fillLightModeView.titleTxt.setText(fillLightBean.getTitle());
        fillLightModeView.contentTxt.setText(fillLightBean.getContent());
        fillLightModeView.contentTxt1.setTextColor(fillLightModeView.content1DefaultColors);
        // The second line follows three cases in order. Empty text hides it; the always-show flag
        // shows it whether or not the row is selected; otherwise it shows only while the row is
        // selected. For example, text "x" that is neither always-show nor selected stays GONE.
        if (TextUtils.isEmpty(fillLightBean.getContent1())) {
            fillLightModeView.contentTxt1.setVisibility(View.GONE);
        } else if (fillLightBean.isContent1AlwaysShow()) {
            fillLightModeView.contentTxt1.setVisibility(View.VISIBLE);
            // Always-show rows skip the selected branch, so they never take the type 4 highlight
            // colour and keep the default one.
            fillLightModeView.contentTxt1.setText(fillLightBean.getContent1());
        } else {
            if (fillLightBean.isSelect()) {
                // Only items of type 4 get the dcm_delete_device text colour, and only while
                // selected. Each bind first sets the default colour back.
                if (mContext != null && fillLightBean.getType() == 4) {
                    fillLightModeView.contentTxt1.setTextColor(ContextCompat.getColor(mContext, R.color.dcm_delete_device));
                }
                fillLightModeView.contentTxt1.setVisibility(View.VISIBLE);
                fillLightModeView.contentTxt1.setText(fillLightBean.getContent1());
            } else {
                fillLightModeView.contentTxt1.setVisibility(View.GONE);
            }
        }
        fillLightModeView.imgSrc.setImageResource(fillLightBean.getImgSrc());
        // The check mark depends only on isSelect, so at most the rows the caller marks show it.
        fillLightModeView.imgSelect.setVisibility(fillLightBean.isSelect() ? View.VISIBLE : View.GONE);
        // A fresh listener is attached on every bind and captures this bean, so a recycled row
        // always reports the bean it currently shows.
        fillLightModeView.rlMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickItem(fillLightBean);
                }
            }
        });
    }

    class FillLightModeView extends RecyclerView.ViewHolder {

        private TextView titleTxt, contentTxt, contentTxt1;

        /**
         * This is read from the inflated layout in the constructor, before any bind can change the
         * colour, so resetting to it restores the layout's own colours.
         */
        private ColorStateList content1DefaultColors;

        private ImageView imgSrc, imgSelect;

        private RelativeLayout rlMode;

        public FillLightModeView(View view) {
            super(view);
            titleTxt = (TextView) view.findViewById(R.id.text_infrared_mode);
            contentTxt = (TextView) view.findViewById(R.id.text_infrared_mode_content);
            contentTxt1 = (TextView) view.findViewById(R.id.text_infrared_mode_content1);
            content1DefaultColors = contentTxt1.getTextColors();
            imgSrc = (ImageView) view.findViewById(R.id.img_infrared_mode);
            imgSelect = (ImageView) view.findViewById(R.id.img_mode_select);
            rlMode = (RelativeLayout) view.findViewById(R.id.rl_fill_light_mode);
        }
    }

    /**
     * A null list is ignored. The new reference replaces the old one without any notify call, so
     * the caller must refresh the RecyclerView for the new flags or items to appear.
     */
    public void updateList(List<P2PV3FillLightBean> fillLightBeans) {
        if (fillLightBeans == null) {
            return;
        }
        this.fillLightBeans = fillLightBeans;
    }
}
