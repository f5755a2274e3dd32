/*
 * Builds threads that set the Android priority given to the constructor and then run their task,
 * naming each from a per-factory counter.
 */
package com.mobile.commonlibrary.common.executor;

import java.util.concurrent.ThreadFactory;

/**
 * 生成自定义的线程工厂
 * <p>
 * 通过实现ThreadFactory接口完成一个PriorityThreadFactory类
 * 去实现定制一个专属的Priority的优先级线程工厂（线程速度）
 */
public class PriorityThreadFactory implements ThreadFactory {

    /**
     * 编号
     */
    private int count = 0;

    /**
     * 线程优先级的级别
     */
    private final int mThreadPriority;

    public PriorityThreadFactory(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Runnable runnable = () -> {
            try {
                // Called inside the new thread, since this form sets the priority of the calling
                // thread.
                android.os.Process.setThreadPriority(mThreadPriority);
                r.run();
            } catch (Exception e) {
            }
        };

        Thread thread = new Thread(runnable);
        // Incremented under the factory's lock so concurrent calls get distinct names: TDThread-1,
        // then TDThread-2.
        synchronized (this) {
            thread.setName("TDThread-" + (++count));
        }
        return thread;
    }
}
