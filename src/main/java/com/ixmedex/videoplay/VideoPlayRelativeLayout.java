/*
 * A RelativeLayout that takes every touch inside it and hands it to a ScaleImp presenter, which
 * handles zoom gestures and taps on the video. The presenter reaches the click callback and the
 * two video surfaces through the anonymous view built in getScalePresenter, which forwards to the
 * object passed to setDelegate. If that object is missing or does not implement
 * VideoPlayRelativeLayoutDelegate, clicks are ignored and both surface getters return null.
 */
package com.ixmedex.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixmedex.widget.scale.ScaleImp;
import com.ixmedex.widget.scale.ScaleImpContract;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.SurfaceViewEx;
import com.dranonix.bclloglibrary.core.BCLLog;

public class VideoPlayRelativeLayout extends RelativeLayout {

    protected Object delegate;
    /**
     * Built in the field initializer, before the constructors' bodies; the anonymous view reads
     * delegate on each call, so a delegate set later is still used.
     */
    private ScaleImpContract.Presenter scalePresenter = getScalePresenter();

    public VideoPlayRelativeLayout(Context context) {
        super(context);
    }

    public VideoPlayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every event, so child views never receive touches and all of
        // them arrive at onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The presenter's result decides whether the event is consumed; super is used only when
        // there is no presenter.
        return scalePresenter != null ? scalePresenter.onTouch(event) : super.onTouchEvent(event);
    }

    public void setDelegate(Object dl) {
        delegate = dl;
    }

    private ScaleImpContract.Presenter getScalePresenter() {
        return new ScaleImp(new ScaleImpContract.View() {
            @Override
            public void onClickVideoPlay() {
                if (delegate instanceof VideoPlayRelativeLayoutDelegate) {
                    BCLLog.d("mfrm layout click");
                    ((VideoPlayRelativeLayoutDelegate) delegate).onClickVideoPlay();
                }
            }

            @Override
            public Context getViewContext() {
                return VideoPlayRelativeLayout.this.getContext();
            }

            @Override
            public SurfaceViewEx getSurfaceViewEx() {
                return delegate instanceof VideoPlayRelativeLayoutDelegate ? ((VideoPlayRelativeLayoutDelegate) delegate).getSurfaceViewEx() : null;
            }

            @Override
            public VideoSufaceView getVideoSufaceView() {
                return delegate instanceof VideoPlayRelativeLayoutDelegate ? ((VideoPlayRelativeLayoutDelegate) delegate).getVideoSufaceView() : null;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scalePresenter == null) {
            scalePresenter = getScalePresenter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the presenter release its state when the layout leaves the window; the field keeps
        // the same instance, which is reused if the view is attached again.
        if (scalePresenter != null) {
            scalePresenter.detached();
        }
    }

    /**
     * Asks the presenter to leave zoom mode; does nothing without a presenter.
     */
    public void closeZoom() {
        if (scalePresenter != null) {
            scalePresenter.closeZoom();
        }
    }

    public interface VideoPlayRelativeLayoutDelegate {
        void onClickVideoPlay();

        SurfaceViewEx getSurfaceViewEx();

        VideoSufaceView getVideoSufaceView();
    }
}
