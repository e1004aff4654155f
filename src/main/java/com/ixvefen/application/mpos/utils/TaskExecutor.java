/*
 * Eagerly created singleton that passes Runnables to one shared fixed thread pool, so they run off
 * the caller's thread.
 */
package com.ixvefen.application.mpos.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private ExecutorService service;
    private static final TaskExecutor manager = new TaskExecutor();

    private TaskExecutor() {
        // Pool size is 20 threads per available processor, so 4 processors give 80 threads.
        service = Executors.newFixedThreadPool((Runtime.getRuntime().availableProcessors()) * 20);
    }


    public static TaskExecutor getInstance() {
        return manager;
    }

    public void executeTask(Runnable task) {
        service.execute(task);
    }
}
