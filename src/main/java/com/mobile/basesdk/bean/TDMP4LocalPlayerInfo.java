/*
 * Plays a local video file through an IjkMediaPlayer that renders onto a TextureView added to the
 * caller's FrameLayout. startLocalPlay either builds a new player and view through initPlayView or
 * reuses the existing player. The prepared listener then applies mute, speed and a start
 * percentage and begins playback; the completion listener removes the view and releases the
 * player. playFd serves as the play flag: -1 means stopped, startLocalPlay sets it to 0, and most
 * controls return a not-playing code while it is -1. Seek positions are percentages of the
 * duration, while paused positions are kept in milliseconds. Several overrides near the end return
 * fixed values without touching the player.
 */
package com.mobile.basesdk.bean;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TDMP4LocalPlayerInfo extends TDBaseLocalPlayerInfo {
    private String            playerId;

    private String            recordFilePath;
    /**
     * Millisecond position recorded by sdkPlayPause; startLocalPlay seeks back to it when it
     * reuses the player with isNeedOpenFile false.
     */
    private long              currentPosition;
    /**
     * Null before the first start, after completion, after destroy, and after startLocalPlay
     * releases a stopped player or one holding a different file.
     */
    private IjkMediaPlayer    mediaPlayer;

    /**
     * Kept so that sdkPlaySetPos can restart playback with the same flag once completion has
     * released the player.
     */
    private boolean           isNeedOpenFile;
    private Handler           localPlayerHandler;
    private FrameLayout       frameLayout;
    private SurfaceView       surface;
    /**
     * Set to 0 by startLocalPlay and back to -1 by stopLocalPlay. Completion does not reset it, so
     * after playback ends it stays 0 while mediaPlayer is null.
     */
    private long              playFd                 = -1L;
    private TextureView       videoView;
    /**
     * Set by the completion listener; sdkPlayGetPos reports 100 while it is true, and the next
     * startLocalPlay clears it.
     */
    private boolean           isPlayEnd              = false;
    /**
     * Start position as a percentage, applied in onPrepared and reset to 0 when playback
     * completes. For example, pos 25 with a duration of 80000 ms seeks to 25 * 80000 / 100 = 20000
     * ms.
     */
    private int               pos                    = 0;
    /**
     * True keeps the volume on; when false, onPrepared mutes the new player.
     */
    private boolean           isSound                = true;
    /**
     * Stays 0 until the first startLocalPlay sets it to 1, so capturePicture called before any
     * start returns the hardware-decoder capture code.
     */
    private int               mIndex;

    @Override
    public String getPlayerId() {
        return playerId;
    }
    public TDMP4LocalPlayerInfo(String playerId, FrameLayout frameLayout) {
        this.playerId = playerId;
        this.frameLayout = frameLayout;
    }

    @Override
    public SurfaceView getSurface() {
        return surface;
    }

    /**
     * An empty path returns the parameter error code before any field changes. Otherwise the
     * method returns 0 as soon as play is requested, which is before a new player has finished
     * preparing.
     */
    @Override
    public int startLocalPlay(String recordFilePath, boolean isNeedOpenFile) {

        if ("".equals(recordFilePath)) {
            BCLLog.e("recordFilePath == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        // TextUtils.equals treats a null field as unequal to any non-null path, so the first call
        // always counts as a new file.
        boolean isNewFile = !TextUtils.equals(recordFilePath, this.recordFilePath);
        this.recordFilePath = recordFilePath;
        this.isNeedOpenFile = isNeedOpenFile;
        mIndex = 1;

        // The player is null before the first start and after playback completes, because
        // completion releases it. Either case builds a new player and a new view. A stopped
        // player or a different file is released here so that a new one is built.
        if (mediaPlayer != null && (playFd == -1L || isNewFile)) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (videoView != null) {
                frameLayout.removeView(videoView);
                videoView = null;
            }
        }
        // For a new player, prepareAsync runs inside initPlayView and playback begins later in
        // onPrepared.
        if (mediaPlayer == null) {
            initPlayView(recordFilePath);
        } else {
            // Reaching this branch means playFd is not -1, since a stopped player was released
            // above. sdkPlayFast therefore passes its guard, and index 0 resets the speed to 1x.
            if (mediaPlayer.isPlaying()) {
                sdkPlayFast(0);
            }
            // With isNeedOpenFile true, no seek happens and playback continues from wherever the
            // player currently stands.
            if (!isNeedOpenFile) {
                mediaPlayer.seekTo(currentPosition);
            }
            mediaPlayer.start();
        }

        isPlayEnd = false;
        // Marks playback as active so the control methods pass their guards, even while
        // preparation is still running.
        playFd = 0;

        return 0;
    }

    /**
     * Builds the player and view in this order: add the view, attach the surface once the texture
     * exists, register the prepared and completion listeners, set options and the data source,
     * then prepare asynchronously.
     */
    private void initPlayView(String recordFilePath) {
        mediaPlayer = new IjkMediaPlayer();
        videoView = new TextureView(frameLayout.getContext());
        frameLayout.addView(videoView);
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // Kept so the destroyed callback can release the Surface that wraps the texture.
            private Surface videoSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // Completion or destroy may have released the player before the texture became
                // available.
                if (mediaPlayer == null) {
                    BCLLog.e("mediaPlayer == null");
                    return;
                }
                videoSurface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(videoSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {}

            // Returning true lets the view release the texture itself.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The surface is detached from the player before the Surface is released, so the
                // player is not left holding a released surface.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
        });

        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayerLocal) {
                // destroy may release the player before preparation finishes.
                if (mediaPlayer == null) {
                    BCLLog.e("mediaPlayer == null");
                    return;
                }
                if (!isSound) {
                    mediaPlayer.setVolume(0f, 0f);
                }
                mediaPlayer.setSpeed(1.0f);
                mediaPlayer.seekTo(pos * mediaPlayer.getDuration() / 100);

                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // pos is reset so that the next start begins at 0%; the view and player are
                // dropped so that startLocalPlay builds fresh ones.
                isPlayEnd = true;
                pos = 0;
                if (videoView != null) {
                    frameLayout.removeView(videoView);
                    videoView = null;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        // A value of 0 turns off MediaCodec hardware decoding, so frames are decoded in software.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                              "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // Keeps the player from starting by itself, so onPrepared can mute, set the speed and seek
        // before it calls start.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        // Enables SoundTouch audio processing, which the speed changes made through setSpeed rely
        // on.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        try {
            // A failed setDataSource is only logged; prepareAsync still runs afterwards.
            mediaPlayer.setDataSource(recordFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            BCLLog.e("mediaPlayer.setDataSource error");
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.prepareAsync();
    }

    /**
     * Stores the percentage for the next onPrepared and always returns -1; a player that is
     * already running does not seek.
     */
    @Override
    public int setLocalPlayPos(int pos) {
        this.pos = pos;
        return -1;
    }

    @Override
    public long getPlayFd() {
        return playFd;
    }

    @Override
    public void setPlayFd(int fd) {
        playFd = fd;
    }

    /**
     * Stops without releasing; the stopped player is kept until the next startLocalPlay sees
     * playFd -1 and releases it.
     */
    @Override
    public int stopLocalPlay() {
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }

        // closeSound checks playFd, so it has to run before playFd is set to -1.
        closeSound();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        playFd = -1L;

        return 0;
    }

    @Override
    public void setPlayerDefaultMute(boolean isSound) {
        this.isSound = isSound;
    }

    /**
     * Changes the volume only while the player is playing, and returns 0 even when nothing
     * changed; isSound is left untouched.
     */
    @Override
    public long openSound() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }
        }

        return 0;
    }

    @Override
    public int closeSound() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setVolume(0f, 0f);
            }
        }

        return 0;
    }

    /**
     * Returns stopLocalPlay's result when playback is active and -1 otherwise, and in both cases
     * removes the view and releases the player.
     */
    @Override
    public int destroy() {
        int result = -1;
        if (playFd != -1L) {
            result = stopLocalPlay();
        }

        if (videoView != null) {
            frameLayout.removeView(videoView);
            videoView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        return result;
    }

    @Override
    public int getDecodeType() {
        return mIndex;
    }

    /**
     * Checks run in this order: empty path, decode index 0, then not playing. The frame is read by
     * a separate MediaMetadataRetriever from the same file. The position is converted from
     * milliseconds to microseconds, so 12345 ms becomes 12345000 µs. OPTION_CLOSEST_SYNC returns
     * the nearest sync frame, which can differ from the frame on screen.
     */
    @Override
    public int capturePicture(String filePath) {
        if ("".equals(filePath)) {
            return -1;
        }

        if (mIndex == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int result = -1;
        if (videoView != null && mediaPlayer != null) {
            MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
            try {
                mMMR.setDataSource(recordFilePath);
                Bitmap bitmap = mMMR.getFrameAtTime(mediaPlayer.getCurrentPosition() * 1000,
                                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                saveToLocal(bitmap, filePath);
                result = 0;
            } catch (IllegalArgumentException | IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mMMR.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Any existing file is deleted first, so a null bitmap leaves no file and the method returns
     * without error. The image is written as JPEG at quality 90, and a failed compress throws
     * IOException. The stream is closed in finally.
     */
    private void saveToLocal(Bitmap bitmap, String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        if (bitmap == null) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
            } else {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The speed is index + 1: index 0 plays at 1x and index 3 at 4x. The change applies only while
     * the player is playing.
     */
    @Override
    public int sdkPlayFast(int index) {
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setSpeed(index + 1);
            }
        }

        return 0;
    }

    /**
     * Before pausing, the speed is reset to 1x. The position is recorded even when the player was
     * already paused, so a later startLocalPlay with isNeedOpenFile false resumes from it.
     */
    @Override
    public int sdkPlayPause() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }
        if (mediaPlayer == null) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }

        if (mediaPlayer.isPlaying()) {
            sdkPlayFast(0);
            mediaPlayer.pause();
        }
        currentPosition = mediaPlayer.getCurrentPosition();

        return 0;
    }

    /**
     * val is a percentage: with val 50 and a 60000 ms duration, the player seeks to 30000 ms and
     * the seek-complete listener restarts it. Each call replaces that listener. After completion,
     * playFd is still 0 but the player is null, so the else branch stores pos and rebuilds the
     * player, and onPrepared then performs the seek.
     */
    @Override
    public int sdkPlaySetPos(float val) {
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.setSpeed(1.0f);
            mediaPlayer.seekTo((int) (val * mediaPlayer.getDuration() / 100.0f));

            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    if (mediaPlayer == null) {
                        BCLLog.e("mediaPlayer == null");
                        return;
                    }
                    mediaPlayer.start();
                }
            });
        } else {
            // The cast truncates, so 37.8 becomes 37.
            pos = (int) val;
            startLocalPlay(recordFilePath, isNeedOpenFile);
        }

        return 0;
    }

    @Override
    public long getPlayStatus() {
        return playFd;
    }

    /**
     * When stopped, the error code is returned as a float. Otherwise the position is cast to float
     * before dividing, which avoids integer division: 15000 / 60000 * 100 = 25.
     */
    @Override
    public float sdkPlayGetPos() {
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (isPlayEnd) {
            return 100.f;
        } else {
            try {
                if (mediaPlayer != null) {
                    return (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
                } else {
                    return 0;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Returns milliseconds only while playing; paused, null or failing players give 0.
     */
    @Override
    public int sdkPlayGetPlayTime() {
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    return (int) mediaPlayer.getCurrentPosition();
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
    }


    @Override
    public void setHandler(Handler handler) {
        localPlayerHandler = handler;
    }

    /**
     * Four type values are turned into SDK message codes and posted to the handler with the boxed
     * playFd as obj; any other type is ignored.
     */
    @Override
    public void sendMainMessage(int type, String msg, int levelFlag) {
        if (localPlayerHandler == null) {
            BCLLog.e("localPlayerHandler == null)");
            return;
        }

        switch (type) {
            case 0x1c:
                Message msg3 = new Message();
                msg3.what = TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue();
                msg3.obj = playFd;
                localPlayerHandler.sendMessage(msg3);
                break;
            case 0x37:
                Message msg1 = new Message();
                msg1.what = TDConstants.TDMessageCode.TD_SDK_HW_LOCAL_DECODER_ERROR.getValue();
                msg1.obj = playFd;
                localPlayerHandler.sendMessage(msg1);
                break;
            case 0x1a:
                Message msg4 = new Message();
                msg4.what = TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VIDEO_ENCRYPT.getValue();
                msg4.obj = playFd;
                localPlayerHandler.sendMessage(msg4);
                break;
            case 0x1b:
                Message msg6 = new Message();
                msg6.what = TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VDECRYPT_FAILED.getValue();
                msg6.obj = playFd;
                localPlayerHandler.sendMessage(msg6);
                break;

            default:
                break;
        }

    }


    /**
     * This method and the overrides after it return fixed values and leave player state unchanged;
     * pausing and position queries go through sdkPlayPause and sdkPlayGetPos.
     */
    @Override
    public int pauseLocalPlay() {
        return -1;
    }

    @Override
    public int resumeLocalPlay() {
        return 0;
    }

    @Override
    public int playLocalStep() {
        return -1;
    }

    @Override
    public int sdkPlayFastbackward() {
        return -1;
    }

    @Override
    public long startAudioRecordingPlay(int iType, String strAudioFilePath) {
        return -1;
    }

    @Override
    public long stopAudioRecordingPlay(long fd) {
        return -1;
    }

    @Override
    public long startAudioAMRPlay(String strAudioFilePath) {
        return -1;
    }

    @Override
    public int getLocalPlayPos() {
        return -1;
    }

    @Override
    public int getLocalPlayTotalTime() {
        return 0;
    }

    @Override
    public int getLocalPlayTime() {
        return -1;
    }

    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String strPassword) {
        return false;
    }
}
