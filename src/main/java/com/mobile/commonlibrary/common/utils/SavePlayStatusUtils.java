/*
 * Persists per-device playback state as Gson JSON in the "save_play_status_info"
 * TDLocalSandboxManage store, keyed by the PlayState id. It also manages the small-window snap
 * position inside that record. Reads parse the stored JSON back into a PlayState, while writes
 * serialise the whole object, so snap saves load the existing record first and change only the
 * snap fields. Snap values are range-checked on both save and read, and any error falls back to
 * edge 0 at ratio 1.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

public class SavePlayStatusUtils {
    private static Gson gson = new Gson();

    /**
     * Snap edge must lie in 0..MAX_SNAP_EDGE and the along-edge ratio in 0..1; these defaults are
     * used whenever stored values are missing or out of range.
     */
    public static final int DEFAULT_SNAP_EDGE = 0;
    public static final float DEFAULT_SNAP_ALONG_RATIO = 1f;

    public static class SmallWindowSnap {
        public final int edge;
        public final float alongRatio;

        public SmallWindowSnap(int edge, float alongRatio) {
            this.edge = edge;
            this.alongRatio = alongRatio;
        }

        public static SmallWindowSnap defaultSnap() {
            return new SmallWindowSnap(DEFAULT_SNAP_EDGE, DEFAULT_SNAP_ALONG_RATIO);
        }
    }

    public static SmallWindowSnap getSmallWindowSnap(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return SmallWindowSnap.defaultSnap();
        }
        try {
            PlayState lastPlayStatusInfo = getLastPlayStatusInfo(context, id);
            if (lastPlayStatusInfo == null || !lastPlayStatusInfo.isHasSmallWindowSnap()) {
                return SmallWindowSnap.defaultSnap();
            }
            int edge = lastPlayStatusInfo.getSmallWindowSnapEdge();
            float alongRatio = lastPlayStatusInfo.getSmallWindowSnapAlongRatio();
            // Validated again on read because saveLastPlayStatusInfo stores any PlayState
            // unchecked; e.g. edge 4 or ratio 1.5 returns the default.
            if (edge < 0 || edge > MAX_SNAP_EDGE || Float.isNaN(alongRatio) || alongRatio < 0f || alongRatio > 1f) {
                return SmallWindowSnap.defaultSnap();
            }
            return new SmallWindowSnap(edge, alongRatio);
        } catch (Throwable t) {
            BCLLog.e("getSmallWindowSnap error:" + t);
            return SmallWindowSnap.defaultSnap();
        }
    }

    public static boolean saveSmallWindowSnap(Context context, String id, int edge, float alongRatio) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            edge = sanitizeEdge(edge);
            alongRatio = clampAlongRatio(alongRatio);
            // Read-modify-write keeps the other play-state fields; with no saved record a new
            // PlayState is created under this id.
            PlayState lastPlayStatusInfo = getLastPlayStatusInfo(context, id);
            if (lastPlayStatusInfo == null) {
                lastPlayStatusInfo = new PlayState();
                lastPlayStatusInfo.setId(id);
            }
            lastPlayStatusInfo.setSmallWindowSnapEdge(edge);
            lastPlayStatusInfo.setSmallWindowSnapAlongRatio(alongRatio);
            lastPlayStatusInfo.setHasSmallWindowSnap(true);
            saveLastPlayStatusInfo(context, lastPlayStatusInfo);
            return true;
        } catch (Throwable t) {
            BCLLog.e("saveSmallWindowSnap error:" + t);
            return false;
        }
    }

    public static PlayState getLastPlayStatusInfo(Context context, String id) {
        String json = TDLocalSandboxManage.getInstance("save_play_status_info").getString(id, "");
        // A missing key yields an empty string, for which Gson returns null, so callers must
        // handle a null result.
        return gson.fromJson(json, PlayState.class);
    }

    public static void saveLastPlayStatusInfo(Context context, PlayState playState) {
        // The record's own id is the storage key, so it must be set before saving, as
        // saveSmallWindowSnap does for new records.
        TDLocalSandboxManage
                .getInstance("save_play_status_info")
                .put(playState.getId(), gson.toJson(playState));
    }

    /**
     * sn must equal the PlayState id used when saving, or no record is removed.
     */
    public static void clearPlayStatusInfo(Context context, String sn) {
        TDLocalSandboxManage
                .getInstance("save_play_status_info").remove(sn);
    }

    public static void saveLastPlayStatusInfoWithOrientation(Context context, PlayState playState, Host device, boolean isParticularState) {
        if (playState == null) {
            return;
        }

        // Only in the special state does the binocular layout reported by AppUtils override the
        // screen style: 2 for the down-up default and 1 for left-right. Otherwise the caller's
        // style is kept.
        if (isParticularState) {
            if (AppUtils.isBinocularDeviceDefaultDownUp(device)) {
                playState.setScreenStyle(2);
            }else if (AppUtils.isBinocularDeviceDefaultLeftRight(device)) {
                playState.setScreenStyle(1);
            }
        }

        saveLastPlayStatusInfo(context, playState);
    }

    private static final int MAX_SNAP_EDGE = 3;

    /**
     * Out-of-range edges are reset to DEFAULT_SNAP_EDGE rather than clamped, e.g. 5 or -1 becomes
     * 0.
     */
    static int sanitizeEdge(int edge) {
        if (edge < 0 || edge > MAX_SNAP_EDGE) {
            return DEFAULT_SNAP_EDGE;
        }
        return edge;
    }

    /**
     * NaN becomes the default 1 and other values are clamped, e.g. -0.2 becomes 0 and 1.4 becomes
     * 1.
     */
    static float clampAlongRatio(float alongRatio) {
        if (Float.isNaN(alongRatio)) {
            return DEFAULT_SNAP_ALONG_RATIO;
        }
        if (alongRatio < 0f) {
            return 0f;
        }
        if (alongRatio > 1f) {
            return 1f;
        }
        return alongRatio;
    }

}
