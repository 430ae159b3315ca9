package com.fenterex;

import java.io.StringWriter;
import java.io.Writer;

/**
 * Base of the text escapers: {@link #translate(CharSequence, int, Writer)} handles the text at one
 * position and says how many code points it consumed (0 = not handled, copied through as it is).
 */
abstract class CharSequenceTranslator {

    public abstract int translate(CharSequence input, int index, Writer out);

    public final String translate(final CharSequence input) {
        if (input == null) {
            return null;
        }
        final StringWriter out = new StringWriter(input.length() * 2);
        int pos = 0;
        while (pos < input.length()) {
            int consumed = translate(input, pos, out);
            if (consumed == 0) {
                final int cp = Character.codePointAt(input, pos);
                out.write(Character.toChars(cp), 0, Character.charCount(cp));
                consumed = 1;
            }
            for (int i = 0; i < consumed && pos < input.length(); i++) {
                pos += Character.charCount(Character.codePointAt(input, pos));
            }
        }
        return out.toString();
    }
}
