/*
 * View for the Wi-Fi help screen: it inflates wifi_setting_help, shows a help image chosen by the
 * app's area type, sets a localized help title and forwards back taps to its ViewBase delegate.
 * initViews finds the views, loads the image and then calls initData itself, so the title is set
 * during view setup.
 */
package com.zalrevio.wificonnect.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class WifiHelpView extends BaseView implements View.OnClickListener {
    private TextView title;

    private WifiSettingDeleget.ViewBase deleget;

    private RelativeLayout rlBack;

    //设置页面帮助图片
    private ImageView mIvWifiHelp;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    public WifiHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_help, this);
    }

    @Override
    public void initData(Object... dataList) {
        // Rebinds title to tv_tb_title, so the help text lands on that view and not on the
        // wifi_title_txt looked up in initViews.
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.adm_mainframe_helpabout_help));

    }

    @Override
    protected void initViews() {
        title = findViewById(R.id.wifi_title_txt);
        mIvWifiHelp = findViewById(R.id.iv_wifi_help);
        rlBack = findViewById(R.id.btn_tb_left);

        setWifiHelpImage();

        initData();
    }

    /**
     * 设置Wifi界面帮助的图片
     */
    private void setWifiHelpImage() {
        // Without a context the image stays unset and only an error is logged.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (AreaUtil.getCurAppLuaType() == 1) {
            mIvWifiHelp.setImageResource(R.mipmap.wifi_help);
        } else {
            mIvWifiHelp.setImageResource(R.mipmap.adm_wifi_help_en);
        }
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View view) {
        // Only btn_tb_left is handled, and a missing delegate drops the click.
        if (deleget == null) return;
        int id = view.getId();
        if(id == R.id.btn_tb_left){
            deleget.onClickBack();
        }
    }
}
