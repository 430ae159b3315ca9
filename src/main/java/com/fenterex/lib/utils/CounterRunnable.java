package com.fenterex.lib.utils;

class CounterRunnable implements Runnable {
    CounterRunnable(ResourceUtils owner) {
        this.owner = owner;
    }

    final ResourceUtils owner;

    @Override
    public void run() {
        if (ResourceUtils.getEnabled(owner).get()) {
            owner.counter.incrementAndGet();
        }
    }
}
