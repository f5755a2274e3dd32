/*
 * Wraps one template feed ad whose view the SDK draws. The constructor registers this wrapper as
 * the ad's listener, so clicks, shows and dislikes become callClick, callExpose and callClose.
 * getNativeExpressAdView builds the view once and caches it, and adapterRender uses it to report
 * success or failure. setFeedConfig must come before the first view request, because the sound
 * setting is applied only when the view is built.
 */
package cn.jiguang.jgssp.adapter.ksad.adinfo;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.bean.ADNativeExpressInfo;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * A Kuaishou template feed ad: the platform draws its view, with the sound setting of the request,
 * and its events reach the host; the material map reported for it is kept too.
 */
public class NativeFeedAdWrapper extends ADNativeExpressInfo<KsFeedAd> implements KsFeedAd.AdInteractionListener {

    private final ADExtraData adConfig;
    private KsVideoPlayConfig feedConfig;
    private Map<String, Object> material;
    private View feedView;

    public NativeFeedAdWrapper(KsFeedAd feedAd, ADExtraData adConfig) {
        super(feedAd);
        this.adConfig = adConfig;
        if (feedAd != null) {
            feedAd.setAdInteractionListener(this);
        }
    }

    public void setFeedConfig(KsVideoPlayConfig feedConfig) {
        this.feedConfig = feedConfig;
    }

    public void setMaterial(Map<String, Object> material) {
        this.material = material;
    }

    public Map<String, Object> getMaterial() {
        return material;
    }

    @Override
    public View getNativeExpressAdView(ViewGroup container) {
        // The view is built once. Later calls return the cached view, even for a different
        // container. While the ad or the container is null, the result stays null, and a later
        // call can still build the view.
        if (feedView == null && getAdInfo() != null && container != null) {
            // The sound setting comes from feedConfig first and from the request's mute flag
            // second. With neither, the ad keeps its own default.
            if (feedConfig != null) {
                getAdInfo().setVideoSoundEnable(feedConfig.isVideoSoundEnable());
            } else if (adConfig != null) {
                getAdInfo().setVideoSoundEnable(!adConfig.isMute());
            }
            feedView = getAdInfo().getFeedView(container.getContext());
        }
        return feedView;
    }

    @Override
    public void adapterRender(ViewGroup container) {
        // A null view, whether from no ad, no container or a null SDK view, reports failure code
        // -1.
        if (getNativeExpressAdView(container) != null) {
            callRenderSuccess();
        } else {
            callRenderFailed(-1, "feed view is empty");
        }
    }

    @Override
    public void onAdClicked() {
        callClick();
    }

    @Override
    public void onAdShow() {
        callExpose();
    }

    @Override
    public void onDislikeClicked() {
        callClose();
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }
}
