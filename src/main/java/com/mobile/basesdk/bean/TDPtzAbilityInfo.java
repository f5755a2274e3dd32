/*
 * Records which PTZ features a device reports, as ten boolean flags that all start false. The copy
 * constructor copies every flag from another instance, or leaves all flags false when given null.
 * equals and hashCode both use all ten flags in the same order, so two instances with identical
 * flags are equal and hash alike. This lets instances serve as keys or be compared to detect a
 * change in abilities.
 */
package com.mobile.basesdk.bean;

public class TDPtzAbilityInfo {
    // 缩放
    private boolean zoom;
    // 聚焦
    private boolean focus;
    // 预置点
    private boolean preset;
    // 3D
    private boolean d3;
    // 巡航
    private boolean cruise;
    // 自动水平扫描
    private boolean pathReset;
    // 雨刷
    private boolean wiper;
    // 面阵云台
    private boolean direction;
    // 快速聚焦
    private boolean quickFocus;
    // 光圈
    private boolean aperture;

    /**
     * Every flag starts false, so each feature counts as unsupported until a setter turns it on.
     */
    public TDPtzAbilityInfo() {

    }

    /**
     * A null argument yields an object with all flags false instead of throwing.
     */
    public TDPtzAbilityInfo(TDPtzAbilityInfo other) {
        if (other != null) {
            this.zoom = other.zoom;
            this.focus = other.focus;
            this.preset = other.preset;
            this.d3 = other.d3;
            this.cruise = other.cruise;
            this.pathReset = other.pathReset;
            this.wiper = other.wiper;
            this.direction = other.direction;
            this.quickFocus = other.quickFocus;
            this.aperture = other.aperture;
        }
    }

    public boolean isZoom() {
        return zoom;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isPreset() {
        return preset;
    }

    public void setPreset(boolean preset) {
        this.preset = preset;
    }

    public boolean isD3() {
        return d3;
    }

    public void setD3(boolean d3) {
        this.d3 = d3;
    }

    public boolean isCruise() {
        return cruise;
    }

    public void setCruise(boolean cruise) {
        this.cruise = cruise;
    }

    public boolean isPathReset() {
        return pathReset;
    }

    public void setPathReset(boolean pathReset) {
        this.pathReset = pathReset;
    }

    public boolean isWiper() {
        return wiper;
    }

    public void setWiper(boolean wiper) {
        this.wiper = wiper;
    }

    public boolean isDirection() {
        return direction;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public boolean isQuickFocus() {
        return quickFocus;
    }

    public void setQuickFocus(boolean quickFocus) {
        this.quickFocus = quickFocus;
    }

    public boolean isAperture() {
        return aperture;
    }

    public void setAperture(boolean aperture) {
        this.aperture = aperture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain TDPtzAbilityInfo, even with the same flags.
        if (o == null || getClass() != o.getClass()) return false;
        TDPtzAbilityInfo that = (TDPtzAbilityInfo) o;
        return zoom == that.zoom &&
                focus == that.focus &&
                preset == that.preset &&
                d3 == that.d3 &&
                cruise == that.cruise &&
                pathReset == that.pathReset &&
                wiper == that.wiper &&
                direction == that.direction &&
                quickFocus == that.quickFocus &&
                aperture == that.aperture;
    }

    @Override
    public int hashCode() {
        // Hashes the flags in the same order that equals compares them. A new flag has to be added
        // to equals, hashCode, the copy constructor and toString together.
        return java.util.Arrays.hashCode(new boolean[]{zoom, focus, preset, d3, cruise,
                pathReset, wiper, direction, quickFocus, aperture});
    }

    @Override
    public String toString() {
        return "TDPtzAbilityInfo{" +
                "zoom=" + zoom +
                ", focus=" + focus +
                ", preset=" + preset +
                ", d3=" + d3 +
                ", cruise=" + cruise +
                ", pathReset=" + pathReset +
                ", wiper=" + wiper +
                ", direction=" + direction +
                ", quickFocus=" + quickFocus +
                ", aperture=" + aperture +
                '}';
    }
}
