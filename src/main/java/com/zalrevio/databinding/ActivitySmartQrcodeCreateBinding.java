/*
 * Holds typed references to twelve required views of a layout with a RelativeLayout root: one
 * AppCompatImageView, three ImageView fields, three StringTextView fields and five RelativeLayout
 * containers. The two inflate overloads both lead into bind, which is also the entry point for an
 * already inflated tree. bind resolves the ids one by one in field order and constructs the
 * binding only if all twelve are found, so a caller never receives a partly filled holder. Field
 * values are fixed at construction and are the same view objects that live in the tree returned by
 * getRoot.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivitySmartQrcodeCreateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView cancelImgBtn;

    @NonNull
    public final StringTextView helpTextView;

    @NonNull
    public final ImageView imgQrcodeHint;

    @NonNull
    public final ImageView imgShowBigQrcode;

    @NonNull
    public final StringTextView nextStepTxt;

    @NonNull
    public final ImageView qrcodeImg;

    @NonNull
    public final StringTextView remarkTxt;

    @NonNull
    public final RelativeLayout rlCommonContent;

    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final RelativeLayout rlShowQrcode;

    @NonNull
    public final RelativeLayout rlSmartNext;

    @NonNull
    public final RelativeLayout titleBar;

    /**
     * Takes every view as an argument and stores it unchanged; being private, it is reached only
     * through bind after each argument has been checked for null.
     */
    private ActivitySmartQrcodeCreateBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView cancelImgBtn, @NonNull StringTextView helpTextView,
            @NonNull ImageView imgQrcodeHint, @NonNull ImageView imgShowBigQrcode,
            @NonNull StringTextView nextStepTxt, @NonNull ImageView qrcodeImg,
            @NonNull StringTextView remarkTxt, @NonNull RelativeLayout rlCommonContent,
            @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlShowQrcode,
            @NonNull RelativeLayout rlSmartNext, @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.cancelImgBtn = cancelImgBtn;
        this.helpTextView = helpTextView;
        this.imgQrcodeHint = imgQrcodeHint;
        this.imgShowBigQrcode = imgShowBigQrcode;
        this.nextStepTxt = nextStepTxt;
        this.qrcodeImg = qrcodeImg;
        this.remarkTxt = remarkTxt;
        this.rlCommonContent = rlCommonContent;
        this.rlContent = rlContent;
        this.rlShowQrcode = rlShowQrcode;
        this.rlSmartNext = rlSmartNext;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmartQrcodeCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller is responsible for placing
        // getRoot into a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartQrcodeCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false lets the root's layout parameters
        // be built for that parent type while the next step decides whether it is added; a true
        // attachToParent with a null parent fails in addView.
        View root = inflater.inflate(R.layout.activity_smart_qrcode_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartQrcodeCreateBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // Twelve lookups run in field order, and id is updated before each one, so a break carries
        // out the id of the first missing view; a layout lacking img_show_big_qrcode stops after
        // three successful lookups, the error names img_show_big_qrcode, and the remaining eight
        // are skipped.
        missingId: {
            id = R.id.cancelImgBtn;
            AppCompatImageView cancelImgBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelImgBtn == null) {
                break missingId;
            }

            id = R.id.helpTextView;
            StringTextView helpTextView = ViewBindings.findChildViewById(rootView, id);
            if (helpTextView == null) {
                break missingId;
            }

            id = R.id.img_qrcode_hint;
            ImageView imgQrcodeHint = ViewBindings.findChildViewById(rootView, id);
            if (imgQrcodeHint == null) {
                break missingId;
            }

            id = R.id.img_show_big_qrcode;
            ImageView imgShowBigQrcode = ViewBindings.findChildViewById(rootView, id);
            if (imgShowBigQrcode == null) {
                break missingId;
            }

            id = R.id.nextStepTxt;
            StringTextView nextStepTxt = ViewBindings.findChildViewById(rootView, id);
            if (nextStepTxt == null) {
                break missingId;
            }

            id = R.id.qrcodeImg;
            ImageView qrcodeImg = ViewBindings.findChildViewById(rootView, id);
            if (qrcodeImg == null) {
                break missingId;
            }

            id = R.id.remark_txt;
            StringTextView remarkTxt = ViewBindings.findChildViewById(rootView, id);
            if (remarkTxt == null) {
                break missingId;
            }

            id = R.id.rl_common_content;
            RelativeLayout rlCommonContent = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonContent == null) {
                break missingId;
            }

            id = R.id.rl_content;
            RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }

            id = R.id.rl_show_qrcode;
            RelativeLayout rlShowQrcode = ViewBindings.findChildViewById(rootView, id);
            if (rlShowQrcode == null) {
                break missingId;
            }

            id = R.id.rl_smart_next;
            RelativeLayout rlSmartNext = ViewBindings.findChildViewById(rootView, id);
            if (rlSmartNext == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // All twelve references are known to be non-null at this point; the cast throws
            // ClassCastException if the layout's root is not a RelativeLayout.
            return new ActivitySmartQrcodeCreateBinding((RelativeLayout) rootView, cancelImgBtn,
                    helpTextView, imgQrcodeHint, imgShowBigQrcode, nextStepTxt, qrcodeImg,
                    remarkTxt, rlCommonContent, rlContent, rlShowQrcode, rlSmartNext, titleBar);
        }
        // Only reached by a break, so id is the failing one; getResourceName turns it into the
        // package, type and entry name used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
