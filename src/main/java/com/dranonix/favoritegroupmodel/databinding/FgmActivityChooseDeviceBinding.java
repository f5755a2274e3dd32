/*
 * Gives typed access to the choose-device screen: a title section, a notice container, the device
 * RecyclerView and two text views. Both inflate methods funnel into bind, which looks up each view
 * under the root in the order the fields are declared and wraps the title container in a
 * CommonTitleBinding. bind returns a fully populated instance or throws an exception naming the
 * first ID it could not find.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.databinding.CommonTitleBinding;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

public final class FgmActivityChooseDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding rather than a View; the title's views are reached through it.
     */
    @NonNull
    public final CommonTitleBinding layoutTitle;

    @NonNull
    public final RelativeLayout llNotice;

    @NonNull
    public final RecyclerView rvDeviceList;

    @NonNull
    public final StringTextView tvSave;

    @NonNull
    public final StringTextView tvSelectNum;

    /**
     * Private; bind calls it only after every lookup has succeeded.
     */
    private FgmActivityChooseDeviceBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull CommonTitleBinding layoutTitle, @NonNull RelativeLayout llNotice,
                                           @NonNull RecyclerView rvDeviceList, @NonNull StringTextView tvSave,
                                           @NonNull StringTextView tvSelectNum) {
        this.rootView = rootView;
        this.layoutTitle = layoutTitle;
        this.llNotice = llNotice;
        this.rvDeviceList = rvDeviceList;
        this.tvSave = tvSave;
        this.tvSelectNum = tvSelectNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgmActivityChooseDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching, so the parent only supplies layout params, and it
     * is attached afterwards with addView when asked; attachToParent true therefore needs a
     * non-null parent.
     */
    @NonNull
    public static FgmActivityChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fgm_activity_choose_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgmActivityChooseDeviceBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up, so the code after the labelled block can name
        // the one that was missing.
        int id;
        missingId:
        {
            id = R.id.layout_title;
            View layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            // Wrapped only after the null check above, so CommonTitleBinding.bind never receives
            // null from this method.
            CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

            id = R.id.ll_notice;
            RelativeLayout llNotice = ViewBindings.findChildViewById(rootView, id);
            if (llNotice == null) {
                break missingId;
            }

            id = R.id.rv_device_list;
            RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceList == null) {
                break missingId;
            }

            // R.id.tv_save also appears in other layouts of this module, but the search is scoped
            // to this root, so only this screen's view can match.
            id = R.id.tv_save;
            StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_select_num;
            StringTextView tvSelectNum = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectNum == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a ConstraintLayout,
            // even when every child was found.
            return new FgmActivityChooseDeviceBinding((ConstraintLayout) rootView, binding_layoutTitle,
                    llNotice, rvDeviceList, tvSave, tvSelectNum);
        }
        // Example: if ll_notice is found but rv_device_list is not, id stays at
        // R.id.rv_device_list for the message, and tv_save and tv_select_num are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
