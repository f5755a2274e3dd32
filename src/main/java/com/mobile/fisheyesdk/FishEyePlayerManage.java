/*
 * Keeps one fisheye layout at a time, with shared state in the fields `videoView`, `parentView`,
 * `containerView` and `playingPlayerId`. `createVideoView` tears down any earlier layout, builds
 * the view class picked by show type and adds it to fill the parent. `startRealPlay` then switches
 * a player to external rendering, so its YUV frames go to that layout. `changePlaceType` repeats
 * both steps in the remembered parent for the same player. `destroyVideoView` unhooks the player
 * before destroying and removing the view.
 */
package com.mobile.fisheyesdk;

import android.view.ViewGroup;

import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;
import com.mobile.fisheyesdk.view.BaseFishEyeVideoView;
import com.mobile.fisheyesdk.view.FishEyeVideoPanel;
import com.mobile.fisheyesdk.view.FishEyeVideoView_2_180;
import com.mobile.fisheyesdk.view.FishEyeVideoView_360_1PTZ;
import com.mobile.fisheyesdk.view.FishEyeVideoView_Fish;
import com.mobile.fisheyesdk.view.FishEyeVideoView_Fish_3PTZ;
import com.mobile.fisheyesdk.view.FishEyeVideoView_LAT;
import com.mobile.fisheyesdk.view.FishEyeVideoView_LAT_3PTZ;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Keeps the one fisheye layout on screen: it builds the layout for a mounting and show type
 * inside a parent view, feeds it the decoded frames of a player (through the player's external
 * rendering) and passes refreshes, double taps and PTZ outlines on to it.
 */
public class FishEyePlayerManage {

    /**
     * Created lazily by `getInstance`, which is synchronized so two first calls racing each other
     * still get one object.
     */
    private static FishEyePlayerManage instance;
    private FishEyeSDKMacro.FishEyePlaceType placeType;
    private FishEyeSDKMacro.FishEyeShowType showType;
    private BaseFishEyeVideoView videoView;
    private ViewGroup parentView;
    private ViewGroup containerView;
    /**
     * Id of the player whose frames feed `videoView`. It is set by `startRealPlay`, cleared by
     * `stopRealPlay` for the same id, and read when the layout is rebuilt or destroyed.
     */
    private String playingPlayerId;

    public static synchronized FishEyePlayerManage getInstance() {
        if (instance == null) {
            instance = new FishEyePlayerManage();
        }
        return instance;
    }

    public FishEyeSDKMacro.FishEyePlaceType getPlaceType() {
        return placeType;
    }

    public FishEyeSDKMacro.FishEyeShowType getShowType() {
        return showType;
    }

    /**
     * Replaces the layout inside parent with one for these types.
     *
     * @param containerView view that holds PTZ panels outside the layout, or null
     */
    public void createVideoView(ViewGroup parent, FishEyeSDKMacro.FishEyePlaceType newPlaceType,
                                FishEyeSDKMacro.FishEyeShowType newShowType, ViewGroup containerView) {
        // On any null argument nothing changes, and the layout already on screen stays.
        if (parent == null || newPlaceType == null || newShowType == null) {
            BCLLog.e("parent == null || placeType == null || showType == null");
            return;
        }
        // Tearing down first unhooks the old player and removes the old view from its own parent,
        // which may differ from the new one.
        destroyVideoView();
        BaseFishEyeVideoView view = newView(parent, newShowType);
        view.setPlaceType(newPlaceType);
        view.initView();
        parent.addView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setContainerView(containerView);
        videoView = view;
        parentView = parent;
        this.containerView = containerView;
        placeType = newPlaceType;
        showType = newShowType;
    }

    /**
     * `TYPE_FISH` and any show type not listed below both get the plain fish view.
     */
    private BaseFishEyeVideoView newView(ViewGroup parent, FishEyeSDKMacro.FishEyeShowType type) {
        switch (type) {
            case TYPE_180:
                return new FishEyeVideoView_2_180(parent.getContext());
            case TYPE_360_1PTZ:
                return new FishEyeVideoView_360_1PTZ(parent.getContext());
            case TYPE_FISH_3PTZ:
                return new FishEyeVideoView_Fish_3PTZ(parent.getContext());
            case TYPE_LAT:
                return new FishEyeVideoView_LAT(parent.getContext());
            case TYPE_LAT_3PTZ:
                return new FishEyeVideoView_LAT_3PTZ(parent.getContext());
            case TYPE_FISH:
            default:
                return new FishEyeVideoView_Fish(parent.getContext());
        }
    }

    /**
     * Rebuilds the layout in the same parent when the mounting or show type changes, and keeps
     * feeding it the same player.
     */
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType newShowType) {
        // Enum constants compare by identity. For example, keeping the mounting but switching show
        // type from `TYPE_FISH` to `TYPE_LAT` passes this check and rebuilds.
        if (newPlaceType == placeType && newShowType == showType) {
            return;
        }
        // With no parent yet, only the types are recorded. A later `createVideoView` overwrites
        // them with its own arguments.
        if (parentView == null) {
            placeType = newPlaceType;
            showType = newShowType;
            return;
        }
        // Copied first because `createVideoView` runs `destroyVideoView`, which stops this player
        // and clears `playingPlayerId` to null.
        String playerId = playingPlayerId;
        createVideoView(parentView, newPlaceType, newShowType, containerView);
        if (playerId != null) {
            startRealPlay(playerId);
        }
    }

    /**
     * Sends the player's decoded frames to the layout.
     *
     * @return 0, or -1 when there is no such player or no layout
     */
    public int startRealPlay(String playerId) {
        // The layout is captured now, so the listener keeps drawing into this view. After any
        // rebuild, `startRealPlay` must be called again to reach the new view.
        final BaseFishEyeVideoView view = videoView;
        TDBasePlayerInfo playerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (playerInfo == null || view == null) {
            BCLLog.e("playerInfo == null || videoView == null");
            return -1;
        }
        playerInfo.setUseExternalRender(true, new TDExternalRenderListener() {
            @Override
            public void onReceiveYuvFrame(float xmin, float ymin, float width, float height, int bufWidth, int bufHeight, byte[] frameContent) {
                view.showYuv(xmin, ymin, width, height, bufWidth, bufHeight, frameContent);
            }
        });
        // Only the latest id is recorded. Starting a second player replaces the id without calling
        // `stopRealPlay` on the first.
        playingPlayerId = playerId;
        return 0;
    }

    public int stopRealPlay(String playerId) {
        TDBasePlayerInfo playerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (playerInfo != null) {
            playerInfo.setUseExternalRender(false, null);
        }
        // Tracking is cleared only when the stopped player is the one recorded. Stopping another
        // player leaves it untouched.
        if (playerId != null && playerId.equals(playingPlayerId)) {
            playingPlayerId = null;
        }
        // An unknown player gives -1, but a matching recorded id has still been cleared above.
        return playerInfo == null ? -1 : 0;
    }

    public FishEyeVideoPanel getVideoPanelBySurfaceId(int surfaceViewId) {
        return videoView == null ? null : videoView.getVideoPanelBySurfaceViewId(surfaceViewId);
    }

    public void notifyRefreshView(boolean refresh) {
        if (videoView != null) {
            videoView.notifyRefreshView(refresh);
        }
    }

    public void onPanelDoubleTap() {
        if (videoView != null) {
            videoView.onPanelDoubleTap();
        }
    }

    public void onPopupDismiss() {
        if (videoView != null) {
            videoView.onPopupDismiss();
        }
    }

    public void updatePtzLines(int surfaceViewId, FishEyePtzLines ptzLines) {
        if (videoView != null) {
            videoView.updatePtzLines(surfaceViewId, ptzLines);
        }
    }

    /**
     * Removes the layout from the screen and frees its native players.
     */
    public void destroyVideoView() {
        if (videoView == null) {
            return;
        }
        // Stopping before `destroy` keeps the player from sending frames into a view being torn
        // down.
        if (playingPlayerId != null) {
            stopRealPlay(playingPlayerId);
        }
        videoView.destroy();
        if (parentView != null) {
            parentView.removeView(videoView.getView());
        }
        // `parentView` and `containerView` are kept, so a later `changePlaceType` still rebuilds
        // in the same parent after a destroy.
        videoView = null;
    }
}
