/*
 * Connects a layout whose root is a LinearLayout to the one required child it holds, an
 * ADMSmartSearchDevFailGuide. Callers then reach that child through a typed field instead of by
 * id. Both inflate methods end in bind. bind looks the child up and fails with a
 * NullPointerException naming the id if it is absent. Otherwise it builds the immutable holder.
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
import com.zalrevio.smartadd.oldsmart.view.ADMSmartSearchDevFailGuide;

public final class ActivitySearchdevfailguideControllerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ADMSmartSearchDevFailGuide SearchDevFail;

    /**
     * Private so that every instance comes from bind, which has already checked that each argument
     * is present.
     */
    private ActivitySearchdevfailguideControllerBinding(@NonNull LinearLayout rootView,
            @NonNull ADMSmartSearchDevFailGuide SearchDevFail) {
        this.rootView = rootView;
        this.SearchDevFail = SearchDevFail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchdevfailguideControllerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchdevfailguideControllerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so layout parameters can be taken from it;
        // attaching is left to the next step, and when attachToParent is true a null parent makes
        // addView fail.
        View root = inflater.inflate(R.layout.activity_searchdevfailguide_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchdevfailguideControllerBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.SearchDevFail;
            ADMSmartSearchDevFailGuide SearchDevFail = ViewBindings.findChildViewById(rootView, id);
            if (SearchDevFail == null) {
                break missingId;
            }

            return new ActivitySearchdevfailguideControllerBinding((LinearLayout) rootView,
                    SearchDevFail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
