/*
 * Ad record tagged "flow" by a(); the constructor passes d to the superclass and then k to a(k),
 * and release() runs the parent release before calling f() on any attached view.
 */
package com.calrizo.ad.bean;

import com.calrizo.d.b.b.b_2;
import com.calrizo.d.b.d.c_2;
import com.calrizo.d.d.e;
import com.calrizo.d.j.k;

public class SuspendAdInfo extends b_2 {
    private c_2 adView;

    @Override
    protected String a() {
        return "flow";
    }

    public SuspendAdInfo(k k, e d) {
        super(d);
        a(k);
    }

    @Override
    public void release() {
        super.release();
        if (adView != null) {
            adView.f();
        }
    }

    public void setAdView(c_2 adView) {
        this.adView = adView;
    }
}
