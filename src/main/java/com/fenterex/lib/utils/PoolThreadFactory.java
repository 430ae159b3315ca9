package com.fenterex.lib.utils;

import com.decoder.StringDecoder;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable command) {
        return new Thread(command, StringDecoder.decode(new byte[]{}, new byte[]{}) + counter.getAndIncrement());
    }
}
