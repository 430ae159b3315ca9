package com.fenterex;

/**
 * Header of a type-spec chunk (type 0x0202); the code is the resource type id it describes.
 */
public class TraceNameCode extends Progress {

    private short code;

    public TraceNameCode(int headerSize, long chunkSize) {
        super(0x0202, headerSize, chunkSize);
    }

    public short getCode() {
        return code;
    }
}
