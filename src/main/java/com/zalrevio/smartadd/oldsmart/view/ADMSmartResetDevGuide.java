/*
 * Shows a device-reset instruction screen that fills two hint texts from string resources and
 * closes on the cancel icon or the back key. Before the layout is set it applies the app theme,
 * and it sets a white status bar when supported. In CN locale a fixed character range of each hint
 * is drawn in the theme's style color.
 */
package com.zalrevio.smartadd.oldsmart.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

public class ADMSmartResetDevGuide extends Activity implements View.OnClickListener {


    private ImageView cancelImgView;
    private TextView resetHintTxt,resetHint1Txt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // uses it.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartdevice_reset_guide);
        if(StatusBarUtil.StatusBarLightMode(this)!=0)
        {
            StatusBarUtil.initWindows(this,getResources().getColor(R.color.white));
        }
        // This runs after setContentView because findViewById needs the layout, and addlistener
        // needs cancelImgView already looked up.
        initVaraible();
        addlistener();
    }

    private void initVaraible()
    {
        cancelImgView = (ImageView) findViewById(R.id.cancelImgBtn);
        resetHintTxt = (TextView) findViewById(R.id.txt_reset_hint);
        resetHint1Txt = (TextView) findViewById(R.id.txt_reset_hint1);
        SpannableString resetText = new SpannableString(BCLStringUtils.getString(R.string.adm_smart_camera_reset_hint));
        if (AreaUtil.isCNLocale()) {
            // Colors characters 21 through 36, since the end index is exclusive. The string must
            // be at least 37 characters long, or setSpan throws IndexOutOfBoundsException.
            resetText.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Style_Color)), 21, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        resetHintTxt.setText(resetText);

        SpannableString resetText1 = new SpannableString(BCLStringUtils.getString(R.string.adm_smart_camera_reset_hint1));
        if (AreaUtil.isCNLocale()) {
            // Colors characters 8 through 13 of the second hint, so that text needs at least 14
            // characters.
            resetText1.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this,R.attr.Style_Color)), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        resetHint1Txt.setText(resetText1);
    }

    private void addlistener()
    {
        cancelImgView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelImgBtn)
        {
            finish();
        }
    }

    /**
     * 系统返回按键状态变化
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of zero makes a held back key finish only once. Returning
        // true consumes the event, so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
