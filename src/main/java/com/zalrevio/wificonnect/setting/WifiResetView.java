/*
 * Shows the device reset prompt. It builds a tip whose two embedded time phrases are tinted in the
 * theme colour, keeps a checkbox state for the device light, and forwards taps to a delegate. The
 * next button only reaches the delegate once the checkbox is ticked; otherwise a toast asks the
 * user to check the device. The host can load the icon with setWifiType and clear the checkbox
 * with uncheckBlueLight.
 */
package com.zalrevio.wificonnect.setting;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

public class WifiResetView extends BaseView {
    private WifiSettingDeleget.WifiRestView deleget;

    public void setDeleget(WifiSettingDeleget.WifiRestView deleget) {
        this.deleget = deleget;
    }

    /**
     * Checkbox state toggled by the light row. It starts false, so next is refused until the user
     * ticks it. Every write to it also updates the ivBlueLightSelect image.
     */
    private boolean blueLightOpen;

    public WifiResetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RelativeLayout mWifiBackRl;
    private LinearLayout mWifiSettingNextLin, llBlueLightCheck;
    private TextView mSettingTopTxtWifi,title;
    private ImageView mMiddleImgWifi, ivBlueLightSelect;

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest, this);
    }

    @Override
    public void initData(Object... data) {
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);

        String strOneMin = BCLStringUtils.getString(R.string.adm_wifiipc_one_min);
        String strFiveMoreS = BCLStringUtils.getString(R.string.adm_wifiipc_five_seconds_more);
        // The two phrases are inserted into the tip template and then located again in the
        // finished text, so only they get coloured.
        String fullTxt = BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_wifiipc_device_tip), strOneMin, strFiveMoreS);

        // indexOf gives -1 when a phrase is absent. The start is then clamped to 0 while the end
        // stays at length minus one, so a missing 6-character phrase colours characters 0 to 5. A
        // phrase of length 6 found at 10 gives a span from 10 to 16.
        int strOneMinStartPos = fullTxt.indexOf(strOneMin);
        int strOneMinEndPos = strOneMinStartPos + strOneMin.length();
        if (strOneMinStartPos < 0) strOneMinStartPos = 0;
        if (strOneMinEndPos < 0) strOneMinEndPos = 0;

        int strFiveMoreSStartPos = fullTxt.indexOf(strFiveMoreS);
        int strFiveMoreSEndPos = strFiveMoreSStartPos + strFiveMoreS.length();
        if (strFiveMoreSStartPos < 0) strFiveMoreSStartPos = 0;
        if (strFiveMoreSEndPos < 0) strFiveMoreSEndPos = 0;

        SpannableStringBuilder style = new SpannableStringBuilder(fullTxt);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text added at the span's end takes on the colour but text
        // added at its start does not. Both spans use the same theme attribute.
        style.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color)), strOneMinStartPos, strOneMinEndPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color)), strFiveMoreSStartPos, strFiveMoreSEndPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSettingTopTxtWifi.setText(style);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        title = findViewById(R.id.wifi_title_txt);
        llBlueLightCheck = (LinearLayout) findViewById(R.id.ll_blue_light_bright);
        ivBlueLightSelect = (ImageView) findViewById(R.id.img_blue_light_nomal);
        // Called after all fields are bound; here it does nothing.
        initData();
    }

    public void setWifiType(){
        int wifiChineseId = R.mipmap.wifi_rest_qiang;
        // Key 8 selects the stored icon path, and the bundled wifi_rest_qiang drawable is passed
        // alongside it. Needs initViews to have run, since mMiddleImgWifi is set there.
        String path = ADModelIconManager.getInstance().getDeviceIconPath(8);
        GlideUtils.loadImage(context, path, wifiChineseId, mMiddleImgWifi);
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        llBlueLightCheck.setOnClickListener(this);
        // The light-not-ok row is looked up here rather than kept in a field. All four rows route
        // to onClickListener.
        findViewById(R.id.ll_light_not_ok).setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if (deleget == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ll_light_not_ok) {
            deleget.onClickLightTip();
        } else if (i == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (i == R.id.lin_wifi_setting_next) {
            // Blocks the step until the checkbox is ticked, so the delegate never receives next
            // while blueLightOpen is false.
            if (!blueLightOpen){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_please_check_the_equipment_status));
                return;
            }
            deleget.onClickNext();
        } else if (i == R.id.ll_blue_light_bright) {
            // Flips the flag and swaps the image in the same branch, so the shown tick always
            // matches the flag.
            if (blueLightOpen){
                blueLightOpen = false;
                ivBlueLightSelect.setImageResource(R.drawable.adm_blue_light_no_check);
            } else {
                blueLightOpen = true;
                ivBlueLightSelect.setImageResource(R.drawable.adm_blue_light_check);
            }
        }
    }

    /**
     * Lets the host reset the checkbox, after which next is refused again until the user ticks it.
     */
    public void uncheckBlueLight() {
        blueLightOpen = false;
        ivBlueLightSelect.setImageResource(R.drawable.adm_blue_light_no_check);
    }
}
