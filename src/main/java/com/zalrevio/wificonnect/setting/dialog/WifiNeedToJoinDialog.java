/*
 * Shows a two-button prompt with a single title text for Wi-Fi setup, reporting the tapped button
 * and the dialog's type code to a WifiDialogDeleget. Each constructor loads the layout and binds
 * the views, and callers then set the type, the delegate and the title. Clicks never dismiss the
 * dialog themselves and are ignored while no delegate is set.
 */
package com.zalrevio.wificonnect.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;

public class WifiNeedToJoinDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes 0 and 1 match WifiDialog's constants, and 2 and 3 add two cases for joining a network.
     */
    public static int DIALOG_TYPE_5G = 0;
    public static int DIALOG_TYPE_NOWIFI = 1;
    public static int DIALOG_TYPE_NEED_TO_JOIN_WIFI = 2;
    public static int DIALOG_TYPE_WANT_TO_JOIN_WIFI = 3;

    private WifiSettingDeleget.WifiDialogDeleget deleget;
    private TextView mDialogTitleTxtWifi;
    // 取消按钮
    private TextView mCancleBtnDialog;

    // 确定按钮
    private TextView mPostBtnDialog;

    private int type = -1;

    public WifiNeedToJoinDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public WifiNeedToJoinDialog(Context context) {
        super(context);
        initView(context);
    }

    protected WifiNeedToJoinDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeleget(WifiSettingDeleget.WifiDialogDeleget deleget) {
        this.deleget = deleget;
    }

    /**
     * Loads the layout and then calls the private no-argument initView, which binds the views and
     * wires the clicks.
     */
    public void initView(Context context) {
        setContentView(R.layout.wifi_want_to_join_dlag);
        initView();
    }


    public void setValue(String title) {
        if (mDialogTitleTxtWifi == null) return;

        mDialogTitleTxtWifi.setText(title);

    }


    private void initView() {
        mDialogTitleTxtWifi = (TextView) findViewById(R.id.wifi_dialog_title_txt);
        mCancleBtnDialog = (TextView) findViewById(R.id.dialog_cancle_btn);
        mPostBtnDialog = (TextView) findViewById(R.id.dialog_post_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (deleget == null) return;
        int id = v.getId();
        if (id == R.id.dialog_cancle_btn) {
            deleget.onClickCancle(type);
        } else if (id == R.id.dialog_post_btn) {
            deleget.onClickPost(type);
        }
    }
}
