/*
 * Counts active play time in whole seconds and reports it to the server as an action-count event.
 * A single background thread ticks every second from construction onward, but seconds grows only
 * while start() has set the running flag; stop() pauses the count without resetting it.
 */
package com.fenterex.lib.utils;

import com.fenterex.AppConfig;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.bean.ActionCountEvent;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.HttpManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayTimeCounter {
    public AtomicInteger seconds = new AtomicInteger();
    final AtomicBoolean running = new AtomicBoolean();
    private static final ThreadFactory threadFactory = Executors.defaultThreadFactory();
    private static class SingletonHolder {
        private static final PlayTimeCounter INSTANCE = new PlayTimeCounter();
    }

    public static PlayTimeCounter getInstance() {
        return PlayTimeCounter.SingletonHolder.INSTANCE;
    }

    private PlayTimeCounter() {
        // 运行中时每秒累加一次
        Executors.newSingleThreadScheduledExecutor(threadFactory)
                .scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        if(running.get()) seconds.incrementAndGet();
                    }
                }, 0, 1, TimeUnit.SECONDS);
    }

    public void start() {
        running.set(true);
    }

    public void stop() {
        running.set(false);
    }
    public void uploadPlayTime(int gameId){
        if(CoreData.getInstance().getContext() == null || GameCore.sdkapi == null)
            return;
        int secs = seconds.get();
        // Totals of 10 seconds or less are not sent and keep accumulating; at 11 the event carries
        // 11 and getAndSet(0) resets the counter, so ticks landing between the read and the reset
        // are still included in the amount.
        if(secs > 10){
            ActionCountEvent actionCountEvent = new ActionCountEvent().setText(GameCore.getUserId(CoreData.getInstance().getContext()))
                    .setCount(gameId)
                    .setAmount(seconds.getAndSet(0));
            HttpManager.getInstance().postCommon(CoreData.getInstance().getContext(), AppConfig.activeFragmentPath + actionCountEvent.getEid(), actionCountEvent.toJSONObject(), true);
        }

    }

}
