/*
 * A thread pool whose waiting tasks are ordered by Priority: submit wraps each PriorityRunnable in
 * a comparable FutureTask, and the PriorityBlockingQueue that both constructors require hands the
 * highest priority to the next free thread. Tasks started straight on a new thread never enter the
 * queue, so ordering only affects tasks that wait.
 */
package com.mobile.commonlibrary.common.executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, PriorityBlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, PriorityBlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * 重写的目的优先级线程池
     */
    @Override
    public Future<?> submit(Runnable runnable) {
        // Only PriorityRunnable is accepted; any other Runnable fails this cast with
        // ClassCastException.
        PriorityFutureTask futureTask = new PriorityFutureTask((PriorityRunnable) runnable);
        execute(futureTask);
        return futureTask;
    }

    private static final class PriorityFutureTask extends FutureTask<PriorityRunnable> implements Comparable<PriorityFutureTask> {
        private final PriorityRunnable priorityRunnable;

        /**
         * 不用管传的是什么
         * 我们只需要两个优先级进行的比较大小就可以
         */
        public PriorityFutureTask(PriorityRunnable priorityRunnable) {
            super(priorityRunnable, null);
            this.priorityRunnable = priorityRunnable;
        }

        @Override
        public int compareTo(PriorityFutureTask priorityFutureTask) {
            Priority priority = priorityRunnable.getPriority();
            Priority objPriority = priorityFutureTask.priorityRunnable.getPriority();
            // Reversed so higher ordinals sort first: this HIGH (2) against LOW (0) gives 0 - 2 =
            // -2, so this task is the smaller one and is taken from the queue first.
            return objPriority.ordinal() - priority.ordinal();
        }
    }
}
