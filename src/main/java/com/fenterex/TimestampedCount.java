/*
 * Holds an int index and a long offset, both set by the constructor; with no setters, neither can
 * change afterwards.
 */
package com.fenterex;

public class TimestampedCount {

    private long offset;
    private int index;

    public TimestampedCount(int index,long offset) {
        this.index = index;
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
    public int getIndex() {
        return index;
    }
}
