/*
 * Shows a full-screen guide on resetting the device, with two hint strings each tinted over a
 * fixed range of characters. onCreate applies the app theme, sets the layout, binds the views and
 * attaches the close listener. Both the close button and the first back press just finish the
 * activity, which returns to the screen that started it.
 */
package com.belrotor.smartadd.oldsmart.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class MfrmSmartResetDevGuide extends Activity implements View.OnClickListener {

    private ImageView cancelImgView;
    private TextView resetHintTxt;
    private TextView resetHint1Txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // picks up its attributes.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartdevice_reset_guide);
        // The status bar is recoloured white only when the light-mode call returns a nonzero
        // result.
        if(StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        initVaraible();
        addlistener();
    }

    private void initVaraible() {
        cancelImgView = findViewById(R.id.cancelImgBtn);
        resetHintTxt = findViewById(R.id.txt_reset_hint);
        resetHint1Txt = findViewById(R.id.txt_reset_hint1);

        SpannableString ss = new SpannableString(getResources().getString(R.string.dm_smart_camera_reset_hint));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Colours the characters at indices 21 through 36, sixteen characters, because the end
        // index 37 is exclusive. The localized string must be at least 37 characters long or
        // setSpan throws IndexOutOfBoundsException.
        ss.setSpan(span, 21, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resetHintTxt.setText(ss);

        SpannableString ss1 = new SpannableString(getResources().getString(R.string.dm_smart_camera_reset_hint1));
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Applies the same tint to indices 8 through 13, six characters, so this string needs a
        // length of at least 14.
        ss1.setSpan(span1, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resetHint1Txt.setText(ss1);
    }

    private void addlistener() {
        cancelImgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelImgBtn) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here, so auto-repeats from a held key fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
