/*
 * Binds the activity_new_smart_search_dev_fail layout to typed view fields. Both inflate overloads
 * load the layout and pass its root to bind, which looks up five child views by id in a fixed
 * order and constructs the binding only once every lookup succeeds. Callers then reach the views
 * through the public final fields and reach the root through getRoot. The first absent child stops
 * bind with a NullPointerException naming that id, so a partly filled binding is never returned.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

/**
 * Recaps all the bindings for view "activity_new_smart_search_dev_fail"
 */
public final class ActivityNewSmartSearchDevFailBinding
        implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgNewSamrtStart;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final RelativeLayout rlTitleBack;

    @NonNull
    public final StringTextView txtNewSmartResetDevice;

    @NonNull
    public final StringTextView txtNewSmartResetDiagnosis;

    private ActivityNewSmartSearchDevFailBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgNewSamrtStart, @NonNull RelativeLayout rlTitle,
            @NonNull RelativeLayout rlTitleBack,
            @NonNull StringTextView txtNewSmartResetDevice,
            @NonNull StringTextView txtNewSmartResetDiagnosis) {
        this.rootView = rootView;
        this.imgNewSamrtStart = imgNewSamrtStart;
        this.rlTitle = rlTitle;
        this.rlTitleBack = rlTitleBack;
        this.txtNewSmartResetDevice = txtNewSmartResetDevice;
        this.txtNewSmartResetDiagnosis = txtNewSmartResetDiagnosis;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewSmartSearchDevFailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root gets no layout params from a parent and the
        // caller must add it to a view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewSmartSearchDevFailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lets the inflater build layout params for the root. Attachment is
        // deferred to the next step, so bind gets the layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_new_smart_search_dev_fail, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewSmartSearchDevFailBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.img_new_samrt_start;
            ImageView imgNewSamrtStart = ViewBindings.findChildViewById(rootView, id);
            if (imgNewSamrtStart == null) {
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

            id = R.id.txt_new_smart_reset_device;
            StringTextView txtNewSmartResetDevice = ViewBindings.findChildViewById(rootView, id);
            if (txtNewSmartResetDevice == null) {
                break missingId;
            }

            id = R.id.txt_new_smart_reset_diagnosis;
            StringTextView txtNewSmartResetDiagnosis = ViewBindings.findChildViewById(rootView, id);
            if (txtNewSmartResetDiagnosis == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's top element is not a
            // RelativeLayout.
            return new ActivityNewSmartSearchDevFailBinding((RelativeLayout) rootView,
                    imgNewSamrtStart, rlTitle, rlTitleBack, txtNewSmartResetDevice,
                    txtNewSmartResetDiagnosis);
        }
        // Reached only by a break, so id still holds the failed lookup; getResourceName turns it
        // into the full package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
