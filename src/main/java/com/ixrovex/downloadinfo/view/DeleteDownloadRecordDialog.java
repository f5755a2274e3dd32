/*
 * Shows a titleless confirmation dialog for deleting a download record, with a checkbox that
 * chooses whether the file itself is deleted too. The constructor inflates the layout and wires
 * the views, so the text setters can be called any time after construction. Each text setter
 * ignores null or empty text and keeps the layout's default. Clicks on OK and cancel go to the
 * DialogListener set through setListener, and OK passes the checkbox state. Nothing here dismisses
 * the dialog, so the listener has to close it.
 */
package com.ixrovex.downloadinfo.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrovex.R;

public class DeleteDownloadRecordDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvSub;
    private TextView tvDeleteFileNotice;
    private CheckBox cbDeleteFile;
    private TextView tvCancel, tvOk;
    private DialogListener onClickListener;

    public DeleteDownloadRecordDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The no-title feature must be requested before setContentView or the platform throws; the
        // transparent background replaces the default dialog frame background.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.bcllog_color_transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delect_download_record, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title_info);
        tvSub = (TextView) view.findViewById(R.id.tv_title);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvDeleteFileNotice = (TextView) view.findViewById(R.id.tv_delete_file_notice);
        cbDeleteFile = (CheckBox) view.findViewById(R.id.cb_delete_file);
        // Tapping the notice text toggles the checkbox as well, so the whole label works as a hit
        // target.
        tvDeleteFileNotice.setOnClickListener(this);
    }

    public void setListener(DeleteDownloadRecordDialog.DialogListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if (onClickListener != null) {
                onClickListener.onOk(cbDeleteFile.isChecked());
            }
        }
        // This is a separate if rather than else-if, but an OK click carries a different id and
        // matches neither branch below. The notice tap goes through performClick so the checkbox
        // changes state and runs its own listeners as if it were tapped directly.
        if (id == R.id.tv_delete_file_notice) {
            cbDeleteFile.performClick();
        } else if (id == R.id.tv_cancel) {
            if (onClickListener != null) {
                onClickListener.onCancel();
            }
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setDeleteFile(Boolean checked) {
        if (cbDeleteFile != null){
            cbDeleteFile.setChecked(checked);
        }
    }

    public void setDeleteNotice(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvDeleteFileNotice.setText(title);
        }
    }

    public void setSub(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvSub.setText(title);
        }
    }

    public void setCancel(String cancel) {
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }
    }

    public void setOk(String ok) {
        if (!TextUtils.isEmpty(ok)) {
            tvOk.setText(ok);
        }
    }

    /**
     * Receives the outcome: onOk gets true only when the delete-file checkbox was ticked at the
     * moment OK was tapped.
     */
    public interface DialogListener {
        void onOk(boolean deleteFile);

        void onCancel();
    }
}
