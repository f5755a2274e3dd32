/*
 * Process-wide singleton around its own single-thread executor: tasks passed to either method run
 * one after another, in the order given, on that one background thread.
 */
package com.LorsaLix.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class P2PV3DCMThreadPoolTFactory {

    private ExecutorService mThreadService = null;
    private P2PV3DCMThreadPoolTFactory() {
        mThreadService = Executors.newSingleThreadExecutor();
    }

    /**
     * 获取实例
     */
    public static P2PV3DCMThreadPoolTFactory getInstance(){
        return YhshThreadPoolFactoryHolder.INSTANCE;
    }
    /**
     * Lazy holder: INSTANCE is built when getInstance first touches this class, and class
     * initialization guarantees that happens once, even across threads.
     */
    private static class YhshThreadPoolFactoryHolder {
        private static final P2PV3DCMThreadPoolTFactory INSTANCE = new P2PV3DCMThreadPoolTFactory();
    }
    /**
     * 提交任务，返回Future
     */
    public <T> Future<T> submitRequest(Runnable task, T result){
        // The returned Future completes with result after task runs, or reports an exception
        // thrown by task through ExecutionException.
        return mThreadService.submit(task,result);
    }
    /**
     * 执行任务
     */
    public void executeRequest(Runnable task) {
        mThreadService.execute(task);
    }
}
