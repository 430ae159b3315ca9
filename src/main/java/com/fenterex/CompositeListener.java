/*
 * Forwards each result to every listener in the array, in array order, for all four result types.
 * A listener that throws ends that dispatch, so the listeners after it get nothing.
 */
package com.fenterex;

public class CompositeListener implements ResultListener {

    public ResultListener[] resultListeners;

    /**
     * Keeps the varargs array itself, not a copy, so later writes into a caller's array change who
     * is notified. An empty array makes every dispatch a no-op.
     */
    public CompositeListener(ResultListener... resultListeners) {
        this.resultListeners = resultListeners;
    }


    @Override
    public void dispatch(ResultSink result) {
        for (ResultListener resultListener : resultListeners) {
            resultListener.dispatch(result);
        }
    }

    @Override
    public void dispatch(KeyValue result) {
        for (ResultListener resultListener : resultListeners) {
            resultListener.dispatch(result);
        }
    }

    @Override
    public void dispatch(DataEvent result) {
        for (ResultListener resultListener : resultListeners) {
            resultListener.dispatch(result);
        }
    }

    @Override
    public void dispatch(Mapping result) {
        for (ResultListener resultListener : resultListeners) {
            resultListener.dispatch(result);
        }
    }
}
