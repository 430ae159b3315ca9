package com.fenterex;

public class TimestampedCount {

    private long timestamp;
    private int count;

    public TimestampedCount(int count,long timestamp) {
        this.count = count;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
    public int getCount() {
        return count;
    }
}
