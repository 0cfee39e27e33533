package com.cp.blelibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on one shared cached thread pool.
 */
public class TaskExecutor {
    /**
     * Threads are created as needed, and idle ones end after sixty seconds.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void executeTask(Runnable task) {
        sExecutor.execute(task);
    }
}
