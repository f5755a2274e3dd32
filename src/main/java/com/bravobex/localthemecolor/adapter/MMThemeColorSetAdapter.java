/*
 * Binds each SkinColor into one row of a list of theme colours and marks the row whose theme id
 * matches the id set through setThemeId. For each row, convert chooses the background and tick
 * image from that match, then picks the colour name and swatch colour from the row's theme id. The
 * owning screen must call setThemeId and then refresh the data for the highlight to move, because
 * convert reads themeId only when a row is bound.
 */
package com.bravobex.localthemecolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravobex.R;
import com.mobile.commonlibrary.common.flavors.bean.SkinColor;
import com.mobile.commonlibrary.common.utils.ResBorderUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * description:皮肤颜色 list适配器
 */
public class MMThemeColorSetAdapter extends BaseQuickAdapter<SkinColor, BaseViewHolder> {

    /**
     * Id of the selected theme; it stays 0 until setThemeId is called, so no row is marked before
     * then unless a row has theme id 0.
     */
    private int themeId;

    public MMThemeColorSetAdapter(Context context, List<SkinColor> data) {
        // The row layout must contain cl_theme_color_select, tv_theme_color_name, view_theme_color
        // and iv_theme_color_select, because convert looks up each of these ids.
        super(R.layout.mm_item_themecolor_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinColor data) {
        // Every colour lookup below goes through mContext, so the row is left unbound rather than
        // risk a crash when no context is set.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (data == null) {
            BCLLog.e("data == null");
            return;
        }

        ConstraintLayout clThemeColorSelect = helper.getView(R.id.cl_theme_color_select);
        TextView tvThemeColorName = helper.getView(R.id.tv_theme_color_name);
        View viewThemeColor = helper.getView(R.id.view_theme_color);
        ImageView ivThemeColorSelect = helper.getView(R.id.iv_theme_color_select);
        // Exactly one style is applied on each branch, so a recycled row that was selected before
        // is reset when it is rebound as unselected.
        if (themeId == data.getThemeId()) {
            clThemeColorSelect.setBackgroundResource(R.drawable.mm_bg_select);
            ivThemeColorSelect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mm_device_select_choice));
        }else {
            clThemeColorSelect.setBackgroundResource(R.drawable.mm_bg_nomal);
            ivThemeColorSelect.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mm_device_select_choice_no));
        }

        switch (data.getThemeId()) {
            // Case 1 has no body and falls through into default, so theme 1 and any id not listed
            // (for example 3) both show as green.
            case 1:

            default:
                tvThemeColorName.setText(BCLStringUtils.getString(R.string.mm_color_green));
                ResBorderUtils.getInstance().setGradientDrawable(viewThemeColor, mContext.getResources().getColor(R.color.colorGreen));
                tvThemeColorName.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                break;
            case 6:
                tvThemeColorName.setText(BCLStringUtils.getString(R.string.mm_color_orange));
                ResBorderUtils.getInstance().setGradientDrawable(viewThemeColor,mContext.getResources().getColor(R.color.style_orange_f58345));
                tvThemeColorName.setTextColor(mContext.getResources().getColor(R.color.style_orange_f58345));
                break;
            case 2:
                tvThemeColorName.setText(BCLStringUtils.getString(R.string.mm_color_blue));
                ResBorderUtils.getInstance().setGradientDrawable(viewThemeColor,mContext.getResources().getColor(R.color.style_blue_2b7cc8));
                tvThemeColorName.setTextColor(mContext.getResources().getColor(R.color.style_blue_2b7cc8));
                break;
            case 7:
                tvThemeColorName.setText(BCLStringUtils.getString(R.string.mm_color_red));
                ResBorderUtils.getInstance().setGradientDrawable(viewThemeColor,mContext.getResources().getColor(R.color.style_red_e66565));
                tvThemeColorName.setTextColor(mContext.getResources().getColor(R.color.style_red_e66565));
                break;
        }
    }

    /**
     * Only stores the id; rows keep their old highlight until the adapter rebinds them.
     */
    public void setThemeId(int themeId){
        this.themeId = themeId;
    }
}
