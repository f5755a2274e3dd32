/*
 * Binds the activity_new_wifiselect_controller layout, whose LinearLayout root holds one required
 * child, newwifiselectguide, to a typed field. inflate loads the layout and passes its root to
 * bind. bind builds the binding only when that child is found; otherwise it throws
 * NullPointerException naming its id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.belrotor.smartadd.newsmart.MfrmNewSmartWIFISelectView;

/**
 * Recaps all the bindings for view "activity_new_wifiselect_controller"
 */
public final class ActivityNewWifiselectControllerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MfrmNewSmartWIFISelectView newwifiselectguide;

    /**
     * Private; bind calls it only after the lookup returned non-null.
     */
    private ActivityNewWifiselectControllerBinding(@NonNull LinearLayout rootView,
            @NonNull MfrmNewSmartWIFISelectView newwifiselectguide) {
        this.rootView = rootView;
        this.newwifiselectguide = newwifiselectguide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewWifiselectControllerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewWifiselectControllerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the layout root; a given parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_new_wifiselect_controller, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewWifiselectControllerBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.newwifiselectguide;
            // If the XML element with this id is not an MfrmNewSmartWIFISelectView, this assignment
            // throws ClassCastException.
            MfrmNewSmartWIFISelectView newwifiselectguide = ViewBindings.findChildViewById(rootView, id);
            if (newwifiselectguide == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root element is not a LinearLayout.
            return new ActivityNewWifiselectControllerBinding((LinearLayout) rootView,
                    newwifiselectguide);
        }
        // Reached only after the break; id still holds R.id.newwifiselectguide, which is resolved
        // to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
