/*
 * Splits video zoom into a view side and a presenter side. The view side supplies a context, the
 * play view, the SurfaceViewEx and a tap callback. The presenter side takes touches and the
 * gesture type, closes zoom and must be detached.
 */
package com.ixmedex.widget.scale;

import android.content.Context;
import android.view.MotionEvent;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.SurfaceViewEx;

/**
 * @ClassName ScaleImpContract
 * @Description Move 或者 Scale 接口
 */
public class ScaleImpContract {
    public interface View {
        Context getViewContext();
        void onClickVideoPlay();
        VideoSufaceView getVideoSufaceView();
        SurfaceViewEx getSurfaceViewEx();
    }
    public interface Presenter {
        void setGestureType(int gestureType);
        /**
         * 关闭缩放
         */
        void closeZoom();
        /**
         * 结束监听
         */
        void detached();
        boolean onTouch(MotionEvent event);
    }
}
