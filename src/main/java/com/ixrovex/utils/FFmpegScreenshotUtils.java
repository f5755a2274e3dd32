/*
 * Grabs one still frame from a video source into an image file by running an ffmpeg command
 * through FFmpegAPI. screenShot builds the command for a 704x576 image, and toExec runs it on an
 * io thread and reports to the listener on the main thread: success when ffmpeg returns 0, failure
 * for any other return code or any thrown exception.
 */
package com.ixrovex.utils;

import com.mobile.common.ffmpeg.FFmpegAPI;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FFmpegScreenshotUtils {

    public interface OnShotScreenListener {
        void onShotScreenSuccess();

        void onShotScreenFail();
    }

    public static void screenShot(String url, String path, FFmpegScreenshotUtils.OnShotScreenListener listener) {
        // Splitting on spaces makes url and path single arguments only when they contain no
        // spaces; "-t 0.001" limits the output to a single frame's worth.
        String[] cmd = BCLStringUtils.format("ffmpeg -i %s -f image2 -t 0.001 -s %s %s", url, "704x576", path).split(" ");
        toExec(cmd, listener);
    }

    private static void toExec(String[] cmd, final FFmpegScreenshotUtils.OnShotScreenListener onShotScreenListener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    // The stream never emits items, so onComplete or onError is the only signal.
                    FFmpegAPI.exec(cmd, new FFmpegAPI.OnExecListener() {
                        @Override
                        public void onExecuted(int ret) {
                            if (ret == 0) {
                                emitter.onComplete();
                            } else {
                                // The error carries no detail, so the listener only learns that
                                // the command failed.
                                emitter.onError(new Throwable());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null listener is allowed and simply receives nothing.
                        if (onShotScreenListener != null) {
                            onShotScreenListener.onShotScreenFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (onShotScreenListener != null) {
                            onShotScreenListener.onShotScreenSuccess();
                        }
                    }
                });
    }
}
