/*
 * Provides lazily built shared executors: a main-thread executor, a bounded pool for I/O and an
 * unbounded cached pool, plus runInBackground, which runs a task's work on the cached pool and
 * hands its result to the main thread. Each pool is built on the first call to its getter and
 * reused afterwards; both pools let even core threads exit after 30 idle seconds.
 */
package com.fenterex.lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.decoder.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工具类
 */
public class ThreadUtils {

    private static MainThreadExecutor mainThreadExecutor;
    private static Executor ioExecutor;
    private static Executor cachedExecutor;

    private static final AtomicBoolean ioInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean cachedInitialized = new AtomicBoolean(false);

    public synchronized static MainThreadExecutor getMainThreadExecutor() {
        if (null == mainThreadExecutor) {
            mainThreadExecutor = new MainThreadExecutor();
        }
        return mainThreadExecutor;
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes follow the CPU count: with 8 cores the I/O pool keeps up to 4 core threads and
     * may grow to 17; with 1 core the core size is raised to 2 and the maximum is 3.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static Executor getIoExecutor() {
        if (ioInitialized.compareAndSet(false, true)) {
            // Threads beyond the core size start only once 64 tasks are already waiting; when the
            // queue is full and all MAX_POOL_SIZE threads are busy, execute throws
            // RejectedExecutionException under the default policy.
            ioExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(64),
                    new ThreadFactory() {
                        private final AtomicInteger counter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // Threads are named by a fixed prefix plus a counter from 1, so each
                            // pool numbers its own threads 1, 2, 3 onward.
                            return new Thread(r, StringDecoder.decode(new byte[]{}, new byte[]{}) + counter.getAndIncrement());
                        }
                    }
            );
            ((ThreadPoolExecutor) ioExecutor).allowCoreThreadTimeOut(true);
        }
        return ioExecutor;
    }

    /**
     * If doInBackground throws, the exception stays on the pool thread and onPostExecute is never
     * called.
     */
    public static <P, R> void runInBackground(final BackgroundTask<P, R> task, final P param) {
        getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final R result = task.doInBackground(param);

                getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }

                });
            }
        });
    }

    public static Executor getCachedExecutor() {
        if (cachedInitialized.compareAndSet(false, true)) {
            // A SynchronousQueue holds no tasks, so every task that finds no idle thread starts a
            // new one, with no upper limit.
            cachedExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    Integer.MAX_VALUE,
                    30L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    new ThreadFactory() {
                        private final AtomicInteger counter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, StringDecoder.decode(new byte[]{}, new byte[]{}) + counter.getAndIncrement());
                        }
                    }
            );
            ((ThreadPoolExecutor) cachedExecutor).allowCoreThreadTimeOut(true);
        }
        return cachedExecutor;
    }

    public static class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Results from runInBackground always arrive from a pool thread, so they are queued on
            // the main looper rather than run inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }

    public abstract static class BackgroundTask<P, R> {
        protected abstract R doInBackground(P param);

        protected abstract void onPostExecute(R result);
    }


}
