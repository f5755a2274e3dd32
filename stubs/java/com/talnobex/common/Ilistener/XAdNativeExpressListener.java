/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.Ilistener;

import android.view.View;

public interface XAdNativeExpressListener extends XAdBaseListener {
    void onAdClose();

    void onADIsVideo(boolean isVideo);

    void onRenderSuccess(View view, int width, int height);

    void onRenderFailed(String msg);
}
