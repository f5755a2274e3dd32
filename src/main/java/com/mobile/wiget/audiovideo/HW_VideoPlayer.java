package com.mobile.wiget.audiovideo;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Hardware (MediaCodec) decoder of one live stream. The native side writes each encoded frame
 * into the H.264 buffer and hands it on with the frame length.
 */
public class HW_VideoPlayer {
    private static final String TAG = "HW_VideoPlayer";
    /** Returned by createVideo when MediaCodec cannot be set up. */
    public static final int MEDIACODEC_TRY_CATCH_ERR = -30002;
    /** videoType of an H.265 stream; any other type is decoded as H.264. */
    public static final int VIDEO_TYPE_H265 = 23;

    private byte[] h264Buffer = null;
    private MediaCodec mediaCodec = null;
    private int width;
    private int height;

    public int createVideo(int videoType, int width, int height, int colorFormat, int consultCode, int dataType) {
        if (width <= 0 || height <= 0) {
            BCLLog.e(TAG, "width <= 0 || height <= 0");
            return -1;
        }
        destroyVideo();
        this.width = width;
        this.height = height;
        String mime = videoType == VIDEO_TYPE_H265 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            mediaCodec = MediaCodec.createDecoderByType(mime);
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            mediaCodec.configure(format, null, null, 0);
            mediaCodec.start();
        } catch (Exception e) {
            BCLLog.e(TAG, "MediaCodec: " + e.getMessage());
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            mediaCodec = null;
            return MEDIACODEC_TRY_CATCH_ERR;
        }
        h264Buffer = new byte[width * height * 3 / 2];
        return 0;
    }

    public byte[] getH264Buffer() {
        return h264Buffer;
    }

    /**
     * Queues the first len bytes of the H.264 buffer as one frame.
     */
    public int decodeFrame(int len, long presentationTimeUs) {
        if (mediaCodec == null || h264Buffer == null || len <= 0 || len > h264Buffer.length) {
            return -1;
        }
        try {
            int index = mediaCodec.dequeueInputBuffer(10000);
            if (index < 0) {
                return -1;
            }
            mediaCodec.getInputBuffer(index).put(h264Buffer, 0, len);
            mediaCodec.queueInputBuffer(index, 0, len, presentationTimeUs, 0);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int out = mediaCodec.dequeueOutputBuffer(info, 0);
            if (out >= 0) {
                mediaCodec.releaseOutputBuffer(out, true);
            }
            return 0;
        } catch (Exception e) {
            BCLLog.e(TAG, "decodeFrame: " + e.getMessage());
            return -1;
        }
    }

    public int destroyVideo() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaCodec = null;
        }
        h264Buffer = null;
        return 0;
    }
}
