/*
 * Abstract AsyncTask base whose background work yields a com.fenterex.HttpResult. startTask sets a
 * per-instance started flag and then runs the task on a shared executor through a reflectively
 * found two-argument AsyncTask method, falling back to plain execute(). The shared executor is
 * built at most once under a lock: it is a static Executor field read from AsyncTask if one is
 * available, otherwise a ThreadPoolExecutor. onPreExecute throws unless started is set, so
 * startTask must be the entry point.
 */
package com.fenterex.lib.http;

import android.os.AsyncTask;
import android.util.Log;

import com.decoder.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HttpTask extends AsyncTask<String, Integer, com.fenterex.HttpResult> {

    /**
     * Decoded once at class load and shared by every log call here.
     */
    private static final String logTag = StringDecoder.decode(new byte[]{}, 
        new byte[]{});

    private static final Object lock = new Object();
    /**
     * Volatile so that the unlocked read in getExecutor sees an executor fully assigned under the
     * lock.
     */
    private static volatile Executor sExecutor;

    /**
     * Capacity 10: with 5 core threads, up to 10 tasks wait here before extra threads start, up to
     * 128 threads in all.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Counter added to the thread name prefix; the first thread gets suffix 1.
        private final AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[]{}, 
                new byte[]{}) + threadCount.incrementAndGet());
        }
    };

    /**
     * Stays null if no method matches, which sends startTask to its execute() fallback.
     */
    private static Method executeOnExecutorMethod;

    // Looks up AsyncTask's two-argument (Executor, array) method by reflection
    static {
        for (Method m : AsyncTask.class.getMethods()) {
            if (StringDecoder.decode(new byte[]{}, 
                new byte[]{}).equals(m.getName())) {
                Class<?>[] p = m.getParameterTypes();
                // The second parameter only has to be an array, which fits a varargs parameter.
                if (p.length == 2 && p[0] == Executor.class && p[1].isArray()) {
                    executeOnExecutorMethod = m;
                    break;
                }
            }
        }
    }

    //<!-- 方法 定义处 开始 -->
    //<!-- 定义方法 分区 开始 -->

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // Reads a static Executor field of AsyncTask by reflection; null if unavailable
    private static Executor getPlatformExecutor() {
        try {
            // getField sees only public fields, and get(null) reads a static value.
            Field f = AsyncTask.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object result = f.get(null);
            if (result == null) {
                return null;
            }

            // A non-null value that is not an Executor falls through to null.
            if (result instanceof Executor) {
                return (Executor) result;
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        return null;
    }

    private static Executor getExecutor() {
        synchronized (lock) {
            if (sExecutor == null) {
                Executor e = getPlatformExecutor();
                if (e == null) {
                    // Idle threads beyond the 5 core threads end after one second.
                    e = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
                }
                // Once assigned, the executor is never replaced.
                sExecutor = e;
            }
        }
        return sExecutor;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(logTag, StringDecoder.decode(new byte[]{}, 
            new byte[]{}));

        // A task started with execute() directly, without startTask, fails here.
        if (!started) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 
            new byte[]{}));
        }
    }

    //<!-- 定义方法 分区 结束 -->

    //<!-- 定义成员 分区 开始 -->

    private boolean started = false;

    //<!-- 定义成员 分区 结束 -->

    // 启动异步加载
    public com.fenterex.lib.http.HttpTask startTask() {
        // Set before dispatch because onPreExecute runs on this thread during the call below and
        // checks the flag.
        started = true;
        try {
            if (executeOnExecutorMethod != null) {
                // The (Object) null cast passes null as the params array itself, not as an array
                // holding null.
                executeOnExecutorMethod.invoke(this, getExecutor(), (Object) null);
                return this;
            }
        } catch (InvocationTargetException ignored) {
            ignored.printStackTrace();
        } catch (IllegalAccessException ignored) {
            ignored.printStackTrace();
        }
        // Falls back to the default execute when the reflective call is unavailable or failed
        this.execute();
        return this;
    }

    /**
     * Not an override: it hands the result to AsyncTask's onPostExecute and then logs.
     */
    protected void handlePostExecute(com.fenterex.HttpResult result) {
        super.onPostExecute(result);
        Log.d(logTag, StringDecoder.decode(new byte[]{}, 
            new byte[]{}));
    }

}
