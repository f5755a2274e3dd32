/*
 * Click handler that closes the ad screen: any click casts the container's activity to AdActivity
 * and calls its close method.
 */
package com.dalrito.sdk;

import android.view.View;

import com.dalrito.sdk.base.activity.AdActivity;

public class CloseClickListener implements View.OnClickListener {

    public final AdContainer container;

    public CloseClickListener(AdContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        ((AdActivity) container.activity).close();
    }
}
