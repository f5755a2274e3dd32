package com.dranonix.cordovapluginex;

import com.blankj.utilcode.util.LogUtils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide holder for the plugin thread pool and for the global UI and serial flags that
 * CordovaPluginEx reads.
 */
public class ThreadPoolUtil {

    private static ThreadPoolUtil instance;
    private ThreadPoolExecutor executor;
    private boolean isUiThread;
    private boolean isSingleTask;
    private int   threadPoolCoreSize = 2;
    private int   threadPoolMaxSize = 20;

    public  static ThreadPoolUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtil();
                    instance.init();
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
     * The pool sizes are read only in init, which runs once when getInstance first creates the
     * instance.
     */
    public void setThreadPoolCoreSize(int threadPoolCoreSize){
        this.threadPoolCoreSize = threadPoolCoreSize;
    }

    public void setThreadPoolMaxSize(int threadPoolMaxSize){
        this.threadPoolMaxSize = threadPoolMaxSize;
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
        // A SynchronousQueue holds no tasks. Each task goes to an idle thread or starts a new one,
        // up to threadPoolMaxSize (20 by default). Past that, execute throws
        // RejectedExecutionException.
        executor = new ThreadPoolExecutor(
                threadPoolCoreSize,
                threadPoolMaxSize,
                60,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                factory
        );
        // Idle threads, core ones included, end after 60 seconds.
        executor.allowCoreThreadTimeOut(true);
    }
    public void threadRun(Runnable runnable ){
        try{
            if (executor != null) {
                executor.execute(runnable);
            }
        }catch (Exception e){
            LogUtils.file("threadRun: " + e.getMessage().toString());
            throw new RuntimeException(e);
        }
    }
}
