package com.fenterex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the comment of a ZIP file (an APK) from its end-of-central-directory record.
 */
class ZipCommentReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xFFFF;

    /**
     * @return the comment, "" when the file has none
     * @throws ResourceException when the file has no end-of-central-directory record
     */
    static String readComment(File zip) throws IOException, ResourceException {
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            long length = file.length();
            int tailSize = (int) Math.min(length, EOCD_SIZE + MAX_COMMENT_SIZE);
            byte[] tail = new byte[tailSize];
            file.seek(length - tailSize);
            file.readFully(tail);
            ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            // the record is the last one whose comment fits in the file; bytes may follow it (a trailer)
            for (int pos = tailSize - EOCD_SIZE; pos >= 0; pos--) {
                if (buffer.getInt(pos) == EOCD_SIGNATURE) {
                    int commentLength = buffer.getShort(pos + 20) & 0xFFFF;
                    if (pos + EOCD_SIZE + commentLength <= tailSize) {
                        return new String(tail, pos + EOCD_SIZE, commentLength, StandardCharsets.UTF_8);
                    }
                }
            }
        }
        throw new ResourceException("No ZIP end of central directory in " + zip);
    }
}
