/*
 * Binds the activity_qrcode_help layout, a LinearLayoutCompat root with five required
 * StringTextView children, to typed fields. inflate loads the layout and passes its root to bind.
 * bind looks up each child in declaration order and constructs the binding only if all five exist.
 * The first missing child ends bind with a NullPointerException naming its id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

/**
 * Recaps all the bindings for view "activity_qrcode_help"
 */
public final class ActivityQrcodeHelpBinding
        implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayoutCompat, so the top layout
     * element must be that type.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final StringTextView tvDeviceHelpNotes;

    @NonNull
    public final StringTextView tvDeviceIpcOne;

    @NonNull
    public final StringTextView tvDeviceIpcTwo;

    @NonNull
    public final StringTextView tvDeviceNvrOne;

    @NonNull
    public final StringTextView tvDeviceNvrTwo;

    /**
     * All five child parameters share the StringTextView type, so a swapped pair in the call from
     * bind would still compile. Only bind calls this, after every lookup has succeeded.
     */
    private ActivityQrcodeHelpBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull StringTextView tvDeviceHelpNotes, @NonNull StringTextView tvDeviceIpcOne,
            @NonNull StringTextView tvDeviceIpcTwo, @NonNull StringTextView tvDeviceNvrOne,
            @NonNull StringTextView tvDeviceNvrTwo) {
        this.rootView = rootView;
        this.tvDeviceHelpNotes = tvDeviceHelpNotes;
        this.tvDeviceIpcOne = tvDeviceIpcOne;
        this.tvDeviceIpcTwo = tvDeviceIpcTwo;
        this.tvDeviceNvrOne = tvDeviceNvrOne;
        this.tvDeviceNvrTwo = tvDeviceNvrTwo;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate(inflater, null, false), returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the layout root for bind; the parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.activity_qrcode_help, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeHelpBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.tv_device_help_notes;
            StringTextView tvDeviceHelpNotes = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceHelpNotes == null) {
                break missingId;
            }

            id = R.id.tv_device_ipc_one;
            StringTextView tvDeviceIpcOne = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceIpcOne == null) {
                break missingId;
            }

            id = R.id.tv_device_ipc_two;
            StringTextView tvDeviceIpcTwo = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceIpcTwo == null) {
                break missingId;
            }

            id = R.id.tv_device_nvr_one;
            StringTextView tvDeviceNvrOne = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceNvrOne == null) {
                break missingId;
            }

            // If the four earlier views are present and only this one is absent, id holds
            // R.id.tv_device_nvr_two at the break and the message names it.
            id = R.id.tv_device_nvr_two;
            StringTextView tvDeviceNvrTwo = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceNvrTwo == null) {
                break missingId;
            }

            return new ActivityQrcodeHelpBinding((LinearLayoutCompat) rootView, tvDeviceHelpNotes,
                    tvDeviceIpcOne, tvDeviceIpcTwo, tvDeviceNvrOne, tvDeviceNvrTwo);
        }
        // getResourceName maps the int id kept from the failed lookup to its package:id/entry
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
