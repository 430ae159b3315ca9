/*
 * Wraps one mutable long that callers set through setValue.
 */
package com.fenterex;

public class LongHolder {

    private long value;

    @Override
    public String toString() {
        return null;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
