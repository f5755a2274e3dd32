/*
 * Contract between the video zoom presenter and its host view: the view supplies a context, both
 * surfaces and a tap callback, and the presenter takes touches, zoom reset, gesture type and
 * detach.
 */
package com.mobile.rnapimodule.realplay.scale;

import android.content.Context;
import android.view.MotionEvent;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.SurfaceViewEx;

public class ScaleImpContract {
    public interface View {

        Context getViewContext();

        void onClickVideoPlay();

        VideoSufaceView getVideoSufaceView();

        SurfaceViewEx getSurfaceViewEx();
    }

    public interface Presenter {

        void closeZoom();

        boolean onTouch(MotionEvent event);

        void detached();

        void setGestureType(int type);
    }
}
