/*
 * Wraps a translucent, title-less Dialog that shows a phone number and an optional time with ok
 * and cancel buttons. The constructor builds the whole view tree at once, so setNumber and setTime
 * can be called before show. One shared click listener first dismisses the dialog. It then reports
 * onOk for the ok button and onCancel for the cancel button, and does nothing more when no
 * listener is set.
 */
package com.bravobex.customerservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravobex.R;

public class MMContactServiceTelDialog {
    private Dialog dialog;
    protected Context context;
    public DialogListener listener;
    private TextView cancel;
    private TextView tvNumber;
    private TextView tvTime;
    private TextView ok;
    /**
     * Shared by both buttons; any view other than dialog_ok is treated as cancel.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // The dialog is already dismissed at this point, so a tap closes it even when no
            // listener is set.
            if (null == listener) {
                return;
            }

            if (R.id.dialog_ok == v.getId()) {
                listener.onOk();
            } else {
                listener.onCancel();
            }

        }
    };

    public MMContactServiceTelDialog(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Returns false when the dialog was never created.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 按钮回掉接口
     */
    public interface DialogListener {
        void onOk();

        void onCancel();
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.mm_dialog_contact_service, null);
        tvNumber = view.findViewById(R.id.tv_number);
        tvTime = view.findViewById(R.id.tv_time);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.dialog_ok);
        dialog.setContentView(view);
        // Closing the dialog with the back key does not pass through onClickListener, so neither
        // onOk nor onCancel is called.
        dialog.setCancelable(true);
        cancel.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);
    }

    public void setNumber(String number) {

        // A null or empty number leaves whatever text the layout already shows.
        if (TextUtils.isEmpty(number)){
            return;
        }
        tvNumber.setText(number);
    }

    public void setTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // The time view becomes visible only when a non-empty time is given; otherwise its
        // visibility stays as the layout defines it.
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(time);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
