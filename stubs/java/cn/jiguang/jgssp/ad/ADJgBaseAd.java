/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad;

import android.app.Activity;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.ad.error.ADJgError;

/** Common part of the ad objects: each load answers "no ad" on the main thread. */
public abstract class ADJgBaseAd<L> {
    private Activity activity;
    private L listener;
    private boolean released;

    protected ADJgBaseAd(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        listener = null;
        activity = null;
    }

    protected void loadNoAd(String posId) {
        ADJgSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!released && listener != null) {
                    onNoAd(listener, new ADJgError(ADJgSdk.ERROR_NO_AD, ADJgSdk.NO_AD_MESSAGE));
                }
            }
        });
    }

    protected abstract void onNoAd(L listener, ADJgError error);
}
