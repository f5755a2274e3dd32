/*
 * Builds an update-notice dialog in the constructor whose buttons depend on flag, lets callers
 * fill in the version and notes text through chained setters, and reports the user's choice
 * through OnNewVersionClickListener. As a SmartScrollView scroll listener, it hides the bottom
 * layout when the notes reach the bottom. When the notes return to the top, it shows the layout
 * again if they are taller than the scroll view.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.widget.SmartScrollView;

public class NewVersonDialog implements SmartScrollView.ISmartScrollChangedListener {

    /**
     * 0 shows both the ignore and update rows; 1 hides both and makes the dialog non-cancelable;
     * any other value hides only ignore. The value is passed back unchanged to updateNewVersion.
     */
    private int flag;
    private Context context;
    private Dialog dialog;
    private View mView;
    private TextView mMaxVersion;
    private TextView mVersionContent;
    private SmartScrollView mScrollView;
    private RelativeLayout mRlBottom;
    private OnNewVersionClickListener mOnNewVersionClickListener;

    public NewVersonDialog setOnNewVersionClickListener(OnNewVersionClickListener onNewVersionClickListener) {
        mOnNewVersionClickListener = onNewVersionClickListener;
        return this;
    }

    public interface OnNewVersionClickListener {
        void updateIgnore();
        void updateNewVersion(int flag);
    }

    public NewVersonDialog(Context context, int flag) {
        this.context = context;
        this.flag = flag;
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
        mView = inflater.inflate(R.layout.layout_new_version, null);
        dialog.setContentView(mView);
        // Outside touches cannot close the dialog, but the back key still can unless flag is 1.
        dialog.setCanceledOnTouchOutside(false);

        mMaxVersion = mView.findViewById(R.id.txt_app_max_version);
        mVersionContent = mView.findViewById(R.id.txt_app_update_params);
        mRlBottom = mView.findViewById(R.id.rl_bottom);
        TextView updateIgnore = mView.findViewById(R.id.txt_app_update_ignore);
        ImageView imgCancel = mView.findViewById(R.id.img_cancel);
        LinearLayout update = mView.findViewById(R.id.ll_bottom);
        mScrollView = mView.findViewById(R.id.scroll_view);
        LinearLayout updateYes = mView.findViewById(R.id.ll_app_update_yes);

        if (flag == 0) {
            updateIgnore.setVisibility(View.VISIBLE);
            update.setVisibility(View.VISIBLE);
        } else if (flag == 1) {
            dialog.setCancelable(false);
            updateIgnore.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
        } else {
            updateIgnore.setVisibility(View.GONE);
            update.setVisibility(View.VISIBLE);
        }

        // Without a listener the update button does nothing, not even dismiss.
        updateYes.setOnClickListener(v -> {
            if (mOnNewVersionClickListener != null) {
                dismiss();
                mOnNewVersionClickListener.updateNewVersion(flag);
            }
        });

        // The close icon is wired for every flag and always dismisses, so even a flag 1 dialog can
        // be closed here.
        imgCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        updateIgnore.setOnClickListener(v -> {
            // Ignore reacts only for flag 0, the only case in which it is visible.
            if (flag == 0 && mOnNewVersionClickListener != null) {
                dismiss();
                mOnNewVersionClickListener.updateIgnore();
            }
        });
    }

    /**
     * The views exist from the constructor onward, so these setters work before show().
     */
    public NewVersonDialog setMaxVersion(String version) {
        mMaxVersion.setText(version);
        return this;
    }

    public NewVersonDialog setVersionContent(String content) {
        mVersionContent.setText(content);
        return this;
    }

    public NewVersonDialog setRlBottomVisibility() {
        // getHeight() is 0 until the views are laid out, so call this after show() once layout has
        // run. Before that, both heights are 0 and the bottom layout becomes invisible. Example:
        // notes 800 px tall in a 600 px scroll view make it visible.
        if (mVersionContent.getHeight() <= mScrollView.getHeight()) {
            mRlBottom.setVisibility(View.INVISIBLE);
        } else {
            mRlBottom.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void onScrolledToBottom() {
        mRlBottom.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrolledToTop() {
        if (mVersionContent.getHeight() <= mScrollView.getHeight()) {
            mRlBottom.setVisibility(View.INVISIBLE);
        } else {
            mRlBottom.setVisibility(View.VISIBLE);
        }
    }

}
