/*
 * Asks the user for a line of text in a modal Dialog with a title, an edit field and cancel and OK
 * buttons. Both constructors call init, which fills in the default text and title and wires one
 * shared click listener to the buttons. Either button dismisses the dialog first, then either
 * passes the typed text to onOk or calls onCancel; with no listener the dialog simply closes. The
 * dialog cannot be cancelled by the back key or outside taps, so the buttons are the only way out.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 输入信息
 */
public class AssInputDialog {

    private Dialog dialog;
    private Context context;
    private TextView titleTv;
    private TextView cancel;
    private TextView ok;
    private EditText editText;
    private DialogListener listener;

    public interface DialogListener {
        void onCancel();

        void onOk(String string);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public AssInputDialog(Context context, String title, DialogListener listener) {
        this.context = context;
        this.listener = listener;
        // Passes an empty default so the field starts blank.
        init(title,"");
    }

    public AssInputDialog(Context context, String title, String defaultText, DialogListener listener) {
        this.context = context;
        this.listener = listener;
        init(title, defaultText);

    }


    private void init(String title,String defaultText) {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.cl_dialog_ass_input, null);
        titleTv = (TextView) view.findViewById(R.id.title_info);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.dialog_ok);
        editText = view.findViewById(R.id.et_input);
        if (!TextUtils.isEmpty(defaultText)) {
            editText.setText(defaultText);//编辑状态
        }
        // A null or empty title falls back to the shared tips string.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText(BCLStringUtils.getString(R.string.cl_tips));
        } else {
            titleTv.setText(title);
        }
        dialog.setContentView(view);
        //设置点击屏幕Dialog不消失
        dialog.setCancelable(false);

        cancel.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * init attaches it to both buttons.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener == null) {
                return;
            }
            // Any view other than the OK button counts as cancel.
            if (R.id.dialog_ok == v.getId()) {
                // The text is read at click time, after the dismiss, so it includes whatever the
                // user typed.
                listener.onOk(editText.getText().toString());
            } else {
                listener.onCancel();
            }
        }
    };

    /**
     * A null or empty string leaves the current text untouched instead of clearing it.
     */
    public void setDefaultInputText(String defaultStr) {
        if (!TextUtils.isEmpty(defaultStr))
            editText.setText(defaultStr);
    }
}
