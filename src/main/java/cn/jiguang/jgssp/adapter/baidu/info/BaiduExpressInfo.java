/*
 * Wraps one Baidu ExpressResponse as the framework's express ad and listens to the response's
 * interaction, dislike and close events, forwarding them as click, expose, render-failure and
 * close calls. getNativeExpressAdView builds a RelativeLayout with the SDK's express view and a
 * 20dp close icon in its top-right corner. adapterRender asks the SDK to render. Bidding outcomes
 * go back to the SDK through an ExpressBiddingAdapter and BiddingDispatcher.
 */
package cn.jiguang.jgssp.adapter.baidu.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jiguang.jgssp.ad.adapter.bean.ADNativeExpressInfo;
import cn.jiguang.jgssp.adapter.baidu.R;
import cn.jiguang.jgssp.adapter.baidu.bidding.ExpressBiddingAdapter;
import cn.jiguang.jgssp.adapter.baidu.support.BiddingDispatcher;
import cn.jiguang.jgssp.util.ADJgDisplayUtil;

import com.baidu.mobads.sdk.api.ExpressResponse;

import java.util.ArrayList;

public class BaiduExpressInfo extends ADNativeExpressInfo<ExpressResponse> implements ExpressResponse.ExpressInteractionListener, ExpressResponse.ExpressDislikeListener, ExpressResponse.ExpressCloseListener {
    /**
     * Built lazily on the first getNativeExpressAdView call and then reused, so later calls return
     * the same view.
     */
    private RelativeLayout container;

    private View expressView;

    public BaiduExpressInfo(ExpressResponse adInfo) {
        super(adInfo);
    }

    @Override
    public void onAdClick() {
        callClick();
    }

    @Override
    public void onAdExposed() {
        callExpose();
    }

    @Override
    public void onAdRenderFail(View view, String s, int i) {
        callRenderFailed(i,s);
    }

    @Override
    public void onAdRenderSuccess(View view, float v, float v1) {

    }

    @Override
    public void adapterBiddingCentResult(int frame, ArrayList<Integer> list) {
        // A new adapter is made on each call, wrapping the current response.
        ExpressBiddingAdapter biddingAdapter = new ExpressBiddingAdapter(getAdInfo());
        // 10009: bidding won
        if (frame == 10009){
            BiddingDispatcher.dispatchEcpm(biddingAdapter, list);
        }else {
            // Any code other than 10009 is passed on, together with the price list, as a loss.
            BiddingDispatcher.dispatchError(biddingAdapter, frame, list);
        }
    }

    @Override
    public void onAdClose(ExpressResponse expressResponse) {
        callClose();
    }

    @Override
    public void adapterRender(ViewGroup viewGroup) {
        if (getAdInfo() != null){
            getAdInfo().render();
        }
    }

    @Override
    public View getNativeExpressAdView(ViewGroup viewGroup) {
        // Listeners are attached and the close icon added only on the first build; later calls
        // return the cached container, whatever viewGroup they pass.
        if (container == null){
            container = new RelativeLayout(viewGroup.getContext());

            if (expressView == null && getAdInfo() != null){
                // The three listeners are set before the express view is fetched, so this object
                // receives its events.
                getAdInfo().setInteractionListener(this);
                getAdInfo().setAdDislikeListener(this);
                getAdInfo().setAdCloseListener(this);
                expressView = getAdInfo().getExpressAdView();
            }
            container.addView(expressView);

            ImageView closeImg = new ImageView(viewGroup.getContext());
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ADJgDisplayUtil.dp2px(20),
                    ADJgDisplayUtil.dp2px(20)
            );
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The 10dp margins place the 20dp icon 10dp in from the top and right edges.
            lp.topMargin = ADJgDisplayUtil.dp2px(10);
            lp.rightMargin = ADJgDisplayUtil.dp2px(10);
            closeImg.setImageResource(R.drawable.adsuyi_baidu_round_icon_close);
            container.addView(closeImg,lp);
            registerCloseView(closeImg);
            closeImg.setOnClickListener(new CloseClickListener(this));
        }

        return container;
    }

    @Override
    public void onDislikeItemClick(String s) {
        // Choosing a dislike reason and closing the dislike window both report a close.
        callClose();
    }

    @Override
    public void onDislikeWindowShow() {

    }

    @Override
    public void onDislikeWindowClose() {
        callClose();
    }

    @Override
    public void onAdUnionClick() {
        callClick();
    }

    @Override
    public boolean hasExpired() {
        // The ad counts as expired when there is no response, or when the SDK says it is no longer
        // available.
        if (getAdInfo() != null){
            return !getAdInfo().isAdAvailable();
        }

        return true;
    }
}
