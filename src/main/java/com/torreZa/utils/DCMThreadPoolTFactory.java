/*
 * Singleton wrapping its own single-thread executor, separate from the one in
 * DCMThreadPoolInfoFactory, with the instance built lazily on the first getInstance call. Tasks
 * run one at a time, and submitRequest's Future returns the given result once the task finishes.
 */
package com.torreZa.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DCMThreadPoolTFactory {

    private ExecutorService mThreadService = null;

    private static class YhshThreadPoolFactoryHolder {
        private final static DCMThreadPoolTFactory INSTANCE = new DCMThreadPoolTFactory();
    }

    private DCMThreadPoolTFactory() {
        this.mThreadService = Executors.newSingleThreadExecutor();
    }

    public static DCMThreadPoolTFactory getInstance() {
        return YhshThreadPoolFactoryHolder.INSTANCE;
    }

    public <T> Future<T> submitRequest(Runnable task, T result) {
        return this.mThreadService.submit(task, result);
    }

    public void executeRequest(Runnable task) {
        this.mThreadService.execute(task);
    }

}
