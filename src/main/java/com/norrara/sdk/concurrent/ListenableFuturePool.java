/*
 * Runs the SDK's background work on one process-wide cached thread pool. It hands back Guava
 * ListenableFutures, so callers can attach callbacks instead of blocking: submit returns a future
 * for a result, and execute runs a task that gives nothing back.
 */
package com.norrara.sdk.concurrent;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * The SDK's shared thread pool, handing out Guava ListenableFutures.
 */
public class ListenableFuturePool {
    private static final ListenableFuturePool instance = new ListenableFuturePool();

    /**
     * A cached pool reuses an idle thread or starts a new one for each task, so tasks never wait
     * in a queue, but the number of threads has no bound.
     */
    private final ListeningExecutorService executor =
            MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());

    public static ListenableFuturePool getInstance() {
        return instance;
    }

    public <T> ListenableFuture<T> submit(Callable<T> callable) {
        return executor.submit(callable);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
