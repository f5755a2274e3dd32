/*
 * Binds the edit-group-name screen, whose title bar pieces (back container, title text, save text)
 * are looked up directly instead of through a shared title binding, alongside the name input
 * field. inflate always ends in bind, which resolves the six views in declaration order. It then
 * returns an instance whose public fields are all set. If a view is missing it throws an exception
 * naming the first ID it could not find.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

public final class FgmActivityEditGroupNameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The only input view in this binding; the other five views are containers or text labels.
     */
    @NonNull
    public final StringEditText etName;

    @NonNull
    public final LinearLayout llBack;

    @NonNull
    public final LinearLayout llEdit;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final StringTextView textTitle;

    @NonNull
    public final StringTextView tvSave;

    /**
     * Private; reached only from bind, after every argument has been checked against null.
     */
    private FgmActivityEditGroupNameBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull StringEditText etName, @NonNull LinearLayout llBack,
                                            @NonNull LinearLayout llEdit, @NonNull RelativeLayout rlTitle,
                                            @NonNull StringTextView textTitle, @NonNull StringTextView tvSave) {
        this.rootView = rootView;
        this.etName = etName;
        this.llBack = llBack;
        this.llEdit = llEdit;
        this.rlTitle = rlTitle;
        this.textTitle = textTitle;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no layout params from a
     * parent.
     */
    @NonNull
    public static FgmActivityEditGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Never lets the inflater attach; a given parent only supplies layout params, and addView does
     * the attaching, so attachToParent true needs a non-null parent.
     */
    @NonNull
    public static FgmActivityEditGroupNameBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fgm_activity_edit_group_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgmActivityEditGroupNameBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so a break out of the block leaves it holding the missing
        // view's ID.
        int id;
        missingId:
        {
            id = R.id.et_name;
            // Returns null instead of throwing when no descendant of the root has this ID; the
            // check below turns that into a break.
            StringEditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.ll_back;
            LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
            if (llBack == null) {
                break missingId;
            }

            id = R.id.ll_edit;
            LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
            if (llEdit == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.tv_save;
            StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root element is not a
            // ConstraintLayout, even when every child was found.
            return new FgmActivityEditGroupNameBinding((ConstraintLayout) rootView, etName, llBack,
                    llEdit, rlTitle, textTitle, tvSave);
        }
        // Example: if ll_edit is missing, id equals R.id.ll_edit here because et_name and ll_back
        // were found before it, and rl_title, text_title and tv_save are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
