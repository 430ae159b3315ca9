package com.fenterex;

/**
 * XML event: an element starts.
 */
public class ResultSink {
}
