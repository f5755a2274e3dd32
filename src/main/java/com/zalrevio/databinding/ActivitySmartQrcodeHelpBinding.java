/*
 * Provides typed fields for seven required views of a layout rooted in a LinearLayout: an
 * AppCompatImageView, five StringTextView fields and a RelativeLayout. Creation always runs
 * through bind, whether the tree comes from one of the inflate overloads or from the caller. bind
 * checks the ids in a fixed order and builds the holder only when every one resolves. Otherwise it
 * throws a NullPointerException that names the first absent id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivitySmartQrcodeHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView cancelImgBtn;

    @NonNull
    public final StringTextView completeBtn;

    @NonNull
    public final StringTextView textView1;

    @NonNull
    public final StringTextView textView2;

    @NonNull
    public final StringTextView textView3;

    @NonNull
    public final StringTextView textView4;

    @NonNull
    public final RelativeLayout titleBar;

    /**
     * Private and only called from bind once all seven views are known to exist; it copies each
     * reference into a final field.
     */
    private ActivitySmartQrcodeHelpBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView cancelImgBtn, @NonNull StringTextView completeBtn,
            @NonNull StringTextView textView1, @NonNull StringTextView textView2,
            @NonNull StringTextView textView3, @NonNull StringTextView textView4,
            @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.cancelImgBtn = cancelImgBtn;
        this.completeBtn = completeBtn;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmartQrcodeHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent without attaching, so the caller must add getRoot to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartQrcodeHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, which may be null, only shapes layout parameters; attaching happens in the
        // next step and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_smart_qrcode_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartQrcodeHelpBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // Each check reassigns id before the lookup so a break leaves it pointing at the failing
        // view; if textView3 is missing, the block exits after four successful lookups, textView4
        // and title_bar are never searched, and the error names textView3.
        missingId: {
            id = R.id.cancelImgBtn;
            AppCompatImageView cancelImgBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelImgBtn == null) {
                break missingId;
            }

            id = R.id.completeBtn;
            StringTextView completeBtn = ViewBindings.findChildViewById(rootView, id);
            if (completeBtn == null) {
                break missingId;
            }

            id = R.id.textView1;
            StringTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.textView2;
            StringTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            StringTextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView4;
            StringTextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast relies on the layout's root being a LinearLayout; any other root type
            // raises ClassCastException instead of the missing-view error.
            return new ActivitySmartQrcodeHelpBinding((LinearLayout) rootView, cancelImgBtn,
                    completeBtn, textView1, textView2, textView3, textView4, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
