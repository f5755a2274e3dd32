package com.mobile.commonlibrary.common.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Reusable RxJava steps.
 */
public class RxJavaUtils {

    /**
     * Fails the stream with a TimeoutException carrying the message when no item comes within
     * the given seconds.
     */
    public static <T> ObservableTransformer<T, T> timeout(final int seconds, final String message) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.timeout(seconds, TimeUnit.SECONDS, Observable.<T>error(new TimeoutException(message)));
            }
        };
    }
}
