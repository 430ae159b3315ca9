package com.fenterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class ResourceTableTest {

    /** A string-pool chunk (header, offsets, strings) followed by a marker int. */
    private static ByteBuffer pool(boolean utf8, String... strings) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteBuffer offsets = ByteBuffer.allocate(4 * strings.length).order(ByteOrder.LITTLE_ENDIAN);
        for (String s : strings) {
            offsets.putInt(data.size());
            byte[] bytes = s.getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE);
            if (utf8) {
                data.write(s.length());
                data.write(bytes.length);
            } else {
                data.write(s.length());
                data.write(0);
            }
            data.write(bytes, 0, bytes.length);
            data.write(0);
            if (!utf8) data.write(0);
        }
        int stringsStart = 28 + offsets.capacity();
        int chunkSize = stringsStart + data.size();
        ByteBuffer buffer = ByteBuffer.allocate(chunkSize + 4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) 1).putShort((short) 28).putInt(chunkSize)
                .putInt(strings.length).putInt(0).putInt(utf8 ? 0x100 : 0).putInt(stringsStart).putInt(0)
                .put(offsets.array()).put(data.toByteArray()).putInt(0x7e57);
        buffer.flip();
        return buffer;
    }

    /** Reads the chunk header and the string pool as the table reader does. */
    private static StringArray readPool(ByteBuffer buffer) {
        Progress chunk = new Progress(buffer.getShort(), buffer.getShort(), buffer.getInt());
        ChunkParser.checkChunkType(1, chunk.getChunkType());
        TimedValue header = new TimedValue(chunk.getHeaderSize(), chunk.getHeaderSize() + chunk.getRemaining());
        header.setStringCount(buffer.getInt());
        header.setStyleCount(buffer.getInt());
        header.setFlags(buffer.getInt());
        header.setStringsStart(buffer.getInt());
        buffer.getInt();
        StringArray strings = ChunkParser.readStringTable(buffer, header);
        assertEquals("ends at the chunk's end", 0x7e57, buffer.getInt());
        return strings;
    }

    private static AttributeValue value(int type, int data, StringArray strings) {
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) 8).put((byte) 0).put((byte) type).putInt(data).flip();
        return ChunkParser.readValue(buffer, strings);
    }

    @Test
    public void readsStringPoolsAndTypedValues() {
        StringArray utf8 = readPool(pool(true, "app", "名字"));
        StringArray utf16 = readPool(pool(false, "app", "名字"));
        assertArrayEquals(new String[]{"app", "名字"}, new String[]{utf8.getValue(0), utf8.getValue(1)});
        assertArrayEquals(new String[]{"app", "名字"}, new String[]{utf16.getValue(0), utf16.getValue(1)});
        assertThrows(SdkException.class, () -> readPool(ByteBuffer.wrap(new byte[]{2, 0, 8, 0, 8, 0, 0, 0})));

        assertEquals("名字", value(3, 1, utf8).resolve(null, Locale.US));
        assertEquals("#ff112233", value(28, 0xff112233, utf8).resolve(null, Locale.US));
        assertEquals("#112233", value(29, 0xff112233, utf8).resolve(null, Locale.US));
        assertEquals("16.0dp", value(5, (16 << 8) | 1, utf8).resolve(null, Locale.US));
        assertEquals("true", value(18, -1, utf8).resolve(null, Locale.US));
        assertEquals("42", value(16, 42, utf8).resolve(null, Locale.US));
    }

    @Test
    public void namespaceRegistryLooksUpByKey() {
        KeyValue start = new KeyValue();
        start.setKey("android");
        start.setValue("http://schemas.android.com/apk/res/android");
        KeyValueList namespaces = new KeyValueList();
        namespaces.add(start);
        assertEquals(start.getValue(), namespaces.getValue("android"));
    }

    @Test
    public void otherLanguageRanksBelowDefaultLocale() {
        int other = LocaleMatcher.matchScore(Locale.CHINA, Locale.FRENCH);
        assertTrue(other < LocaleMatcher.matchScore(Locale.CHINA, LocaleMatcher.EMPTY_LOCALE));
        assertTrue(other <= LocaleMatcher.matchScore(Locale.CHINA, Locale.TAIWAN));
    }
}
