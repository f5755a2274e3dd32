/*
 * Shows a dialog during device setup where the user names the newly connected device, with a
 * device image and a progress line. The constructor inflates the layout and wires the clicks, an
 * input filter and two text watchers. Callers then set the delegate, push progress, and may swap
 * the image with setDeviceConnectImg. Skip and next report to the delegate and then dismiss the
 * dialog, and every click is ignored until a delegate is set.
 */
package com.zalrevio.wificonnect.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.util.ADMMaxLimitTextWatcher;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.dranonix.bclstring.BCLStringUtils;

public class ADMWifiModifyDeviceNameView extends Dialog implements View.OnClickListener {
    /**
     * Receives skip and next events; while it is null, onClick returns at once, so even the clear
     * button does nothing.
     */
    private ADMWifiModifyDeviceNameViewDelegate deleget;
    private Context mContext;
    /**
     * device_connect
     */
    private ImageView iv_device_connect;
    private TextView tv_add_progress;
    private EditText edit_device_name;
    private ImageView iv_clear_caption;
    private TextView tv_skip;
    private TextView tv_next;
    /**
     * Length limit handed to ADMMaxLimitTextWatcher; it is read once, when the dialog is created.
     */
    private int nameMaxSize = AppMacro.getDeviceNameMaxSize();
    /**
     * Set just before onClickNextStep, and only to a non-empty trimmed name.
     */
    private String userCustomDeviceName = "";

    public void setDeleget(ADMWifiModifyDeviceNameViewDelegate deleget) {
        this.deleget = deleget;
    }

    /**
     * Appends the number to a localized prefix, so 42 gives the prefix followed by "42%"; zero or
     * negative values leave the text as it is. The argument is unboxed for the comparison, so it
     * must not be null.
     */
    public void setDeviceConnectProgress(Integer progress) {
        if (progress > 0) {
            tv_add_progress.setText(BCLStringUtils.getString(R.string.adm_device_update_completed) + progress + "%");
        }
    }

    /**
     * Replaces the image with the configured path for index 11, loaded as a GIF when the path ends
     * in ".gif" and as a still image otherwise, with a bundled animation when no path is
     * configured. setWifiConnectIcon follows the same steps with index 10 when the dialog is
     * created.
     */
    public void setDeviceConnectImg() {
        String defaultIconUrl = ADModelIconManager.getInstance().getDeviceIconPath(11);
        if (!TextUtils.isEmpty(defaultIconUrl)) {
            if (defaultIconUrl.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(mContext, defaultIconUrl, R.mipmap.img_wifi, iv_device_connect);
            } else {
                GlideUtils.loadImage(mContext, defaultIconUrl, R.mipmap.img_wifi, iv_device_connect);
            }
        } else {
            // DiskCacheStrategy.SOURCE makes Glide cache the original source data rather than the
            // transformed result.
            Glide.with(mContext).load(R.mipmap.adm_addwifi_connect_ali)
                    .asGif()
                    .placeholder(R.mipmap.img_wifi)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv_device_connect);
        }
    }

    public interface ADMWifiModifyDeviceNameViewDelegate {
        void onClickSkip();

        void onClickNextStep(String deviceNickname);
    }

    /**
     * The view is built inside the constructor, so the setters and delegate can be used before
     * show().
     */
    public ADMWifiModifyDeviceNameView(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initVie(context);
    }

    public void initVie(Context context) {
        setContentView(R.layout.adm_wifi_modify_device_name_view);
        initView();
    }

    private void initView() {
        //device_connect
        iv_device_connect = (ImageView) findViewById(R.id.iv_device_connect);
        tv_add_progress = (TextView) findViewById(R.id.tv_add_progress);
        edit_device_name = (EditText) findViewById(R.id.edit_device_name);
        iv_clear_caption = (ImageView) findViewById(R.id.iv_clear_caption);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_next = (TextView) findViewById(R.id.tv_next);
        // All three views share onClick, which branches on the view id.
        iv_clear_caption.setOnClickListener(this::onClick);
        tv_skip.setOnClickListener(this::onClick);
        tv_next.setOnClickListener(this::onClick);

        // Sets the first image; setDeviceConnectImg can replace it later.
        setWifiConnectIcon();

        InputFilter[] codeFilter = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Text arriving while the field lacks focus passes unchecked; only focused
                        // input goes through the check.
                        if (!edit_device_name.hasFocus()) {
                            return null;
                        }
                        boolean flag = CheckInput.LimitInputemojiFilter(source, start, end);
                        // Per InputFilter, returning "" drops the incoming characters, and null
                        // keeps them as typed.
                        if (flag) {
                            return "";
                        } else {
                            return null;
                        }
                    }
                }
        };

        edit_device_name.setFilters(codeFilter);
        // Watchers run in the order they are added, so the length limit applies before the
        // clear-icon visibility is updated.
        edit_device_name.addTextChangedListener(new ADMMaxLimitTextWatcher(edit_device_name, nameMaxSize));
        edit_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only when the name has non-whitespace text; for example "
                // " keeps it hidden.
                if (!TextUtils.isEmpty(edit_device_name.getText().toString().trim())) {
                    iv_clear_caption.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_caption.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setWifiConnectIcon() {
        String defaultIconUrl = ADModelIconManager.getInstance().getDeviceIconPath(10);
        if (!TextUtils.isEmpty(defaultIconUrl)) {
            if (defaultIconUrl.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(mContext, defaultIconUrl, R.mipmap.img_wifi, iv_device_connect);
            } else {
                GlideUtils.loadImage(mContext, defaultIconUrl, R.mipmap.img_wifi, iv_device_connect);
            }
        } else {
            Glide.with(mContext).load(R.mipmap.adm_addwifi_connect_dev)
                    .asGif()
                    .placeholder(R.mipmap.img_wifi)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv_device_connect);
        }
    }

    @Override
    public void onClick(View v) {
        if (deleget == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_clear_caption) {
            edit_device_name.setText("");
        } else if (i == R.id.tv_skip) {
            // Fast repeated taps are ignored, so the delegate is not called twice.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            deleget.onClickSkip();
            dismiss();
        } else if (i == R.id.tv_next) {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            // The trimmed text is what gets sent; if it is empty, a toast is shown and the dialog
            // stays open.
            String editStr = edit_device_name.getText().toString().trim();
            if (TextUtils.isEmpty(editStr)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_addAli_device_device_nickname_input));
                return;
            }
            if (!TextUtils.isEmpty(editStr))
                userCustomDeviceName = editStr;
            // The delegate is called before dismiss, so the handler runs while the dialog is still
            // showing.
            deleget.onClickNextStep(userCustomDeviceName);
            dismiss();
        }
    }

}
