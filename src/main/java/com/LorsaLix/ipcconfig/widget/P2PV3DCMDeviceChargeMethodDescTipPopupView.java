/*
 * Bottom popup describing device charge methods, with a single confirm button whose click closes
 * the popup and reports to the delegate set by setDelegate.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 设备充电方式描述弹窗
 */
public class P2PV3DCMDeviceChargeMethodDescTipPopupView extends BottomPopupView implements View.OnClickListener{

    private TextView tvConfirm;

    private DCMDeviceChargeMethodDescTipPopupViewDelegate delegate;

    public P2PV3DCMDeviceChargeMethodDescTipPopupView(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public P2PV3DCMDeviceChargeMethodDescTipPopupView setDelegate(DCMDeviceChargeMethodDescTipPopupViewDelegate delegate){
        this.delegate = delegate;
        return this;
    }

    @Override
    protected void initPopupContent(){
        super.initPopupContent();
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p2pv3_dcm_device_charge_method_desc_tip;
    }

    /**
     * 代理接口
     */
    public interface DCMDeviceChargeMethodDescTipPopupViewDelegate {
        /**
         * 点击确定
         */
        void onClickConfirm();
    }

    @Override
    public void onClick(View v) {
        // With no delegate the confirm click is ignored and the popup stays open.
        if (delegate == null) {
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            // Dismiss runs first, so the delegate is called after the popup has started closing.
            dismiss();
            delegate.onClickConfirm();
        }
    }
}
