package com.lanmenix.knowyourself;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs database work off the main thread. One thread per instance, so tasks run in the order they
 * were queued (KnowYourselfDatabase relies on onCreate's work finishing before onOpen's).
 */
public class AppExecutors {
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public Executor diskIO() {
        return diskIO;
    }
}
