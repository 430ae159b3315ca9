/*
 * A Progress built straight from current, total and type values, adding nothing.
 */
package com.fenterex;

public class SimpleProgress extends Progress {

    public SimpleProgress(int cur, int total, long type) {
        super(cur, total, type);
    }

}
