/*
 * Binds each MMFunctionBean to a menu tile that shows its title and icon, and forwards tile taps
 * to the delegate set through setDelegate. A discount badge appears only on the cloud storage and
 * AI event tiles, and only while the sandbox preference cloud_service_discount_icon equals 1. The
 * panel tool tile alone gets a beta label.
 */
package com.bravobex.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravobex.R;
import com.bravobex.mine.bean.MMFunctionBean;
import com.bravobex.mine.model.MMFunctionMacro;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

/**
 * description：我的功能的适配器
 */
public class MMFunctionAdapter extends BaseQuickAdapter<MMFunctionBean, BaseViewHolder> {

    private MMFunctionDelegate delegate;

    public MMFunctionAdapter(Context mContext , ArrayList<MMFunctionBean> list) {
        super(R.layout.mm_item_function, list);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, MMFunctionBean item) {
        // A null item leaves the recycled row showing whatever it last bound, since nothing below
        // runs.
        if (item == null){
            BCLLog.e("item == null");
            return;
        }
        RelativeLayout ll_function = helper.getView(R.id.ll_function);
        TextView tv_function = helper.getView(R.id.tv_function);
        ImageView iv_function = helper.getView(R.id.iv_function);
        ImageView ivCloudStorageDiscount = helper.getView(R.id.iv_cloud_storage_th);
        TextView tvBeta = helper.getView(R.id.text_beta);
        // The preference is read on every bind, so a change shows up as rows are rebound.
        int cloudServiceDiscountIcon = TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon");
        // Visibility is set on every path because rows are recycled; a path that left it unset
        // would keep another tile's badge.
        if (cloudServiceDiscountIcon != 1) {
            ivCloudStorageDiscount.setVisibility(View.GONE);
        } else {
            if (item.getType() == MMFunctionMacro.FUNCTION_CLOUD_STORAGE || item.getType() == MMFunctionMacro.FUNCTION_AI_EVENT) {
                ivCloudStorageDiscount.setVisibility(View.VISIBLE);
                // Language type 1 picks the cw_xsth image; any other value picks cw_xsth_en.
                ivCloudStorageDiscount.setImageResource(AreaUtil.getCurAppLuaType() == 1
                        ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en);
            } else {
                ivCloudStorageDiscount.setVisibility(View.GONE);
            }
        }
        if (item.getType()==MMFunctionMacro.FUNCTION_PANNEL_TOOL) {
            tvBeta.setVisibility(View.VISIBLE);
        } else {
            tvBeta.setVisibility(View.GONE);
        }
        tv_function.setText(item.getTitle());
        iv_function.setImageResource(item.getImageResId());
        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delegate is used without a null check, so setDelegate must be called before the
                // user can tap a tile.
                delegate.onClickItemListener(item);
            }
        });
    }

    public void setDelegate(MMFunctionDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MMFunctionDelegate{
        void onClickItemListener(MMFunctionBean item);
    }

}
