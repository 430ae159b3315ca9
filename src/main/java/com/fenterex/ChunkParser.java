package com.fenterex;

import android.util.TypedValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChunkParser {
    public static Charset utf8;

    static {
        utf8 = StandardCharsets.UTF_8;
    }

    private static int readCompactInt(ByteBuffer raw) {
        int size = (short) (raw.get() & 0xFF);

        if ((size & 0x80) != 0) {
            size = ((size & 0x7f) << 8) + (short) (raw.get() & 0xFF);
        }

        return size;
    }

    public static AttributeValue readValue(ByteBuffer buffer, StringArray stringArray) {
        buffer.getShort();
        buffer.get();
        int data = -1;
        short type = (short)(buffer.get() & 0xFF);

        switch (type) {
            case TypedValue.TYPE_NULL:
                return AttributeValue.NullValue.INSTANCE;
            case TypedValue.TYPE_REFERENCE:
                data = buffer.getInt();
                return new AttributeValue.ResourceReference(data);
            case TypedValue.TYPE_STRING:
                data = buffer.getInt();
                return data >= 0 ? new AttributeValue.StringValue(data, stringArray) : null;
            case TypedValue.TYPE_DIMENSION:
                data = buffer.getInt();
                return new AttributeValue.DimensionValue(data);
            case TypedValue.TYPE_FRACTION:
                data = buffer.getInt();
                return new AttributeValue.FractionValue(data);
            case TypedValue.TYPE_INT_DEC:
                data = buffer.getInt();
                return new AttributeValue.DecimalValue(data);
            case TypedValue.TYPE_INT_HEX:
                data = buffer.getInt();
                return new AttributeValue.HexValue(data);
            case TypedValue.TYPE_INT_BOOLEAN:
                data = buffer.getInt();
                return new AttributeValue.BooleanValue(data);
            case TypedValue.TYPE_INT_COLOR_ARGB8:
            case TypedValue.TYPE_INT_COLOR_ARGB4:
                data = buffer.getInt();
                return new AttributeValue.ColorValue(data, 8);
            case TypedValue.TYPE_INT_COLOR_RGB8:
            case TypedValue.TYPE_INT_COLOR_RGB4:
                data = buffer.getInt();
                return new AttributeValue.ColorValue(data, 6);
            default:
                data = buffer.getInt();
                return new AttributeValue.RawValue(data, type);
        }
    }

    public static StringArray readStringTable(ByteBuffer buffer, TimedValue chunkHeader) {
        long chunkHeadOffset = buffer.position();
        int count = chunkHeader.getStringCount();

        int[] offsets = new int[count];
        if (chunkHeader.getStringCount() > 0) {
            for (int offCount = 0; offCount < chunkHeader.getStringCount(); offCount++) {
                offsets[offCount] = (int) (buffer.getInt() & 0xFFFFFFFFL);
            }
        }

        boolean isUTF8 = (chunkHeader.getFlags() & 0x100L) != 0;
        long stringDataPadding = chunkHeader.getStringsStart() - chunkHeader.getHeaderSize();
        long stringDataOffset = chunkHeadOffset + stringDataPadding;
        int paddingSize = DensityUtils.toInt(stringDataOffset);
        buffer.position(paddingSize);

        TimestampedCount[] strings = new TimestampedCount[count];

        for (int offCount = 0; offCount < count; offCount += 1) {
            strings[offCount] = new TimestampedCount(offCount, stringDataOffset + DensityUtils.toInt(offsets[offCount]));
        }

        long lastOffset = -1L;
        String lastEntry = null;
        StringArray stringArray = new StringArray(chunkHeader.getStringCount());
        for (int entryIdx = 0; entryIdx < count; entryIdx += 1) {
            TimestampedCount entryHeader = strings[entryIdx];
            if (entryHeader.getOffset() == lastOffset) {
                stringArray.setValue(entryHeader.getIndex(), lastEntry);
            } else {
                buffer.position(DensityUtils.toInt(entryHeader.getOffset()));
                lastOffset = entryHeader.getOffset();
                if (isUTF8) {
                    readCompactInt(buffer);
                    int byteSize = readCompactInt(buffer);
                    byte[] bytes = new byte[byteSize];
                    buffer.get(bytes);
                    lastEntry = new String(bytes, utf8);
                    buffer.get();
                } else {
                    int size = buffer.getShort() & 0xFFFF;
                    if ((size & 0x8000) != 0) {
                        size = ((size & 0x7fff) << 16) + (0xFFFF & buffer.getShort());
                    }
                    StringBuilder stringBuilder = new StringBuilder(size);
                    for (int i = 0; i < size; i += 1) {
                        stringBuilder.append(buffer.getChar());
                    }
                    lastEntry = stringBuilder.toString();

                    buffer.getShort();
                }
                stringArray.setValue(entryHeader.getIndex(), lastEntry);
            }
        }
        buffer.position(DensityUtils.toInt(chunkHeadOffset + chunkHeader.getRemaining()));
        return stringArray;
    }

    public static String readString(ByteBuffer buffer, int length) {
        StringBuilder stringBuilder = new StringBuilder(length);
        for (int offset = 0; offset < length; offset += 1) {
            stringBuilder.append(buffer.getChar());
        }
        String result = stringBuilder.toString();
        for (int offset = 0; offset < result.length(); offset += 1) {
            if (result.charAt(offset) == '\u0000') {
                return result.substring(0, offset);
            }
        }
        return result;
    }

    public static void checkChunkType(int expected, int actual) {
        if (expected != actual) {
            throw new SdkException("Expect chunk type:" + Integer.toHexString(expected) + ", but got:" + Integer.toHexString(actual));
        }
    }
}
