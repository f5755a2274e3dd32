package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The app's card: a white card with rounded corners and a light shadow, used for the choices of
 * the add-device and find-password pages.
 */
public class AssCardView extends CardView {

    public AssCardView(Context context) {
        this(context, null);
    }

    public AssCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cardCornerRadius") == null) {
            setRadius(8 * density);
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cardElevation") == null) {
            setCardElevation(2 * density);
        }
        setClickable(true);
    }
}
