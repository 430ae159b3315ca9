package com.fenterex;

/**
 * Unchecked error of the resource-table reader (an unexpected chunk).
 */
public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
