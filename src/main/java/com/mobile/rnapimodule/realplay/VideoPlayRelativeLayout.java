/*
 * Container for a video surface that sends every touch to a ScaleImp presenter for zoom and tap
 * handling. Intercepting all touches keeps child views from receiving them, and the presenter
 * reaches the host only through a delegate set with setDelegate. The presenter is built during
 * construction, told when the view detaches, and rebuilt on attach only if the field is null.
 */
package com.mobile.rnapimodule.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.rnapimodule.realplay.scale.ScaleImp;
import com.mobile.rnapimodule.realplay.scale.ScaleImpContract;

public class VideoPlayRelativeLayout extends RelativeLayout {

    /**
     * Typed as Object; only a VideoPlayRelativeLayoutDelegate is used, and anything else makes
     * clicks no-ops and the surface getters return null.
     */
    protected Object delegate;

    public VideoPlayRelativeLayout(Context context) {
        super(context);
    }

    public VideoPlayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs during construction, before setDelegate; this works because the callbacks read delegate
     * when they are called, not when they are created.
     */
    private ScaleImpContract.Presenter scalePresenter = getScalePresenter();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(scalePresenter != null){
            // With a presenter present, its result alone decides whether the touch is consumed.
            return scalePresenter.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every gesture, including ones that start on children, to this
        // view's onTouchEvent.
        return true;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public interface VideoPlayRelativeLayoutDelegate {
        void onClickVideoPlay();

        SurfaceViewEx getSurfaceViewEx();

        VideoSufaceView getVideoSufaceView();
    }

    private ScaleImpContract.Presenter getScalePresenter() {
        return new ScaleImp(new ScaleImpContract.View() {
            @Override
            public void onClickVideoPlay() {
                if(delegate instanceof VideoPlayRelativeLayoutDelegate){
                    ((VideoPlayRelativeLayoutDelegate) delegate).onClickVideoPlay();
                }
            }

            @Override
            public Context getViewContext() {
                return getContext();
            }

            @Override
            public SurfaceViewEx getSurfaceViewEx() {
                if(delegate instanceof VideoPlayRelativeLayoutDelegate){
                    return ((VideoPlayRelativeLayoutDelegate) delegate).getSurfaceViewEx();
                }
                return null;
            }

            @Override
            public VideoSufaceView getVideoSufaceView() {
                if(delegate instanceof VideoPlayRelativeLayoutDelegate){
                    return ((VideoPlayRelativeLayoutDelegate) delegate).getVideoSufaceView();
                }
                return null;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(scalePresenter == null){
            scalePresenter = getScalePresenter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(scalePresenter != null){
            scalePresenter.detached();
        }
    }

    public void closeZoom(){
        if(scalePresenter != null) {
            scalePresenter.closeZoom();
        }
    }
}
