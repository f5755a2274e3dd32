/*
 * Shows a screen offering three ways to recover a device password and routes each choice to a
 * different destination. The bound-device and email/phone cards both open the same QR-code scan
 * route; they differ only in the findPwdType extra (1 or 2), and both forward the fromType read
 * from the launching intent. The LAN card builds an H5 page URL carrying the area, a timestamp,
 * the user id, the theme colour, the locale and the status bar height, then opens it in a Cordova
 * activity. It gives up with only a log line if the area config, the user or the user id is
 * missing. addListener uses the views bound in initView, so it must run after initView.
 */
package com.bravobex.findpwdtype.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bravobex.R;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

public class MMFindPwdTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values sent as findPwdType to the scan screen. The first one also serves as the default
     * fromType when the intent carries none.
     */
    private static final int FIND_PWD_TYPE_BOUND_DEVICE = 1;
    private static final int FIND_PWD_TYPE_EMAIL_PHONE = 2;

    private int fromType;
    private LinearLayout llBack;
    private StringTextView tvTitle;
    private AssCardView cardBoundDevice;
    private AssCardView cardEmailPhone;
    private AssCardView cardLan;

    @Override
    protected void initVariables() {
        // Falls back to 1 when the launching intent has no "fromType" extra. The value is not
        // interpreted here; it is only passed on to the next screen.
        fromType = getIntent().getIntExtra("fromType", FIND_PWD_TYPE_BOUND_DEVICE);
    }

    @Override
    public int getLayout() {
        return R.layout.mm_activity_find_pwd_type_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);

        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_find_pwd_title));

        cardBoundDevice = findViewById(R.id.rl_find_pwd_bound_device);
        cardEmailPhone = findViewById(R.id.rl_find_pwd_email_phone);
        cardLan = findViewById(R.id.rl_find_pwd_lan);
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        cardBoundDevice.setOnClickListener(this);
        cardEmailPhone.setOnClickListener(this);
        cardLan.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_back) {
            finish();
        } else if (viewId == R.id.rl_find_pwd_bound_device) {
            // Both cards open this same route, so the findPwdType extra is the only thing that
            // tells the target which recovery flow to run.
            ARouter.getInstance().build("/minemodule/MMRestPwdScanQRCodeActivity")
                    .withInt("fromType", fromType)
                    .withInt("findPwdType", FIND_PWD_TYPE_BOUND_DEVICE)
                    .navigation();
        } else if (viewId == R.id.rl_find_pwd_email_phone) {
            ARouter.getInstance().build("/minemodule/MMRestPwdScanQRCodeActivity")
                    .withInt("fromType", fromType)
                    .withInt("findPwdType", FIND_PWD_TYPE_EMAIL_PHONE)
                    .navigation();
        } else if (viewId == R.id.rl_find_pwd_lan) {
            // Each early return in this branch only logs, so the tap has no visible effect.
            AreaConfig config = AreaUtil.getAreaConfig(MMFindPwdTypeSelectActivity.this);
            if (config == null) {
                BCLLog.e("jumpToCordovaActivity: areaConfig == null");
                return;
            }

            // The route "index.html#/LanRecoverIntro" is appended directly to the configured H5
            // domain, with no separator added between them.
            String h5Url = AppUtils.getH5DomainConfigData(MMFindPwdTypeSelectActivity.this) + "index.html#/LanRecoverIntro";
            String area = config.getDomainAbbreviation();
            long time = System.currentTimeMillis();
            User user = LoginUtils.getUserInfo(MMFindPwdTypeSelectActivity.this);
            if (user == null) {
                BCLLog.e("jumpToCordovaActivity: user == null");
                return;
            }
            String strUserId = user.getStrId();
            if (strUserId == null) {
                BCLLog.e("jumpToCordovaActivity: userId == null");
                return;
            }

            // Masks off the alpha byte and prints the remaining 24 bits as six uppercase hex
            // digits. For example, colour 0xFF1E88E5 becomes "#1E88E5".
            String theme = String.format("#%06X", (Integer) (0xFFFFFF & ThemeUtils.getThemeColor(MMFindPwdTypeSelectActivity.this, R.attr.Style_Color)));
            // Produces a BCP 47 tag such as "en-US" from the current configuration locale.
            String lang = MMFindPwdTypeSelectActivity.this.getResources().getConfiguration().locale.toLanguageTag();

            // Converts the status bar height from pixels to dp. For example, 72 px at density 3.0
            // gives "24".
            String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

            // platform is fixed at 0. The other values are inserted into the query string as they
            // are, without URL encoding.
            String url = BCLStringUtils.format("%s?area=%s&time=%d&platform=0&userId=%s&theme=%s&lang=%s&barheight=%s",
                                               h5Url, area, time, strUserId, theme, lang, barHeight);
            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                    .withString("url", url)
                    .navigation(MMFindPwdTypeSelectActivity.this);
        }
    }

    @Override
    protected void onDetach() {

    }
}
