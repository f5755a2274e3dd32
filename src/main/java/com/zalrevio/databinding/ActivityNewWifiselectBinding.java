/*
 * Binds the activity_new_wifiselect layout, a RelativeLayout root holding fifteen required child
 * views, to typed public fields. Both inflate overloads load the layout and hand its root to bind.
 * bind resolves each id in declaration order and constructs the binding only when every lookup
 * returns a view. The first missing id aborts bind with a NullPointerException naming that id, so
 * callers never see a binding with an unset field. Each lookup result is assigned straight to its
 * declared type, so every field type here must match the element type in the layout.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * Recaps all the bindings for view "activity_new_wifiselect"
 */
public final class ActivityNewWifiselectBinding
        implements ViewBinding {
    /**
     * Exposed through getRoot; bind casts the view it is given to RelativeLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final StringEditText accountEdtText;

    @NonNull
    public final LinearLayout llPasswordShow;

    /**
     * Declared as RelativeLayout, so the layout element with id ll_wifi_img must be a
     * RelativeLayout for bind to succeed.
     */
    @NonNull
    public final RelativeLayout llWifiImg;

    @NonNull
    public final LinearLayout llWifiInfo;

    @NonNull
    public final StringEditText passwordEdt;

    /**
     * Typed as ImageView, whereas savePasswordImgBtn is an ImageButton; each must match its layout
     * element or its assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView passwordImgBtn;

    @NonNull
    public final RelativeLayout rlSmartWifiImg;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final RelativeLayout rlTitleBack;

    @NonNull
    public final ImageButton savePasswordImgBtn;

    @NonNull
    public final LinearLayout savePasswordLayout;

    @NonNull
    public final StringTextView txtNearWifi;

    @NonNull
    public final StringTextView txtSmartChangeWifiHint;

    @NonNull
    public final StringTextView txtSmartNext;

    @NonNull
    public final StringTextView txtWifiConfig;

    private ActivityNewWifiselectBinding(@NonNull RelativeLayout rootView,
            @NonNull StringEditText accountEdtText,
            @NonNull LinearLayout llPasswordShow, @NonNull RelativeLayout llWifiImg,
            @NonNull LinearLayout llWifiInfo, @NonNull StringEditText passwordEdt,
            @NonNull ImageView passwordImgBtn, @NonNull RelativeLayout rlSmartWifiImg,
            @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTitleBack,
            @NonNull ImageButton savePasswordImgBtn, @NonNull LinearLayout savePasswordLayout,
            @NonNull StringTextView txtNearWifi,
            @NonNull StringTextView txtSmartChangeWifiHint,
            @NonNull StringTextView txtSmartNext, @NonNull StringTextView txtWifiConfig) {
        this.rootView = rootView;
        this.accountEdtText = accountEdtText;
        this.llPasswordShow = llPasswordShow;
        this.llWifiImg = llWifiImg;
        this.llWifiInfo = llWifiInfo;
        this.passwordEdt = passwordEdt;
        this.passwordImgBtn = passwordImgBtn;
        this.rlSmartWifiImg = rlSmartWifiImg;
        this.rlTitle = rlTitle;
        this.rlTitleBack = rlTitleBack;
        this.savePasswordImgBtn = savePasswordImgBtn;
        this.savePasswordLayout = savePasswordLayout;
        this.txtNearWifi = txtNearWifi;
        this.txtSmartChangeWifiHint = txtSmartChangeWifiHint;
        this.txtSmartNext = txtSmartNext;
        this.txtWifiConfig = txtWifiConfig;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewWifiselectBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false); the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewWifiselectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the returned view is the layout root bind
        // expects, not the parent. A given parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_new_wifiselect, parent, false);
        if (attachToParent) {
            // Attaching happens here instead; parent must be non-null when attachToParent is true,
            // or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewWifiselectBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.accountEdtText;
            StringEditText accountEdtText = ViewBindings.findChildViewById(rootView, id);
            if (accountEdtText == null) {
                break missingId;
            }

            id = R.id.ll_password_show;
            LinearLayout llPasswordShow = ViewBindings.findChildViewById(rootView, id);
            if (llPasswordShow == null) {
                break missingId;
            }

            id = R.id.ll_wifi_img;
            RelativeLayout llWifiImg = ViewBindings.findChildViewById(rootView, id);
            if (llWifiImg == null) {
                break missingId;
            }

            id = R.id.ll_wifi_info;
            LinearLayout llWifiInfo = ViewBindings.findChildViewById(rootView, id);
            if (llWifiInfo == null) {
                break missingId;
            }

            id = R.id.passwordEdt;
            StringEditText passwordEdt = ViewBindings.findChildViewById(rootView, id);
            if (passwordEdt == null) {
                break missingId;
            }

            id = R.id.password_img_btn;
            ImageView passwordImgBtn = ViewBindings.findChildViewById(rootView, id);
            if (passwordImgBtn == null) {
                break missingId;
            }

            id = R.id.rl_smart_wifi_img;
            RelativeLayout rlSmartWifiImg = ViewBindings.findChildViewById(rootView, id);
            if (rlSmartWifiImg == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.rl_title_back;
            RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (rlTitleBack == null) {
                break missingId;
            }

            id = R.id.savePasswordImgBtn;
            ImageButton savePasswordImgBtn = ViewBindings.findChildViewById(rootView, id);
            if (savePasswordImgBtn == null) {
                break missingId;
            }

            id = R.id.savePasswordLayout;
            LinearLayout savePasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (savePasswordLayout == null) {
                break missingId;
            }

            id = R.id.txt_near_wifi;
            StringTextView txtNearWifi = ViewBindings.findChildViewById(rootView, id);
            if (txtNearWifi == null) {
                break missingId;
            }

            id = R.id.txt_smart_change_wifi_hint;
            StringTextView txtSmartChangeWifiHint = ViewBindings.findChildViewById(rootView, id);
            if (txtSmartChangeWifiHint == null) {
                break missingId;
            }

            id = R.id.txt_smart_next;
            StringTextView txtSmartNext = ViewBindings.findChildViewById(rootView, id);
            if (txtSmartNext == null) {
                break missingId;
            }

            // This is the last check. If only txt_wifi_config is missing, the fourteen earlier
            // lookups pass, id holds R.id.txt_wifi_config at the break, and the message names it.
            id = R.id.txt_wifi_config;
            StringTextView txtWifiConfig = ViewBindings.findChildViewById(rootView, id);
            if (txtWifiConfig == null) {
                break missingId;
            }

            // Reached only when all fifteen views were found. Several arguments share a type (four
            // RelativeLayout, three LinearLayout, four StringTextView), so a swapped pair would
            // still compile. The cast throws ClassCastException for a root that is not a
            // RelativeLayout.
            return new ActivityNewWifiselectBinding((RelativeLayout) rootView, accountEdtText,
                    llPasswordShow, llWifiImg, llWifiInfo, passwordEdt, passwordImgBtn,
                    rlSmartWifiImg, rlTitle, rlTitleBack, savePasswordImgBtn, savePasswordLayout,
                    txtNearWifi, txtSmartChangeWifiHint, txtSmartNext, txtWifiConfig);
        }
        // Only reached through a break; getResourceName converts the kept int id to its
        // package:id/entry name, and the exception reports it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
