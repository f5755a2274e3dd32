/*
 * Binds the dialog_select_week layout to typed references: a RelativeLayout root holding a
 * RecyclerView and four StringTextView children (select-all, cancel, save and title). Both inflate
 * overloads end in bind, and callers with an already inflated view can call bind directly. bind
 * resolves every child once and passes them to the private constructor, so each public field is
 * final and non-null for the binding's lifetime. A missing child makes bind throw, so no partly
 * filled binding is returned.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class DialogSelectWeekBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final StringTextView modeSelectAll;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StringTextView tvCancel;

    @NonNull
    public final StringTextView tvSave;

    @NonNull
    public final StringTextView tvTitle;

    /**
     * Private, so bind is the only way to obtain an instance, and it checks every argument for
     * null first.
     */
    private DialogSelectWeekBinding(@NonNull RelativeLayout rootView, @NonNull StringTextView modeSelectAll,
        @NonNull RecyclerView recyclerView, @NonNull StringTextView tvCancel, @NonNull StringTextView tvSave,
        @NonNull StringTextView tvTitle) {
        this.rootView = rootView;
        this.modeSelectAll = modeSelectAll;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
        this.tvSave = tvSave;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectWeekBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from parent without adding it; attaching, if wanted, is done by hand just below.
        View root = inflater.inflate(R.layout.dialog_select_week, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectWeekBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the shared error path below, skipping the
        // constructor call; id still holds the ID whose lookup failed.
        missingId: {
            id = R.id.mode_select_all;
            // findChildViewById searches all descendants of rootView, not only its direct
            // children.
            StringTextView modeSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (modeSelectAll == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            StringTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_save;
            StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_title;
            StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Requires the root to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new DialogSelectWeekBinding((RelativeLayout) rootView, modeSelectAll, recyclerView, tvCancel,
                tvSave, tvTitle);
        }
        // Example: if tv_save is absent, the lookups stop there with id equal to R.id.tv_save, and
        // the message ends with that ID's full resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
