/*
 * Keeps one process-wide cached thread pool behind a lazily created singleton. Double-checked
 * locking on the volatile instance means concurrent first calls all get the same ThreadPool, and
 * so the same executor.
 */
package com.telvivo.record.lib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用线程池
 */
public final class ThreadPool {

    private static volatile ThreadPool instance;
    private final ExecutorService cachedPools = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) instance = new ThreadPool();
            }
        }
        return instance;
    }

    public ExecutorService getCachedPools() {
        return cachedPools;
    }
}
