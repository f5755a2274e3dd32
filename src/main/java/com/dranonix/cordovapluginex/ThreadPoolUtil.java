/*
 * Lazily created process-wide holder for a thread pool and the two routing flags CordovaPluginEx
 * reads. The pool hands each task straight to a thread through a SynchronousQueue, growing from 2
 * to 20 threads, and every idle thread, core ones included, ends after 60 seconds. Pool sizes can
 * be changed later and are pushed to the live executor.
 */
package com.dranonix.cordovapluginex;

import com.blankj.utilcode.util.LogUtils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {

    private static volatile ThreadPoolUtil instance;
    private ThreadPoolExecutor executor;
    private boolean isUiThread;
    private boolean isSingleTask;
    private int   threadPoolCoreSize = 2;
    private int   threadPoolMaxSize = 20;

    public  static ThreadPoolUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtil.class) {
                // init runs before the volatile field is assigned, so no thread sees an instance
                // whose executor is still null.
                if (instance == null) {
                    ThreadPoolUtil created = new ThreadPoolUtil();
                    created.init();
                    instance = created;
                }
            }
        }
        return instance;
    }
    public  void setThreadUi(boolean isUiThread){
        this.isUiThread = isUiThread;
    }
    public boolean getThreadUi(){return this.isUiThread;}

    public boolean isSingleTask() {
        return isSingleTask;
    }

    public void setSingleTask(boolean singleTask) {
        isSingleTask = singleTask;
    }

    /**
     * The pool sizes are read in init and applied to the running executor whenever the core size
     * does not exceed the max size.
     */
    public void setThreadPoolCoreSize(int threadPoolCoreSize){
        this.threadPoolCoreSize = threadPoolCoreSize;
        applyPoolSizes();
    }

    public void setThreadPoolMaxSize(int threadPoolMaxSize){
        this.threadPoolMaxSize = threadPoolMaxSize;
        applyPoolSizes();
    }

    /**
     * ThreadPoolExecutor rejects a max below the current core and a core above the max, so call
     * order follows the direction of change. Example: core 5 max 20 moving to core 2 max 3 lowers
     * core first; moving to core 8 max 30 raises max first.
     */
    private synchronized void applyPoolSizes(){
        if (executor == null || threadPoolCoreSize > threadPoolMaxSize) {
            return;
        }
        if (threadPoolMaxSize >= executor.getCorePoolSize()) {
            executor.setMaximumPoolSize(threadPoolMaxSize);
            executor.setCorePoolSize(threadPoolCoreSize);
        } else {
            executor.setCorePoolSize(threadPoolCoreSize);
            executor.setMaximumPoolSize(threadPoolMaxSize);
        }
    }

    private void init(){
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("TDPlugin-ThreadPool-Thread-" + count.getAndIncrement());
                return thread;
            }
        };
        // With no queue, a task arriving while all 20 threads are busy is rejected by the default
        // policy, which makes execute throw.
        executor = new ThreadPoolExecutor(
                threadPoolCoreSize,
                threadPoolMaxSize,
                60,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                factory
        );
        executor.allowCoreThreadTimeOut(true);
    }
    public void threadRun(Runnable runnable ){
        try{
            if (executor != null) {
                // Rejections are logged to file, then rethrown wrapped so the caller sees them.
                executor.execute(runnable);
            }
        }catch (Exception e){
            LogUtils.file("threadRun: " + e.getMessage().toString());
            throw new RuntimeException(e);
        }
    }
}
