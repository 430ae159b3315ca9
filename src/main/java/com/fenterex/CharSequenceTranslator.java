package com.fenterex;

import java.io.Writer;

/**
 * Base of the text escapers: {@link #translate(CharSequence, int, Writer)} handles the text at one
 * position and says how many code points it consumed (0 = not handled).
 */
abstract class CharSequenceTranslator {

    public abstract int translate(CharSequence input, int index, Writer out);
}
