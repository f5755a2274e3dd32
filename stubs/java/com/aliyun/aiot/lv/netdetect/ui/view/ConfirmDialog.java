/*
 * Stand-in for the Aliyun LinkVisual network detection dialog com.aliyun.aiot.lv.netdetect.ui.view.ConfirmDialog
 * (not served by any registry): an AlertDialog with a message, a positive and an optional negative button and
 * an optional "don't remind me again" check box; each button's listener is told whether the box is ticked.
 * Without a message it asks whether to start the detection.
 */
package com.aliyun.aiot.lv.netdetect.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class ConfirmDialog {

    public interface OnClickListener {
        void onClick(boolean checked);
    }

    public static class Builder {
        private final Context context;
        private int messageRes;
        private int positiveTextRes = android.R.string.ok;
        private int negativeTextRes = android.R.string.cancel;
        private int positiveTextColorRes;
        private boolean showCheckBox = true;
        private boolean showNegative = true;
        private OnClickListener onPositiveListener;
        private OnClickListener onNegativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setPositiveText(int textRes) {
            this.positiveTextRes = textRes;
            return this;
        }

        public Builder setNegativeText(int textRes) {
            this.negativeTextRes = textRes;
            return this;
        }

        /** A colour resource for the positive button's text. */
        public Builder setPositiveTextColor(int colorRes) {
            this.positiveTextColorRes = colorRes;
            return this;
        }

        public Builder setShowCheckBox(boolean show) {
            this.showCheckBox = show;
            return this;
        }

        public Builder setShowNegative(boolean show) {
            this.showNegative = show;
            return this;
        }

        public Builder setOnPositiveListener(OnClickListener listener) {
            this.onPositiveListener = listener;
            return this;
        }

        public Builder setOnNegativeListener(OnClickListener listener) {
            this.onNegativeListener = listener;
            return this;
        }

        public AlertDialog show() {
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setText("Don't remind me again");
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
            if (messageRes != 0) {
                builder.setMessage(messageRes);
            } else {
                builder.setMessage("Start the network detection?");
            }
            if (showCheckBox) {
                builder.setView(checkBox);
            }
            builder.setPositiveButton(positiveTextRes, (DialogInterface dialog, int which) -> {
                if (onPositiveListener != null) {
                    onPositiveListener.onClick(showCheckBox && checkBox.isChecked());
                }
            });
            if (showNegative) {
                builder.setNegativeButton(negativeTextRes, (DialogInterface dialog, int which) -> {
                    if (onNegativeListener != null) {
                        onNegativeListener.onClick(showCheckBox && checkBox.isChecked());
                    }
                });
            }
            AlertDialog dialog = builder.show();
            if (positiveTextColorRes != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, positiveTextColorRes));
            }
            return dialog;
        }
    }
}
