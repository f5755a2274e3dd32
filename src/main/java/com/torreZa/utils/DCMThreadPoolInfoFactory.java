/*
 * Process-wide single-thread executor: the nested holder class creates the one instance on the
 * first getInstance call, and class initialization guarantees that happens only once. Tasks from
 * either method run one at a time, in submission order.
 */
package com.torreZa.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DCMThreadPoolInfoFactory {

    private ExecutorService mThreadService = null;

    private static class YhshThreadPoolFactoryHolder {
        private final static DCMThreadPoolInfoFactory INSTANCE = new DCMThreadPoolInfoFactory();
    }

    private DCMThreadPoolInfoFactory() {
        this.mThreadService = Executors.newSingleThreadExecutor();
    }

    public static DCMThreadPoolInfoFactory getInstance() {
        return YhshThreadPoolFactoryHolder.INSTANCE;
    }

    public <T> Future<T> submitRequest(Runnable task, T result) {
        return this.mThreadService.submit(task, result);
    }

    public void executeRequest(Runnable task) {
        this.mThreadService.execute(task);
    }

}
