package com.fenterex;

/**
 * XML event: the end of a namespace (prefix = key, uri = value) that a {@link KeyValue} started.
 */
public class Mapping extends KeyValue {
}
