package com.fenterex.lib.utils;

class DoneWaiter implements Runnable {
    DoneWaiter(Downloader parent) {
        this.store = parent;
    }

    private final Downloader store;

    @Override
    public void run() {
        try {
            store.downloadTask.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        while (!store.downloadTask.isDone()) {
        }
        store.restart();
    }
}
