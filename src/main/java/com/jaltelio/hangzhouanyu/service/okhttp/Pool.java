package com.jaltelio.hangzhouanyu.service.okhttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: every screen makes its own Pool, all of them share one executor.
 */
public class Pool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }
}
