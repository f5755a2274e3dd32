/*
 * Shows a two-button prompt for the Wi-Fi setup flow whose answer goes to a WifiDialogDeleget
 * along with a type code. After construction the caller sets the type, the delegate and the texts,
 * and a click passes the current type to onClickCancle or onClickPost. Clicks never dismiss the
 * dialog themselves, so the delegate must do that. While no delegate is set, clicks are ignored.
 */
package com.zalrevio.wificonnect.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.dranonix.bclstring.BCLStringUtils;

public class WifiDialog extends Dialog implements View.OnClickListener{
    /**
     * Codes a caller can pass to setType, so one delegate can tell which prompt was answered.
     */
    public static int DIALOG_TYPE_5G = 0;
    public static int DIALOG_TYPE_NOWIFI = 1;

    private WifiSettingDeleget.WifiDialogDeleget deleget;
    private TextView mDialogTitleTxtWifi;
    // 取消按钮
    private TextView mCancleBtnDialog;
    private TextView mDialogContentTxtWifi;
    // 确定按钮
    private TextView mPostBtnDialog;

    /**
     * Stays -1 until setType is called; the stored value is sent on every click.
     */
    private int type = -1;

    public WifiDialog(Context context,  int theme) {
        super(context,  theme);
        initVie(context);
    }

    public WifiDialog(Context context) {
        super(context);
        initVie(context);
    }

    protected WifiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initVie(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeleget(WifiSettingDeleget.WifiDialogDeleget deleget) {
        this.deleget = deleget;
    }

    public void initVie(Context context) {
        setContentView(R.layout.wifi_dlag);
        initView() ;
    }
    /**
     * Resource ids are resolved through BCLStringUtils; if either view is missing, nothing is
     * changed.
     */
    public void setValue(int title, int content){
        if (mDialogTitleTxtWifi == null || mDialogContentTxtWifi == null)
            return ;
        mDialogTitleTxtWifi.setText(BCLStringUtils.getString(title));
        mDialogContentTxtWifi.setText(BCLStringUtils.getString(content));
    }

    public void setValue(String title, String content){
        if (mDialogTitleTxtWifi == null || mDialogContentTxtWifi == null)
            return ;
        mDialogTitleTxtWifi.setText(title);
        mDialogContentTxtWifi.setText(content);
    }

    public void setTitle(String content){
        if (mDialogTitleTxtWifi == null)
            return ;
        mDialogTitleTxtWifi.setText(content);
    }
    public void setContent(String content) {
        if (mDialogContentTxtWifi == null)
            return ;
        mDialogContentTxtWifi.setText(content);
    }

    /**
     * Resource-id variant; the String overload below sets the text directly.
     */
    public void setCancleValue(int content) {
        if (mCancleBtnDialog == null)
            return ;
        mCancleBtnDialog.setText(BCLStringUtils.getString(content));
    }
    public void setCancleValue(String content) {
        if (mCancleBtnDialog == null)
            return ;
        mCancleBtnDialog.setText(content);
    }
    /**
     * GONE rather than INVISIBLE, so a hidden title takes no space.
     */
    public void setTitleVisible(boolean visible) {
        if (mDialogTitleTxtWifi == null)
            return ;
        if (visible){
            mDialogTitleTxtWifi.setVisibility(View.VISIBLE);
        }else {
            mDialogTitleTxtWifi.setVisibility(View.GONE);
        }
    }
    public void setContentVisible(boolean visible) {
        if (mDialogContentTxtWifi == null)
            return ;
        if (visible){
            mDialogContentTxtWifi.setVisibility(View.VISIBLE);
        }else {
            mDialogContentTxtWifi.setVisibility(View.GONE);
        }
    }
    /**
     * No null check, unlike the other setters: initView already attached a listener to this
     * button, and that would have failed if the view were missing.
     */
    public void setPostValue(int content) {
        mPostBtnDialog.setText(BCLStringUtils.getString(content));
    }

    public void setPostValue(String content) {
        mPostBtnDialog.setText(content);
    }

    private void initView() {
        mDialogTitleTxtWifi = findViewById(R.id.wifi_dialog_title_txt);
        mDialogContentTxtWifi = findViewById(R.id.wifi_dialog_content_txt);
        mCancleBtnDialog = findViewById(R.id.dialog_cancle_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog = findViewById(R.id.dialog_post_btn);
        mPostBtnDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a delegate the buttons do nothing, not even close the dialog.
        if (deleget == null)
            return ;
        int id = v.getId();
        if (id == R.id.dialog_cancle_btn) {
            deleget.onClickCancle(type);
        } else if (id == R.id.dialog_post_btn) {
            deleget.onClickPost(type);
        }
    }
}
