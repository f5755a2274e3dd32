/*
 * Serializable holder of play-layout values (id, stream type, group index and counts, screen
 * style, channel count) plus small-window snap settings, read and written through plain getters
 * and setters. The only logic is getScreenStyle, which takes the stored style and derives the
 * style to show from visibility, attachment, the device orientation and two AppUtils checks on a
 * Host. It never writes the derived value back, so the field keeps the raw choice from
 * setScreenStyle and each call derives the result again.
 */
package com.mobile.commonlibrary.business.garsaVia.bean;

import android.content.Context;
import android.content.res.Configuration;

import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Host;

import java.io.Serializable;

public class PlayState implements Serializable {
    private String id;
    private int streamType;
    private int groupIndex;

    private int groupCount;
    /**
     * 最后一组数量
     */
    private int lastCount;

    /**
     * Raw style as last set; getScreenStyle can return a different value but never changes this
     * field.
     */
    private int screenStyle;
    /**
     * 同一页面，通道总数
     */
    private int groupChannelCount;

    /**
     * Defaults to true; read only in the general branch of getScreenStyle, which is reached when
     * neither AppUtils check matches.
     */
    private boolean isClickDownUp = true;

    private int smallWindowSnapEdge;
    private float smallWindowSnapAlongRatio;
    private boolean hasSmallWindowSnap;

    /**
     * Snap defaults are edge 0, along ratio 1 and no snap recorded; the other ints start at 0 and
     * id at null.
     */
    public PlayState() {
        smallWindowSnapEdge = 0;
        smallWindowSnapAlongRatio = 1;
        hasSmallWindowSnap = false;
    }

    public int getLastCount() {
        return lastCount;
    }

    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public boolean isClickDownUp() {
        return isClickDownUp;
    }

    public void setClickDownUp(boolean clickDownUp) {
        isClickDownUp = clickDownUp;
    }

    public int getScreenStyle(Context context, boolean isAttachedToWindow, boolean isInvisibleToUser) {
        // Passes a null Host, so both AppUtils checks receive null and their answer for null
        // decides the branch.
        return getScreenStyle(context, isAttachedToWindow, isInvisibleToUser, null);
    }

    public int getScreenStyle(Context context, boolean isAttachedToWindow, boolean isInvisibleToUser, Host host) {
        // Checks run in order and the first match returns: visibility, the down-up check, the
        // left-right check, then the general rules; if isInvisibleToUser is false the result is 1
        // whatever is stored.
        if (!isInvisibleToUser) {
            return 1;
        } else if (AppUtils.isBinocularDeviceDefaultDownUp(host)) {
            // With a context, portrait gives 2 and a stored 2 in any other orientation gives 0;
            // for example, a stored 1 in landscape stays 1; a null context returns the stored
            // value.
            if (context != null) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return 2;
                } else if (screenStyle == 2) {
                    return 0;
                }
            }
            return screenStyle;
        } else if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            // In portrait, a detached view gives 1 and an attached view with stored 0 gives 2; in
            // other orientations a stored 0 or 2 gives 1, so landscape with stored 2 returns 1.
            if (context != null) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!isAttachedToWindow) {
                        return 1;
                    } else if (screenStyle == 0) {
                        return 2;
                    }
                } else if (screenStyle == 2 || screenStyle == 0) {
                    return 1;
                }
            }
            return screenStyle;
        }

        // Tested before any orientation check, so an attached view with isClickDownUp true and
        // stored 0 returns 2 even in landscape.
        if (isClickDownUp && isAttachedToWindow && screenStyle == 0) {
            return 2;
        }

        // Only a stored 2 in landscape changes, to 0; a null context or any other orientation
        // returns the stored style.
        if (context != null) {
            int configurationOrientation = context.getResources().getConfiguration().orientation;
            if (screenStyle == 2 && configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 0;
            }
        }

        return screenStyle;
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    public int getGroupChannelCount() {
        return groupChannelCount;
    }

    public void setGroupChannelCount(int groupChannelCount) {
        this.groupChannelCount = groupChannelCount;
    }

    public int getSmallWindowSnapEdge() {
        return smallWindowSnapEdge;
    }

    public void setSmallWindowSnapEdge(int smallWindowSnapEdge) {
        this.smallWindowSnapEdge = smallWindowSnapEdge;
    }

    public float getSmallWindowSnapAlongRatio() {
        return smallWindowSnapAlongRatio;
    }

    public void setSmallWindowSnapAlongRatio(float smallWindowSnapAlongRatio) {
        this.smallWindowSnapAlongRatio = smallWindowSnapAlongRatio;
    }

    public boolean isHasSmallWindowSnap() {
        return hasSmallWindowSnap;
    }

    public void setHasSmallWindowSnap(boolean hasSmallWindowSnap) {
        this.hasSmallWindowSnap = hasSmallWindowSnap;
    }

    @Override
    public String toString() {
        return "PlayState{" +
                "id='" + id + '\'' +
                ", streamType=" + streamType +
                ", groupIndex=" + groupIndex +
                ", groupCount=" + groupCount +
                ", lastCount=" + lastCount +
                ", screenStyle=" + screenStyle +
                ", groupChannelCount=" + groupChannelCount +
                ", isClickDownUp=" + isClickDownUp +
                ", smallWindowSnapEdge=" + smallWindowSnapEdge +
                ", smallWindowSnapAlongRatio=" + smallWindowSnapAlongRatio +
                ", hasSmallWindowSnap=" + hasSmallWindowSnap +
                '}';
    }
}
