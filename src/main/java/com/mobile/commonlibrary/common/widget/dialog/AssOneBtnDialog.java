/*
 * Wraps a non-cancelable Dialog that shows an optional title, a message and a single OK button.
 * Each constructor fills the contents list with the title, the message and sometimes a button
 * label, and then calls init. init inflates the layout and copies those strings into the views, so
 * the list must be filled before init runs because init reads it by position. show, isShowing and
 * dismiss forward to the inner dialog. Pressing OK dismisses the dialog and then calls the
 * listener's onOk, and InnerDialog forces a re-layout when its window gains focus while its decor
 * view has zero size.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.commonlibrary.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 只包含一个按钮的通用弹窗
 */
public class AssOneBtnDialog {
    private Context context;
    private InnerDialog dialog;
    private TextView title;
    private TextView sub;
    private Button ok;
    private DialogListener listener;

    /**
     * Positional list: index 0 is the title (null means none), index 1 is the message, and an
     * optional index 2 is the OK label. init checks for size 3 to decide whether to replace the
     * button text.
     */
    private List<String> contents = new ArrayList<>();

    public AssOneBtnDialog(Context context, DialogListener listener, String content) {
        this.context = context;
        this.listener = listener;

        // The null title placeholder keeps the message at index 1, so init reads the list from
        // every constructor the same way.
        contents.add(null);
        contents.add(content);
        init();
    }

    public AssOneBtnDialog(Context context, DialogListener listener, String title, String content) {
        this.context = context;
        this.listener = listener;

        contents.add(title);
        contents.add(content);
        init();
    }

    public AssOneBtnDialog(Context context, DialogListener listener, String title, String content, String okLabel) {
        this.context = context;
        this.listener = listener;

        contents.add(title);
        contents.add(content);
        contents.add(okLabel);
        init();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Switches the message between left-aligned and centered. sub is assigned in init, so this
     * call works any time after construction.
     */
    public void setContextLeft(boolean isSetLeft) {
        if (sub != null) {
            sub.setGravity(isSetLeft ? Gravity.LEFT : Gravity.CENTER);
        }
    }

    private void init() {
        dialog = new InnerDialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ass_one_btn, null);
        title = (TextView) view.findViewById(R.id.title);
        sub = (TextView) view.findViewById(R.id.sub);
        ok = (Button) view.findViewById(R.id.ok);
        // A null title and an empty title both hide the title view, so passing "" behaves like the
        // two-argument constructor.
        if (contents.get(0) == null || contents.get(0).equals("")) {
            // 没有标题
            title.setVisibility(View.GONE);
        } else {
            // 有标题
            title.setVisibility(View.VISIBLE);
            title.setText(contents.get(0));
        }
        sub.setText(contents.get(1));

        // Only the five-argument constructor adds a third entry; otherwise the button keeps the
        // label from the layout.
        if (contents.size() == 3) {
            ok.setText(contents.get(2));
        }

        dialog.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        // Back presses and outside touches do not close the dialog, so the OK button is the user's
        // only way to dismiss it.
        dialog.setCancelable(false);

        ok.setOnClickListener(onClickListener);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the null check, so the button closes it even when no
            // listener was given.
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            if (R.id.ok == view.getId()) {
                listener.onOk();
            }
        }
    };

    public interface DialogListener {
        void onOk();
    }

    class InnerDialog extends Dialog {

        public InnerDialog(@NonNull Context context) {
            super(context);
        }

        public InnerDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        protected InnerDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            Window window = getWindow();
            if (hasFocus && window != null) {
                View view = window.getDecorView();
                // A focused window whose decor view measures zero in either dimension has not been
                // laid out. Requesting a layout lets it draw, and the event is logged.
                if (view.getHeight() == 0 || view.getWidth() == 0) {
                    view.requestLayout();
                    BCLLog.d("onWindowFocusChanged", "Layout exception, re-layout");
                }
            }
        }
    }
}
