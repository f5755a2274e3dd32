package cn.jiguang.jgssp.adapter.ksad.adinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;

/**
 * Builds a banner of the requested size from a Kuaishou self-rendered ad: its description and a
 * close button.
 */
public class BannerAdWrapper {

    private final KsNativeAd nativeAd;
    private final int width;
    private final int height;

    public BannerAdWrapper(KsNativeAd nativeAd, int width, int height) {
        this.nativeAd = nativeAd;
        this.width = width;
        this.height = height;
    }

    public KsNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * The banner view: the ad text fills it, the close button sits at its end.
     */
    public View buildView(Context context, View.OnClickListener closeListener) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout content = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText(nativeAd.getAdDescription());
        content.addView(text);
        root.addView(content);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(closeListener);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return root;
    }
}
