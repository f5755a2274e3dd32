/*
 * Binds the dlg_get_permission layout: a LinearLayout root with four StringTextView children for
 * cancel, confirm, content and title. The inflate overloads create the view tree and hand its root
 * to bind. bind finds each child by ID in a fixed order and builds the binding only when all four
 * exist. The public fields are final, so each binding refers to one view tree for its whole life.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class DlgGetPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final StringTextView dlgTextCancel;

    @NonNull
    public final StringTextView dlgTextSure;

    @NonNull
    public final StringTextView dlgTxtContent;

    @NonNull
    public final StringTextView dlgTxtTitle;

    /**
     * Private, so bind is the only way to obtain an instance, and it checks every argument for
     * null first.
     */
    private DlgGetPermissionBinding(@NonNull LinearLayout rootView, @NonNull StringTextView dlgTextCancel,
        @NonNull StringTextView dlgTextSure, @NonNull StringTextView dlgTxtContent,
        @NonNull StringTextView dlgTxtTitle) {
        this.rootView = rootView;
        this.dlgTextCancel = dlgTextCancel;
        this.dlgTextSure = dlgTextSure;
        this.dlgTxtContent = dlgTxtContent;
        this.dlgTxtTitle = dlgTxtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DlgGetPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DlgGetPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The parent is used only to derive layout params; attachToRoot is false, and attachment
        // depends solely on attachToParent below.
        View root = inflater.inflate(R.layout.dlg_get_permission, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DlgGetPermissionBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks to the error path after the block; id keeps the ID that failed,
        // since it is set before each lookup.
        missingId: {
            id = R.id.dlg_text_cancel;
            // findChildViewById looks through every descendant of rootView, so the children may be
            // nested at any depth.
            StringTextView dlgTextCancel = ViewBindings.findChildViewById(rootView, id);
            if (dlgTextCancel == null) {
                break missingId;
            }

            id = R.id.dlg_text_sure;
            StringTextView dlgTextSure = ViewBindings.findChildViewById(rootView, id);
            if (dlgTextSure == null) {
                break missingId;
            }

            id = R.id.dlg_txt_content;
            StringTextView dlgTxtContent = ViewBindings.findChildViewById(rootView, id);
            if (dlgTxtContent == null) {
                break missingId;
            }

            id = R.id.dlg_txt_title;
            StringTextView dlgTxtTitle = ViewBindings.findChildViewById(rootView, id);
            if (dlgTxtTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another root type throws ClassCastException.
            return new DlgGetPermissionBinding((LinearLayout) rootView, dlgTextCancel, dlgTextSure, dlgTxtContent,
                dlgTxtTitle);
        }
        // Example: if dlg_txt_content is missing, the cancel and confirm lookups pass, id is
        // R.id.dlg_txt_content, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
