/*
 * Eagerly created singleton that runs submitted Runnables on one shared fixed-size thread pool.
 */
package com.rennelio.customer.print;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintExecutor {
    private static final PrintExecutor instance = new PrintExecutor();
    private ExecutorService executor;


    private PrintExecutor() {
        // The pool size scales with the core count, so 4 available processors give 80 threads.
        // Further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 20);
    }

    public static PrintExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

}
