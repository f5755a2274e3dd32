/*
 * Wraps a plain Dialog that shows a fixed area-code change tip with only the confirm button
 * visible. The constructor builds the whole dialog at once through init, so show, isShowing and
 * dismiss act only on that prebuilt instance.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.BCLStringUtils;

public class AreaCodeChangeDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private View mView;
    private TextView txtTile;
    private TextView sub;
    private TextView cancel;
    private TextView ok;
    private AreaCodeChangeListener onUpdateClickListener;

    /**
     * Replaces the listener given to the constructor and returns this, so calls can be chained.
     */
    public AreaCodeChangeDialog setOnDeviceUpadteClickListener(AreaCodeChangeListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
        return this;
    }

    public AreaCodeChangeDialog(Context context, AreaCodeChangeDialog.AreaCodeChangeListener onUpdateClickListener) {
        this.context = context;
        this.onUpdateClickListener = onUpdateClickListener;
        init();
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (this.dialog != null) {
            // API 26 and above use the application overlay window type, which was added in that
            // version; older systems fall back to the toast type.
            if (Build.VERSION.SDK_INT >= 26) {
                if (this.dialog.getWindow() != null) {
                    this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            } else{
                if (this.dialog.getWindow() != null) {
                    this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 消失dialog
     */
    public void dismiss() {
        // Dismissing a dialog that was never shown, or is already hidden, does nothing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * 初始化dialog
     */
    private void init() {
        this.dialog = new Dialog(context, R.style.Translucent_Dialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = LayoutInflater.from(context).inflate(com.mobile.commonlibrary.R.layout.dialog_ass_alert, null);
        this.dialog.setContentView(mView);
        // Neither outside touches nor the back key close it, and the cancel button is hidden,
        // leaving only the confirm button.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.txtTile = (TextView) mView.findViewById(R.id.title_info);
        this.sub = (TextView) mView.findViewById(R.id.title);
        this.cancel = (TextView) mView.findViewById(R.id.cancel);
        this.ok = (TextView) mView.findViewById(R.id.dialog_ok);
        this.cancel.setVisibility(View.GONE);
        txtTile.setText(BCLStringUtils.getString(R.string.cl_setting_area_change_tips));
    }

    @Override
    public void onClick(View v) {
    }

    public interface AreaCodeChangeListener {
        void onClickOk();
    }
}
