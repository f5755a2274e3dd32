/*
 * Wraps an Android Dialog that shows a user's name and contact with a confirm button and a close
 * image. The constructor inflates the layout and finds the views at once, so setUserName,
 * setUserContact, setOnDialogClickListener and show can be chained on the new instance. Tapping
 * confirm dismisses the dialog and then calls the listener, but only when a listener is set; the
 * close image only dismisses it.
 */
package com.belrotor.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.R;

public class DMShareHintDialog {

    private Context context;
    private Dialog dialog;
    private View mView;
    private TextView mUserNameTxt,mUserContactTxt;
    private ImageView mCancelImg;
    private TextView mSureTxt;
    private OnDialogClickListener mOnDialogClickListener;


    public static interface OnDialogClickListener {

        public void onSure();

    }

    /**
     * Until a listener is set, the confirm button does nothing at all, not even dismissing the
     * dialog.
     */
    public DMShareHintDialog setOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
        return this;
    }

    public DMShareHintDialog(Context context) {
        this.context = context;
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

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = LayoutInflater.from(context).inflate(R.layout.dm_dialog_device_share_hint, null);
        dialog.setContentView(mView);
        // Taps outside the dialog do not close it, so it closes through the confirm button or the
        // close image; the back key is left at the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        mUserNameTxt = mView.findViewById(R.id.txt_username);
        mUserContactTxt = mView.findViewById(R.id.txt_usercontact);
        mSureTxt = mView.findViewById(R.id.txt_sure);
        mCancelImg = mView.findViewById(R.id.img_cancel);
        mSureTxt.setOnClickListener(view -> {
            if (mOnDialogClickListener != null) {
                // Dismissal runs before onSure, so the dialog is already closed when the callback
                // starts.
                dismiss();
                mOnDialogClickListener.onSure();
            }
        });
        mCancelImg.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * The text views are found in init, which the constructor runs, so these setters work on any
     * constructed instance; the passed text is shown as given.
     */
    public DMShareHintDialog setUserName(String name){
        mUserNameTxt.setText(name);
        return this;
    }

    public DMShareHintDialog setUserContact(String name){
        mUserContactTxt.setText(name);
        return this;
    }



}
