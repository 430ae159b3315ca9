package com.fenterex;

import java.io.Writer;

/**
 * An escaper that looks at one code point at a time: {@link #escape} writes its replacement (or
 * nothing) and returns true when it handled the code point.
 */
abstract class EscapeBase extends CharSequenceTranslator {

    @Override
    public final int translate(final CharSequence input, final int index, final Writer out) {
        return escape(Character.codePointAt(input, index), out) ? 1 : 0;
    }

    public abstract boolean escape(int codePoint, Writer out);
}
