package com.fenterex;

/**
 * The OAID is unavailable on this device, or reading it failed; handed to {@link ResultCallback#onError}.
 */
public class OaidException extends RuntimeException {

    public OaidException(String message) {
        super(message);
    }

    public OaidException(Throwable cause) {
        super(cause);
    }
}
