/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame (not served by any registry).
 * One decoded picture in YUV 4:2:0.
 */
package com.aliyun.iotx.linkvisual.media.video.beans;

import java.nio.ByteBuffer;

public class Yuv420pFrame {

    public int width;
    public int height;
    private final ByteBuffer directBuffer;

    public Yuv420pFrame(int width, int height, ByteBuffer directBuffer) {
        this.width = width;
        this.height = height;
        this.directBuffer = directBuffer;
    }

    public ByteBuffer getDirectBuffer() {
        return directBuffer;
    }
}
