package com.fenterex.lib.utils;

class DoneWaiter implements Runnable {
    DoneWaiter(DeviceInfoStore parent) {
        this.store = parent;
    }

    private final DeviceInfoStore store;

    @Override
    public void run() {
        try {
            DeviceInfoStore.getFuture(store).wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        while (!DeviceInfoStore.getFuture(store).isDone()) {
        }
        store.onFinished();
    }
}
