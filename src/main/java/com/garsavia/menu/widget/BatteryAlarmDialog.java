/*
 * Wraps a non-cancelable Dialog holding an OK and a cancel button for a battery alarm prompt. The
 * constructor builds the dialog, and show, isShowing and dismiss forward to it. A tap on either
 * button closes the dialog before calling the matching DialogListener method.
 */
package com.garsavia.menu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garsavia.R;

/**
 * 默认提示 确认取消对话框
 */
public class BatteryAlarmDialog {
    /**
     * 宿主Activity
     */
    protected Context context;
    /**
     * 点击监听接口
     */
    public DialogListener listener;
    /* 取消按钮 */
    private TextView cancel;
    /* 确认按钮 */
    private TextView ok;
    /**
     * Dialog
     */
    private Dialog dialog;

    public BatteryAlarmDialog(Context context, DialogListener listener)  {
        this.context = context;
        this.listener = listener;
        init();
    }

    public void show(){
        if(null != dialog){
            dialog.show();
        }
    }
    public boolean isShowing(){
        return null != dialog && dialog.isShowing();
    }


    public void dismiss(){
        // Dismiss only acts while the dialog is showing, so repeated calls have no effect.
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private void init()  {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater =LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rm_dialog_battery_alarm, null);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.dialog_ok);
        dialog.setContentView(view);
        // With cancelable off, the back key and outside taps do not close the dialog, so it ends
        // only through a button and a listener callback.
        dialog.setCancelable(false);
        cancel.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);
    }

    /**
     * The dialog is dismissed before the listener runs; any view other than dialog_ok counts as
     * cancel.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != dialog) {
                dialog.dismiss();
            }
            if (R.id.dialog_ok == v.getId()) {
                if (null != listener) {
                    listener.onOk();
                }
            } else {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        }
    };

    public interface DialogListener {
        void onOk();
        void onCancel();
    }
}
