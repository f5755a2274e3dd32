/*
 * Bottom popup about the device power mode, with cancel, confirm and a "do not prompt again"
 * toggle. The toggle only flips a field and its checkbox image. The choice is written to the
 * spUtils sandbox store under isClickNotPromptAgain only when confirm is pressed, so cancelling
 * never changes the saved flag.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.LorsaLix.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

/**
 * 设备电源模式提示弹窗
 */
public class P2PV3DCMDevicePowerModeTipPopupView extends BottomPopupView implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvConfirm;
    private LinearLayoutCompat llNotPromptAgain;
    private ImageView ivNotPromptAgain;
    /** 是否点击不再提示 */
    private boolean isClickNotPromptAgain = false;

    private DCMDevicePowerModeTipPopupViewDelegate delegate;

    public P2PV3DCMDevicePowerModeTipPopupView(Context context) {
        super(context);
    }

    public P2PV3DCMDevicePowerModeTipPopupView setDelegate(DCMDevicePowerModeTipPopupViewDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        llNotPromptAgain = findViewById(R.id.ll_not_prompt_again);
        ivNotPromptAgain = findViewById(R.id.iv_not_prompt_again);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llNotPromptAgain.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p2pv3_dcm_device_power_mode_tip;
    }

    /**
     * 代理接口
     */
    public interface DCMDevicePowerModeTipPopupViewDelegate {
        /**
         * 点击取消
         */
        void onClickCancel();

        /**
         * 点击确定
         */
        void onClickConfirm();
    }

    @Override
    public void onClick(View v) {
        // Without a delegate every click is ignored, the toggle included, and the popup can't be
        // closed from its buttons.
        if (delegate == null) {
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            dismiss();
            // Saves the toggle's current state either way, so an earlier stored true is
            // overwritten by false if the box is unticked.
            TDLocalSandboxManage.getInstance("spUtils").put("isClickNotPromptAgain", isClickNotPromptAgain);
            delegate.onClickConfirm();
        } else if (v.getId() == R.id.tv_cancel) {
            // Unlike confirm, cancel calls the delegate before dismissing.
            delegate.onClickCancel();
            dismiss();
        } else if (v.getId() == R.id.ll_not_prompt_again) {
            // Each tap alternates the flag and swaps the icon to match, starting from false.
            if (!isClickNotPromptAgain) {
                ivNotPromptAgain.setImageResource(R.drawable.p2pv3_dcm_push_select);
                isClickNotPromptAgain = true;
            } else {
                ivNotPromptAgain.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                isClickNotPromptAgain = false;
            }
        }
    }
}
