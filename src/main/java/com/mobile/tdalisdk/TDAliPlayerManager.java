/*
 * Pools Link Visual live players, VOD players and standalone zoomable texture views so they can be
 * reused instead of rebuilt. A caller takes an entry from getAliPlayer, getOrCreateVodPlayer or
 * getZoomableTextview, which marks it busy. It hands the entry back through setPlayerState,
 * setVodPlayerState or setZoomableTextureViewState, which records the time of release. A released
 * entry is handed out again only after a cool-down from that time. The live and VOD getters share
 * lastParentId and drop the cool-down to zero when the same parentId comes twice in a row. No
 * locking guards the lazily created singleton or the lists.
 */
package com.mobile.tdalisdk;

import android.content.Context;
import android.view.ViewGroup;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;

import java.util.ArrayList;

public class TDAliPlayerManager {

    /**
     * Created on first getInstance call; two threads racing there could each build an instance.
     */
    private static TDAliPlayerManager instance;
    /**
     * Live entries stay in this list until destoryPlayer clears it. getLivePlayerExes hands out
     * this list itself, so callers who change it change the pool.
     */
    private ArrayList<LivePlayerEx> livePlayerExes = new ArrayList<>();
    private ArrayList<ZoomableTextureViewEX> zoomableTextureViewEXES = new ArrayList<>();
    /**
     * Cool-down in milliseconds before an idle live player is reused. It is static but rewritten
     * to 0 or 2000 on every getAliPlayer call.
     */
    private static int INTERVALS_TIME = 2000;
    /**
     * Fixed cool-down for texture views; nothing shown here changes it.
     */
    private static int INTERVALS_TIME_TEXTUREVIEW = 2000;


    private ArrayList<VodPlayerEx> vodPlayerExes = new ArrayList<>();
    /**
     * Cool-down for VOD players, rewritten to 0 or 2000 on every getOrCreateVodPlayer call.
     */
    private static int INTERVALS_TIME_PLAY_BACK = 2000;

    public static TDAliPlayerManager getInstance() {
        if (instance == null) {
            instance = new TDAliPlayerManager();
        }
        return instance;
    }

    public ArrayList<ZoomableTextureViewEX> getZoomableTextureViewEXES() {
        return zoomableTextureViewEXES;
    }

    public ArrayList<LivePlayerEx> getLivePlayerExes() {
        return livePlayerExes;
    }

    /**
     * Shared by the live and VOD getters. After getAliPlayer("a"), a call to
     * getOrCreateVodPlayer("a") counts as a repeat and uses no cool-down.
     */
    private String lastParentId = "";
    /**
     * 获取vod播放器
     */
    public VodPlayerEx getOrCreateVodPlayer(String parentId) {
        // A repeated parentId skips the wait. For "a" after "a", a player released 500 ms ago is
        // reused. For a first "b", the same player is passed over until 2000 ms have passed.
        if (parentId.equals(lastParentId)){
            INTERVALS_TIME_PLAY_BACK = 0;
        }else {
            lastParentId = parentId;
            INTERVALS_TIME_PLAY_BACK = 2000;
        }

        // The first qualifying entry in insertion order wins and null entries are skipped.
        // Math.abs makes a backwards clock jump also count as elapsed time.
        for (VodPlayerEx vodPlayerEx : vodPlayerExes) {
            if (vodPlayerEx != null && vodPlayerEx.isIdle() && Math.abs(System.currentTimeMillis() - vodPlayerEx.getTime()) >= INTERVALS_TIME_PLAY_BACK) {
                vodPlayerEx.setIdle(false);
                return vodPlayerEx;
            }
        }

        // Reached when every entry is busy or still cooling down, so the pool grows by one. The
        // new player draws into a full-size texture view in fill mode and starts out busy.
        Context context = AApplication.getInstance().getApplicationContext();
        LVVodPlayer lvVodPlayer = new LVVodPlayer(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ZoomableTextureView zoomableTextureView = new ZoomableTextureView(AApplication.getInstance().getApplicationContext());
        zoomableTextureView.setLayoutParams(layoutParams);
        lvVodPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        lvVodPlayer.setTextureView(zoomableTextureView);
        VodPlayerEx vodPlayerEx = new VodPlayerEx();
        vodPlayerEx.setIdle(false);
        vodPlayerEx.setVodPlayer(lvVodPlayer);
        vodPlayerEx.setZoomableTextureView(zoomableTextureView);
        vodPlayerExes.add(vodPlayerEx);
        return vodPlayerEx;
    }

    public LivePlayerEx getAliPlayer(String parentId) {
        // Same parentId rule as the VOD getter, applied to INTERVALS_TIME and the shared
        // lastParentId.
        if (parentId.equals(lastParentId)){
            INTERVALS_TIME = 0;
        }else {
            lastParentId = parentId;
            INTERVALS_TIME = 2000;
        }
        // Unlike the VOD loop, this loop has no null check, so a null entry added through
        // getLivePlayerExes would throw here.
        for (LivePlayerEx livePlayerEx : livePlayerExes) {
            if (livePlayerEx.isIdle() && Math.abs(System.currentTimeMillis() - livePlayerEx.getTime()) >= INTERVALS_TIME) {
                livePlayerEx.setIdle(false);
                return livePlayerEx;
            }
        }
        Context context = AApplication.getInstance().getApplicationContext();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ZoomableTextureView zoomableTextureView = new ZoomableTextureView(context);
        zoomableTextureView.setLayoutParams(layoutParams);
        LVLivePlayer lvLivePlayer = new LVLivePlayer(context);
        lvLivePlayer.setTextureView(zoomableTextureView);
        lvLivePlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        LivePlayerEx livePlayerEx = new LivePlayerEx();
        livePlayerEx.setIdle(false);
        livePlayerEx.setLivePlayer(lvLivePlayer);
        livePlayerEx.setZoomableTextureView(zoomableTextureView);
        livePlayerExes.add(livePlayerEx);

        return livePlayerEx;
    }


    /**
     * Texture views here are lent without a player. The cool-down is always
     * INTERVALS_TIME_TEXTUREVIEW, whatever the caller.
     */
    public ZoomableTextureView getZoomableTextview(){
        Context context = AApplication.getInstance().getApplicationContext();
        for (ZoomableTextureViewEX zoomableTextureViewEX : zoomableTextureViewEXES) {
            if (zoomableTextureViewEX.isIdle() && Math.abs(System.currentTimeMillis() - zoomableTextureViewEX.getTime()) >= INTERVALS_TIME_TEXTUREVIEW) {
                zoomableTextureViewEX.setIdle(false);
                // Resets any zoom left by the previous user before the view is lent again.
                zoomableTextureViewEX.getZoomableTextureView().zoomOut(true);
                return zoomableTextureViewEX.getZoomableTextureView();
            }
        }
        // No view was free, so a new full-size view is built, marked busy and added.
        ZoomableTextureViewEX zoomableTextureViewEX = new ZoomableTextureViewEX();
        zoomableTextureViewEX.setIdle(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ZoomableTextureView zoomableTextureView = new ZoomableTextureView(context);
        zoomableTextureView.setLayoutParams(layoutParams);
        zoomableTextureViewEX.setZoomableTextureView(zoomableTextureView);
        zoomableTextureViewEXES.add(zoomableTextureViewEX);
        return zoomableTextureView;
    }

    /**
     * 通过播放器更改状态
     */
    public void setPlayerState(LVLivePlayer livePlayer,boolean isIdle) {
        // Entries are matched by reference. An unknown player changes nothing and reports nothing.
        // The time is stamped on every call, so the cool-down counts from the last state change,
        // busy or idle.
        for (LivePlayerEx livePlayerEx : livePlayerExes) {
            if (livePlayerEx.getLivePlayer() ==livePlayer) {
                livePlayerEx.setIdle(isIdle);
                livePlayerEx.setTime(System.currentTimeMillis());
                return;
            }
        }
    }

    /**
     * 通过播放器更改状态
     */
    public void setVodPlayerState(LVVodPlayer vodPlayer,boolean isIdle) {
        if (vodPlayerExes ==null){
            return;
        }
        for (VodPlayerEx vodPlayerEx : vodPlayerExes) {
            if (vodPlayerEx !=null &&vodPlayerEx.getVodPlayer() ==vodPlayer) {
                vodPlayerEx.setIdle(isIdle);
                vodPlayerEx.setTime(System.currentTimeMillis());
                return;
            }
        }
    }

    /**
     * 通过ZoomableTextureView更改状态
     */
    public void setZoomableTextureViewState(ZoomableTextureView zoomableTextureView,boolean isIdle) {
        // The zoom is reset on release as well as on reuse.
        for (ZoomableTextureViewEX zoomableTextureViewEX : zoomableTextureViewEXES) {
            if (zoomableTextureViewEX.getZoomableTextureView() ==zoomableTextureView) {
                zoomableTextureViewEX.setIdle(isIdle);
                zoomableTextureViewEX.getZoomableTextureView().zoomOut(true);
                zoomableTextureViewEX.setTime(System.currentTimeMillis());
                return;
            }
        }
    }

    /**
     * 销毁所有播放器
     */
    public void destoryPlayer() {
        // Players still held by callers are also released. Later getter calls build fresh ones.
        // The texture view pool is left untouched.
        for (LivePlayerEx livePlayerEx : livePlayerExes) {
            livePlayerEx.getLivePlayer().release();
        }
        livePlayerExes.clear();
        for (VodPlayerEx vodPlayerEx : vodPlayerExes) {
            vodPlayerEx.getVodPlayer().release();
        }
        vodPlayerExes.clear();
    }

    /**
     * Ties a live player to the view it renders into, with its busy flag and the time of its last
     * state change in epoch milliseconds. The time stays 0 until the first state change.
     */
    public class LivePlayerEx {
        private LVLivePlayer livePlayer;
        boolean isIdle;
        long time;
        private ZoomableTextureView zoomableTextureView;

        public LVLivePlayer getLivePlayer() {
            return livePlayer;
        }

        public void setLivePlayer(LVLivePlayer livePlayer) {
            this.livePlayer = livePlayer;
        }

        public boolean isIdle() {
            return isIdle;
        }

        public void setIdle(boolean idle) {
            isIdle = idle;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public ZoomableTextureView getZoomableTextureView() {
            return zoomableTextureView;
        }

        public void setZoomableTextureView(ZoomableTextureView zoomableTextureView) {
            this.zoomableTextureView = zoomableTextureView;
        }
    }


    /**
     * VOD counterpart of LivePlayerEx, with the same busy flag and time rules.
     */
    public class VodPlayerEx {
        private LVVodPlayer vodPlayer;
        boolean isIdle;
        long time;
        private ZoomableTextureView zoomableTextureView;

        public LVVodPlayer getVodPlayer() {
            return vodPlayer;
        }

        public void setVodPlayer(LVVodPlayer vodPlayer) {
            this.vodPlayer = vodPlayer;
        }

        public ZoomableTextureView getZoomableTextureView() {
            return zoomableTextureView;
        }

        public void setZoomableTextureView(ZoomableTextureView zoomableTextureView) {
            this.zoomableTextureView = zoomableTextureView;
        }

        public boolean isIdle() {
            return isIdle;
        }

        public void setIdle(boolean idle) {
            isIdle = idle;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }


    /**
     * Private, so callers only ever see the bare ZoomableTextureView and must return it through
     * setZoomableTextureViewState.
     */
    private class ZoomableTextureViewEX {
        ZoomableTextureView zoomableTextureView;
        boolean isIdle;
        long time;

        public ZoomableTextureView getZoomableTextureView() {
            return zoomableTextureView;
        }

        public void setZoomableTextureView(ZoomableTextureView zoomableTextureView) {
            this.zoomableTextureView = zoomableTextureView;
        }

        public boolean isIdle() {
            return isIdle;
        }

        public void setIdle(boolean idle) {
            isIdle = idle;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
