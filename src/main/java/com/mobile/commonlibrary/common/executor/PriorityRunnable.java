package com.mobile.commonlibrary.common.executor;

/**
 * A task for PriorityThreadPoolExecutor: of the queued tasks, those of a higher priority run
 * first.
 */
public abstract class PriorityRunnable implements Runnable {

    private final Priority priority;

    public PriorityRunnable(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }
}
