/*
 * Adds nothing to Progress; the constructor passes all three values through unchanged.
 */
package com.fenterex;

public class WorkerPool extends Progress
{
    public WorkerPool(int pointTotal, int pointsCompleted, long currentTimeInMillis)
    {
        super(pointTotal, pointsCompleted, currentTimeInMillis);
    }
}
