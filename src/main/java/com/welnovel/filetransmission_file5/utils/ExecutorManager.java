package com.welnovel.filetransmission_file5.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The module's one thread pool for the receiver service and the transfers. */
public final class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
