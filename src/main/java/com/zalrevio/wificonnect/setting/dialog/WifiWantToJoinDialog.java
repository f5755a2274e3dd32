/*
 * Shows a prompt about joining a Wi-Fi network and passes its cancel and confirm taps to a
 * delegate, together with an integer type chosen by the caller. Each constructor sets the layout
 * and binds the views at once. Callers then set the type, the delegate and the network name. Taps
 * do nothing until a delegate is set.
 */
package com.zalrevio.wificonnect.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.dranonix.bclstring.BCLStringUtils;

public class WifiWantToJoinDialog extends Dialog implements View.OnClickListener {
    //~~~ 重要的参数
    private int type = -1;
    /**
     * Has no initializer, so it holds 0.
     */
    public static int DIALOG_TYPE_5G;
    public static int DIALOG_TYPE_NOWIFI =1;//没有wIFI
    public static int DIALOG_TYPE_NEED_TO_JOIN_WIFI_ = 2;
    public static int DIALOG_TYPE_WANT_TO_JOIN_WIFI = 3;
    /**
     * Receives both button taps. While it is null, onClick ignores every tap.
     */
    private WifiSettingDeleget.WifiDialogDeleget deleget;


    //~~~~~~~ 用到的view 记录
    private TextView mDialogTitleTxtWifi;
    private TextView mCancleBtnDialog;
    private TextView mPostBtnDialog;

    private Context context;

    /**
     * Every constructor ends in initVie, so the views exist before any setter is called.
     */
    public WifiWantToJoinDialog(Context context) {
        super(context);
        initVie(context);
    }

    public WifiWantToJoinDialog(Context context, int themeResId) {
        super(context,themeResId);
        initVie(context);
    }

    protected WifiWantToJoinDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initVie(context);
    }

    /**
     * 设置type
     * */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置事件委托
     * */
    public void setDeleget(WifiSettingDeleget.WifiDialogDeleget deleget) {
        this.deleget = deleget;
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~ dialog init
    /*初始化操作*/
    public void initVie(Context context) {
        // The layout must be set before initView runs, because its findViewById lookups search
        // this content view and would otherwise find no views.
        setContentView(R.layout.wifi_want_to_join_dlag);
        // 初始化信息
        initView();
        this.context = context;
    }

    public void setValue(String wifiName) {
        if (mDialogTitleTxtWifi ==null){
            return;
        }
        // Builds the text as the prefix with the project name substituted, an opening quote, the
        // network name, then the "how" text. For wifiName "Home" this gives prefix + "“Home" +
        // suffix.
        String content = AppMacro.replaceProjectName( BCLStringUtils.getString(R.string.adm_wifi_content_want) ) + "“"+wifiName + BCLStringUtils.getString(R.string.adm_wifi_connect_want_how);
        // On API 26 and above, one extra string is appended to the message.
        if (Build.VERSION.SDK_INT >= 26){
            content += BCLStringUtils.getString(R.string.adm_wifi_set_android10_copy );
        }
        mDialogTitleTxtWifi.setText(content);
    }


    /**
     * 初始化布局完成所有控件
     */
    private void initView() {
        mDialogTitleTxtWifi = findViewById(R.id.wifi_dialog_title_txt);
        mCancleBtnDialog = findViewById(R.id.dialog_cancle_btn);
        mPostBtnDialog = findViewById(R.id.dialog_post_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog.setOnClickListener(this);


    }

    /*实现点击事件 需要对应用到的类显示实现*/
    @Override
    public void onClick(View view) {
        if (deleget == null) {
            return;
        }
        // Dispatches by view id. The stored type (-1 if setType was never called) goes along
        // unchanged, so one delegate can tell several dialog kinds apart.
        int vId=view.getId();
        if (vId == R.id.dialog_cancle_btn) {
            deleget.onClickCancle(type);
        } else if (vId == R.id.dialog_post_btn) {
            deleget.onClickPost(type);
        }
    }

}
