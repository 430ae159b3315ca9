package com.fenterex;

/**
 * XML event: an element ends.
 */
public class DataEvent {
}
