/*
 * Stand-in for the hidden-string decoder. Every StringDecoder.decode(...) in the code is a hidden
 * constant; this stand-in decodes nothing and returns "" for each of them.
 */
package com.decoder;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
