/*
 * Binds a two-view layout made of a RecyclerView and a SmartRefreshLayout. Both inflate paths end
 * in bind, which requires both views to exist under the root and throws an exception naming the
 * first one missing.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.favoritegroupmodel.R;

public final class FgmFragmentFgmGroupListViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.rv and checked before the refresh layout.
     */
    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final SmartRefreshLayout srlRefresh;

    private FgmFragmentFgmGroupListViewBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull RecyclerView rv, @NonNull SmartRefreshLayout srlRefresh) {
        this.rootView = rootView;
        this.rv = rv;
        this.srlRefresh = srlRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgmFragmentFgmGroupListViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is not attached and gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; the parent only supplies layout params, and attachToParent true
     * attaches through addView, which needs a non-null parent.
     */
    @NonNull
    public static FgmFragmentFgmGroupListViewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fgm_fragment_fgm_group_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgmFragmentFgmGroupListViewBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so the missing one can be named after a break.
        int id;
        missingId:
        {
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.srl_refresh;
            SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
            if (srlRefresh == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout.
            return new FgmFragmentFgmGroupListViewBinding((ConstraintLayout) rootView, rv, srlRefresh);
        }
        // Example: if both views are missing, the first break leaves id at R.id.rv, so only rv is
        // reported and srl_refresh is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
