/*
 * Gives typed access to the alarm settings layout, which holds a title bar, a RecyclerView and a
 * text view under a LinearLayout root. inflate expands am_activity_alarm_setting and passes the
 * result to bind. bind finds each child by id, wraps the included title bar in its own
 * CommonTitlebarBinding, and throws an exception naming the first id it cannot find.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.dranonix.bclstring.StringTextView;

public final class AmActivityAlarmSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding for the included title bar; its views are reached through this object.
     */
    @NonNull
    public final CommonTitlebarBinding layoutTitlebar;

    @NonNull
    public final RecyclerView rvHostSetting;

    @NonNull
    public final StringTextView tvMsgProtect;

    private AmActivityAlarmSettingBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTitlebarBinding layoutTitlebar, @NonNull RecyclerView rvHostSetting,
            @NonNull StringTextView tvMsgProtect) {
        this.rootView = rootView;
        this.layoutTitlebar = layoutTitlebar;
        this.rvHostSetting = rvHostSetting;
        this.tvMsgProtect = tvMsgProtect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AmActivityAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmActivityAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so layout params can be built; the attach step below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.am_activity_alarm_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmActivityAlarmSettingBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set to the view just sought,
        // skipping the return below.
        missingId: {
            id = R.id.layout_titlebar;
            View layoutTitlebar = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitlebar == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind always gets the found view.
            CommonTitlebarBinding binding_layoutTitlebar = CommonTitlebarBinding.bind(layoutTitlebar);

            id = R.id.rv_host_setting;
            RecyclerView rvHostSetting = ViewBindings.findChildViewById(rootView, id);
            if (rvHostSetting == null) {
                break missingId;
            }

            id = R.id.tv_msg_protect;
            StringTextView tvMsgProtect = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgProtect == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a layout whose root is another type throws
            // ClassCastException here rather than the missing-id error.
            return new AmActivityAlarmSettingBinding((LinearLayout) rootView, binding_layoutTitlebar,
                    rvHostSetting, tvMsgProtect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
