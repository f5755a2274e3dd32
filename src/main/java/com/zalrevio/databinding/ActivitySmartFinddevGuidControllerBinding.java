/*
 * Wraps a layout with a LinearLayout root and a single required ADMSmartSearchDevGuide child,
 * exposed as the final field smartFindDevADM. Callers either inflate, which builds the tree and
 * passes it to bind, or call bind on a tree they already hold. Either route throws a
 * NullPointerException naming the id if the child is missing.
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
import com.zalrevio.smartadd.oldsmart.view.ADMSmartSearchDevGuide;

public final class ActivitySmartFinddevGuidControllerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ADMSmartSearchDevGuide smartFindDevADM;

    private ActivitySmartFinddevGuidControllerBinding(@NonNull LinearLayout rootView,
            @NonNull ADMSmartSearchDevGuide smartFindDevADM) {
        this.rootView = rootView;
        this.smartFindDevADM = smartFindDevADM;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmartFinddevGuidControllerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartFinddevGuidControllerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater; the root is added by hand below,
        // which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_smart_finddev_guid_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartFinddevGuidControllerBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.smartFindDevADM;
            ADMSmartSearchDevGuide smartFindDevADM = ViewBindings.findChildViewById(rootView, id);
            if (smartFindDevADM == null) {
                break missingId;
            }

            // Reached only after the lookup succeeded; the cast requires the inflated root to be a
            // LinearLayout.
            return new ActivitySmartFinddevGuidControllerBinding((LinearLayout) rootView,
                    smartFindDevADM);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
