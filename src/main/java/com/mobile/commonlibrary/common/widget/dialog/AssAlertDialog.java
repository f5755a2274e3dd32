/*
 * Builds a non-cancelable two-button alert. The constructor collects the title, message and
 * optional button labels in contents, and init applies them. Either button dismisses the dialog
 * and then reports onOk or onCancel to the current listener.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class AssAlertDialog {
    protected Context context;
    public DialogListener listener;
    private Dialog dialog;
    private TextView title;
    private TextView sub;
    private TextView cancel;
    private TextView ok;
    /**
     * Holds the title at index 0 and the message at 1; only the six-argument constructor adds the
     * cancel and confirm labels at 2 and 3.
     */
    private List<String> contents = new ArrayList<>();

    public AssAlertDialog(Context context, DialogListener listener, String content) {
        this.context = context;
        this.listener = listener;
        // Without a title argument, the generic tips string becomes the title.
        contents.add(BCLStringUtils.getString(R.string.cl_tips));
        contents.add(content);
        init();
    }

    public AssAlertDialog(Context context, DialogListener listener, String title, String content) {
        this.context = context;
        this.listener = listener;
        contents.add(title);
        contents.add(content);
        init();
    }

    public AssAlertDialog(Context context, DialogListener listener, String title, String content, String cancelStr, String confirmStr) {
        this.context = context;
        this.listener = listener;
        contents.add(title);
        contents.add(content);
        contents.add(cancelStr);
        contents.add(confirmStr);
        init();
    }

    public void show() {
        if (this.dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    private void init() {
        this.dialog = new Dialog(context, R.style.Translucent_Dialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ass_alert, null);
        this.title = (TextView) view.findViewById(R.id.title_info);
        this.sub = (TextView) view.findViewById(R.id.title);
        this.cancel = (TextView) view.findViewById(R.id.cancel);
        this.ok = (TextView) view.findViewById(R.id.dialog_ok);
        // A null or empty title falls back to the generic tips string, giving the same title as
        // the three-argument constructor.
        if (contents.get(0) != null && !contents.get(0).equals("")) {
            this.title.setText(contents.get(0));
        } else {
            this.title.setText(BCLStringUtils.getString(R.string.cl_tips));
        }
        this.sub.setText(contents.get(1));
        // Button labels are replaced only when all four strings were given; otherwise the layout's
        // own texts stay, and a null label here would show as empty.
        if (contents.size() == 4) {
            this.cancel.setText(contents.get(2));
            this.ok.setText(contents.get(3));
        }

        this.dialog.setContentView(view);
        // Neither the back key nor outside touches close it, so the user must pick one of the two
        // buttons.
        this.dialog.setCancelable(false);

        this.cancel.setOnClickListener(onClickListener);
        this.ok.setOnClickListener(onClickListener);
    }

    /**
     * 设置内容对齐方式
     *
     * @param left true为靠左，false为居中
     */
    public void setContextLeft(boolean left) {
        sub.setGravity(left ? Gravity.LEFT : Gravity.CENTER);
    }

    public void setContextText(String content) {
        this.sub.setText(content);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes before any callback, even when no listener is set.
            dialog.dismiss();
            if (listener == null)
                return;
            // Only the confirm button calls onOk; the one other view using this listener, the
            // cancel button, calls onCancel.
            if (R.id.dialog_ok == v.getId()) {
                listener.onOk();
            } else {
                listener.onCancel();
            }
        }
    };

    /***
     * 回调,点击取消,确定事件接口
     */
    public void setListener(DialogListener listener) {
        // A new listener affects only later clicks; with null, both buttons just dismiss.
        this.listener = listener;
    }

    public interface DialogListener {
        void onOk();

        void onCancel();
    }
}
