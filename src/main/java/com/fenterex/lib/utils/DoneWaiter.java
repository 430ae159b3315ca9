/*
 * Waits on the downloader's task, spins until that task reports done, then calls restart on the
 * downloader.
 */
package com.fenterex.lib.utils;

class DoneWaiter implements Runnable {
    DoneWaiter(Downloader parent) {
        this.downloader = parent;
    }

    private final Downloader downloader;

    @Override
    public void run() {
        try {
            downloader.downloadTask.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        while (!downloader.downloadTask.isDone()) {
        }
        downloader.restart();
    }
}
