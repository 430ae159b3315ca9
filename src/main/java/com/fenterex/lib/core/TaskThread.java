/*
 * Holds tasks back until one release point and then runs them in order of arrival. The thread
 * waits on a shared lock while running is true. quit clears the flag and wakes it, and it then
 * drains the deque once: MainThreadTask items are posted to the main looper and the rest run on
 * this thread. After quit, enqueue posts each task straight to the main thread. Queued tasks run
 * only if start was called, and the thread ends after its single drain.
 */
package com.fenterex.lib.core;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskThread extends Thread {
    private final Object lock;
    private final LinkedBlockingDeque<Runnable> taskQueue;
    private final AtomicBoolean running;
    private final Handler mainHandler;

    public TaskThread() {
        lock = new Object();
        taskQueue = new LinkedBlockingDeque<>();
        running = new AtomicBoolean(true);
        mainHandler = new Handler(Looper.getMainLooper());
        running.set(true);
        setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void quit() {
        synchronized (lock) {
            // Notifying before the flag changes still works because the waiter cannot leave wait
            // until this block releases the lock, by which time running is false.
            lock.notifyAll();
            running.set(false);
        }
    }

    @Override
    public void run() {
        synchronized (lock) {
            try {
                // The loop guards against spurious wakeups; wait releases the lock so that quit
                // and enqueue can acquire it meanwhile.
                while (running.get()) {
                    lock.wait();
                }
                Runnable task;
                // The whole drain runs while holding the lock, so enqueue calls from other threads
                // block until it ends, and a task that enqueues during the drain re-enters the
                // lock, sees running false, and is posted to the main thread.
                while ((task = taskQueue.poll()) != null) {
                    if (task instanceof MainThreadTask) {
                        mainHandler.post(task);
                    } else {
                        task.run(); // 直接调用run()，不显式创建线程
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueue(@NonNull Runnable task) {
        synchronized (lock) {
            // Testing running under the same lock that quit uses means a task is either queued
            // before the drain starts or posted directly, so none is left behind in the deque.
            if (running.get()) {
                taskQueue.offer(task);
            } else {
                mainHandler.post(task);
            }
        }
    }

    /**
     * Marker type: tasks that implement it are posted to the main looper during the drain rather
     * than run on the worker thread.
     */
    interface MainThreadTask extends Runnable {}
}
