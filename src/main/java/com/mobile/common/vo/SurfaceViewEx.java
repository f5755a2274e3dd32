/*
 * Mutable holder with no logic; every setter stores its argument as given, and the getters return
 * the same SurfaceView and player objects, so they are shared rather than copied.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;

import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;

/**
 * A video window known to the native player by its view id: the SurfaceView, its position and
 * size, its zoom state, the decode type used for it and the OpenGL player drawing into it.
 */
public class SurfaceViewEx {

    private SurfaceView surfaceView;
    private SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL;
    /**
     * Zoom starts off (false) until setOpenZoom(true) is called.
     */
    private boolean openZoom;
    /**
     * x, y, width and height are all 0 until set, and nothing stops a negative or zero size.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * count and index are stored as given with no bound, and nothing relates them to each other.
     */
    private int count;
    private int index;
    /**
     * decodeType is 0 until set, and any int is accepted.
     */
    private int decodeType;

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public SW_VideoPlayerByOpenGL getSw_videoPlayerByOpenGL() {
        return sw_videoPlayerByOpenGL;
    }

    public void setSw_videoPlayerByOpenGL(SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL) {
        this.sw_videoPlayerByOpenGL = sw_videoPlayerByOpenGL;
    }

    public boolean isOpenZoom() {
        return openZoom;
    }

    public void setOpenZoom(boolean openZoom) {
        this.openZoom = openZoom;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }
}
