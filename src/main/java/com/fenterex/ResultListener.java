package com.fenterex;

/**
 * Receives the events of a parsed binary XML document.
 */
public interface ResultListener {
    void dispatch(ResultSink result);

    void dispatch(KeyValue result);

    void dispatch(DataEvent result);

    void dispatch(Mapping result);
}
