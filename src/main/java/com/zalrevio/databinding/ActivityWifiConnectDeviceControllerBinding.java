/*
 * Binds a layout rooted in a RelativeLayout to its one required child, a WifiConnectDeviceView,
 * held in the final field wifiConnectView. inflate creates the tree, optionally adds it to a
 * parent, and passes it to bind. bind does the single lookup and either returns the holder or
 * throws a NullPointerException carrying the resource name of wifi_connect_view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.WifiConnectDeviceView;

public final class ActivityWifiConnectDeviceControllerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final WifiConnectDeviceView wifiConnectView;

    private ActivityWifiConnectDeviceControllerBinding(@NonNull RelativeLayout rootView,
            @NonNull WifiConnectDeviceView wifiConnectView) {
        this.rootView = rootView;
        this.wifiConnectView = wifiConnectView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWifiConnectDeviceControllerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWifiConnectDeviceControllerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding by hand afterwards keeps the returned root
        // as the inflated layout; a null parent with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.activity_wifi_connect_device_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWifiConnectDeviceControllerBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.wifi_connect_view;
            WifiConnectDeviceView wifiConnectView = ViewBindings.findChildViewById(rootView, id);
            if (wifiConnectView == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a RelativeLayout, else ClassCastException
            // is thrown here.
            return new ActivityWifiConnectDeviceControllerBinding((RelativeLayout) rootView,
                    wifiConnectView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
