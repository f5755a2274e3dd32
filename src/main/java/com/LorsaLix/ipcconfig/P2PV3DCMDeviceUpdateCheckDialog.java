/*
 * A non-cancelable dialog with a notice and two buttons. The owner sets the text, the button
 * visibility and the cancel styling before calling show(). Both button clicks are routed to one
 * OnClickListener, which decides whether to dismiss.
 */
package com.LorsaLix.ipcconfig;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.dranonix.bclloglibrary.core.BCLLog;

public class P2PV3DCMDeviceUpdateCheckDialog extends Dialog implements View.OnClickListener {

    private TextView tvNotice;
    private TextView tvSure;
    private TextView tvCancel;

    private OnClickListener mOnClickListener;

    private String tag;

    public P2PV3DCMDeviceUpdateCheckDialog(Context context) {
        super(context);
        init();
    }

    public P2PV3DCMDeviceUpdateCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.p2pv3_dcm_dialog_device_update_check, null);
        tvNotice = (TextView) view.findViewById(R.id.tv_notice);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setContentView(view);
        // Back and outside touches do not close the dialog, so it closes only when the listener
        // dismisses it.
        setCancelable(false);
    }

    /**
     * 设置提示内容
     *
     * @param notice 提示内容
     */
    public void setNotice(final CharSequence notice) {

        // An empty notice is ignored and the previous text stays.
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        if (tvNotice == null) {
            BCLLog.e("tvNotice == null");
            return;
        }

        tvNotice.setText(notice);

        // One line or less is centred, and longer text is left-aligned. Before the view has a
        // layout, getLineCount returns 0, so that text is centred.
        if (tvNotice.getLineCount() <= 1) {
            tvNotice.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tvNotice.setGravity(Gravity.LEFT);
        }
    }


    public void setSureBtnVisible(boolean isVisible) {
        if (tvSure == null) {
            BCLLog.e("tvSure == null");
            return;
        }
        tvSure.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取标记
     *
     * @return 标记
     */
    public String getTag() {
        return tag;
    }

    /**
     * 设置标记
     *
     * @param tag 标记
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Without a listener, clicks are only logged, and because the dialog is not cancelable it
     * stays open.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            int id = v.getId();
            if (id == R.id.tv_sure) {
                mOnClickListener.onSure(this);
            } else if (id == R.id.tv_cancel) {
                mOnClickListener.onCancel(this);
            }
        } else {
            BCLLog.e("mOnClickListener == null");
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setCancelTxt(String mes) {
        if (tvCancel != null && !TextUtils.isEmpty(mes)) {
            tvCancel.setText(mes);
        } else {
            BCLLog.e("tvCancel==null || TextUtils.isEmpty(mes)");
        }
    }

    /**
     * colorId goes straight to setTextColor, so it must be a resolved colour value, not a resource
     * id; the activity passes ContextCompat.getColor results.
     */
    public void setCancelBackground(int resId,int colorId) {
        if (tvCancel != null ) {
            tvCancel.setBackgroundResource(resId);
            tvCancel.setTextColor(colorId);
        } else {
            BCLLog.e("tvCancel==null || TextUtils.isEmpty(mes)");
        }
    }

    /**
     * Each callback receives the dialog so the handler can dismiss it.
     */
    public interface OnClickListener {
        void onSure(P2PV3DCMDeviceUpdateCheckDialog dialog);

        void onCancel(P2PV3DCMDeviceUpdateCheckDialog dialog);
    }
}
