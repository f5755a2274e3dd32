/*
 * Wraps a non-cancelable Dialog that asks for a password. init() inflates the layout, wires a
 * show/hide toggle for the password field, and routes every button and background click through
 * one shared listener. OK with text dismisses, hands the text to DialogListener.onOk and clears
 * the field; cancel dismisses, clears and calls onCancel; other clicks only hide the keyboard.
 * show(), isShowing() and dismiss() delegate to the inner dialog.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class DecrpyAlertDialog {

    private Dialog dialog;
    private TextView ok;
    private TextView cancel;
    private EditText pwd;
    private ImageView imgSeePassword;
    private View rootView;
    private View tipHeadView;
    private View tipView;
    private Context context;
    private List<String> contents = new ArrayList<String>();

    private DialogListener listener;

    /**
     * Field initializers, including onClickListener and showPassWord, run before this constructor
     * body, so init() can attach onClickListener without it being null.
     */
    public DecrpyAlertDialog(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
        contents.add(BCLStringUtils.getString(R.string.cl_tips));
        init();
    }

    public interface DialogListener {
        public void onCancel();
        public void onOk(String psw);
    }

    /**
     * Tracks which transformation the password field currently uses; it starts false, so the first
     * click on the eye icon reveals the text.
     */
    private boolean showPassWord = false;

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_decrpy_alert,
                null);

        pwd = (EditText) view.findViewById(R.id.bg_decrpy_pwd_edit);
        cancel = (TextView) view.findViewById(R.id.cancel_btn);
        ok = (TextView) view.findViewById(R.id.dialog_ok_btn);
        rootView =  view.findViewById(R.id.rl_root);
        tipHeadView =  view.findViewById(R.id.st_tip_head);
        tipView =  view.findViewById(R.id.st_tip);

        imgSeePassword = view.findViewById(R.id.bg_decrpy_see_password_img);
        imgSeePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After each switch the cursor is placed at the end of the text so typing
                // continues from there; the icon is tinted with the theme colour only while the
                // password is visible.
                if (showPassWord) {
                    pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd.setSelection(pwd.getText().toString().length());
                    showPassWord = false;
                    imgSeePassword.clearColorFilter();
                }
                else {
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd.setSelection(pwd.getText().toString().length());
                    showPassWord = true;
                    if (null != context) {
                        imgSeePassword.setColorFilter(ThemeUtils.getThemeColor(context,R.attr.Style_Color));
                    }
                }
            }
        });
        dialog.setContentView(view);
        // Neither the back key nor outside touches close the dialog; only the cancel and OK
        // buttons dismiss it.
        dialog.setCancelable(false);

        cancel.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);

        // The root and tip views get the same listener, so tapping the empty area hides the
        // keyboard through the final else branch.
        rootView.setOnClickListener(onClickListener);
        tipHeadView.setOnClickListener(onClickListener);
        tipView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no listener, every click, cancel included, is ignored and the dialog stays
            // open.
            if (listener == null) {
                return;
            }
            if (dialog == null || v == null) {
                return;
            }
            KeyBoardUtils.closeKeybord(pwd, context);
            if (R.id.dialog_ok_btn == v.getId()) {
                // An empty field shows a toast and keeps the dialog open; text made only of spaces
                // counts as non-empty and is passed on.
                if (TextUtils.isEmpty(pwd.getText().toString())) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_please_input_videoencrypt_pwd));
                    return;
                }
                dialog.dismiss();
                // The text is read before the field is cleared, so onOk receives what was typed;
                // clearing afterwards means a later show() starts with an empty field.
                listener.onOk(pwd.getText().toString());
                pwd.setText("");
            }
            else if (R.id.cancel_btn == v.getId()) {
                dialog.dismiss();
                pwd.setText("");
                listener.onCancel();
            }
            else {
                KeyBoardUtils.closeKeybord(pwd, context);
            }
        }
    };
}
