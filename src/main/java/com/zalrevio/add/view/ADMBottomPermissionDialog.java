/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a description and
 * cancel/confirm buttons, configured through the nested Builder. build() hands the Builder to the
 * private constructor, which inflates the layout, applies any texts that were set, and wires both
 * buttons to the optional OnDialogClickListener. Each button dismisses the dialog before notifying
 * the listener. Touching outside or pressing back cancels the dialog, which also reports onCancel.
 * Callers still have to call show() on the returned dialog.
 */
package com.zalrevio.add.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrevio.R;
import com.dranonix.bclstring.BCLStringUtils;

public class ADMBottomPermissionDialog extends Dialog {

    private final TextView tvDescription;
    private final TextView tvCancel;
    private final TextView tvConfirm;

    private ADMBottomPermissionDialog(Context context, Builder builder) {
        super(context, R.style.adm_bottom_dialog_style);
        setContentView(R.layout.adm_dialog_bottom_permission);
        tvDescription = findViewById(R.id.adm_tv_bottom_permission_desc);
        tvCancel = findViewById(R.id.adm_tv_bottom_permission_cancel);
        tvConfirm = findViewById(R.id.adm_tv_bottom_permission_confirm);

        // A null description or confirm text keeps the text from the layout, while a null cancel
        // text falls back to the cl_cancel string.
        if (builder.description != null) {
            tvDescription.setText(builder.description);
        }
        if (builder.cancelText != null) {
            tvCancel.setText(builder.cancelText);
        } else {
            tvCancel.setText(BCLStringUtils.getString(R.string.cl_cancel));
        }
        if (builder.confirmText != null) {
            tvConfirm.setText(builder.confirmText);
        }

        OnDialogClickListener listener = builder.listener;
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not fire the OnCancelListener set below, so one tap on cancel
                // reports onCancel once, not twice.
                dismiss();
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener!=null){
                    listener.onConfirm();
                }
            }
        });

        // 设置点击外部可以关闭
        setCanceledOnTouchOutside(true);
        // 取消弹框时回调
            setOnCancelListener(dialogInterface -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });

        // getWindow can return null, so the gravity and size change only when it exists;
        // setAttributes pushes the edited params back to the window so they take effect.
        Window window = getWindow();
        if (window != null) {
            // 设置弹框从底部显示，默认从中间显示
            window.setGravity(Gravity.BOTTOM);
            // 设置弹框宽度铺满屏幕
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 设置弹框高度为包裹内容
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Both callbacks run after the dialog has already been dismissed or cancelled, so a handler
     * cannot keep it on screen.
     */
    public interface OnDialogClickListener {

        void onConfirm();

        void onCancel();
    }


    /**
     * Every setter returns the Builder for chaining. Fields left unset stay null, which the dialog
     * treats as "keep the layout text", except for cancel, which uses cl_cancel.
     */
    public static final class Builder {

        private final Context context;
        private String description;
        private String cancelText;
        private String confirmText;
        private OnDialogClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Each call builds a new dialog from the current field values, so one Builder can produce
         * several dialogs.
         */
        public ADMBottomPermissionDialog build() {
            return new ADMBottomPermissionDialog(context,this);
        }
    }



}
