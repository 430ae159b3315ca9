package com.fenterex.lib.utils;

class CounterRunnable implements Runnable {
    CounterRunnable(PlayTimeCounter owner) {
        this.owner = owner;
    }

    final PlayTimeCounter owner;

    @Override
    public void run() {
        if (owner.running.get()) {
            owner.seconds.incrementAndGet();
        }
    }
}
