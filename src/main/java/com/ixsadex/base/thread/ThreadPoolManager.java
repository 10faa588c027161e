/*
 * Lazily created singleton holding a general pool and a scheduled pool. Both stay null until init
 * builds them with one factory that makes plain threads, so init must run before either is used.
 */
package com.ixsadex.base.thread;

import com.ixsadex.base.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private ThreadPoolManager() {
    }

    /**
     * 获取单例对象
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    private ThreadPoolExecutor threadPool;
    private ScheduledThreadPoolExecutor scheduledPool;
    /**
     * The deque's capacity is Integer.MAX_VALUE, so once three core threads are busy tasks wait
     * here; ThreadPoolExecutor starts threads beyond corePoolSize only when the queue refuses a
     * task.
     */
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingDeque<>();

    private final int corePoolSize = 3;
    private final int maxPoolSize = 10;
    /**
     * In milliseconds, as init passes it; idle threads above the core count end after one second.
     */
    private final long keepAliveTime = 1000;

    /**
     * 初始化线程
     */
    public void init() {
        ThreadFactory factory = new DefaultThreadFactory();
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, taskQueue, factory);
        scheduledPool = new ScheduledThreadPoolExecutor(corePoolSize, factory);
        Logger.logInfo("线程池：已启动");
    }

    /**
     * 默认线程工程
     */
    class DefaultThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r);
        }
    }

}
