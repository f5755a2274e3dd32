/*
 * Binds a layout whose root is a LinearLayout to its single required child, an
 * ADMSmartQRCodeCreate, kept in the final field smartQRCodeCreateADM. inflate builds the tree,
 * adds it to the parent only when asked, and passes it to bind. bind performs the one lookup and
 * either returns the holder or throws a NullPointerException carrying the resource name of the
 * missing id.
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
import com.zalrevio.smartadd.oldsmart.view.ADMSmartQRCodeCreate;

public final class ActivitySmartQrcodeCreateControllerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ADMSmartQRCodeCreate smartQRCodeCreateADM;

    private ActivitySmartQrcodeCreateControllerBinding(@NonNull LinearLayout rootView,
            @NonNull ADMSmartQRCodeCreate smartQRCodeCreateADM) {
        this.rootView = rootView;
        this.smartQRCodeCreateADM = smartQRCodeCreateADM;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmartQrcodeCreateControllerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartQrcodeCreateControllerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately below rather than by the inflater, so the returned root is
        // always the inflated layout itself; attachToParent true with a null parent throws in
        // addView.
        View root = inflater.inflate(R.layout.activity_smart_qrcode_create_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartQrcodeCreateControllerBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.smartQRCodeCreateADM;
            ADMSmartQRCodeCreate smartQRCodeCreateADM = ViewBindings.findChildViewById(rootView, id);
            if (smartQRCodeCreateADM == null) {
                break missingId;
            }

            return new ActivitySmartQrcodeCreateControllerBinding((LinearLayout) rootView,
                    smartQRCodeCreateADM);
        }
        // Only reached when the lookup returned null, which makes id the smartQRCodeCreateADM id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
