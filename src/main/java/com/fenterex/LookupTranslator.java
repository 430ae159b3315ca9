/*
 * Translates text by replacing the longest key from a fixed table that matches at a given
 * position. The constructor stores each pair's first element as the key and its second as the
 * replacement, and it records the shortest and longest key lengths. translate tries substrings
 * from the longest allowed length down to the shortest and writes the first replacement it finds.
 * It returns the number of input characters consumed, or 0 when nothing matches.
 */
package com.fenterex;

import java.io.Writer;
import java.util.HashMap;

class LookupTranslator extends CharSequenceTranslator {

    private final HashMap<String, CharSequence> lookup = new HashMap<String, CharSequence>();
    
    private final int minLength;
    
    private final int maxLength;

    public LookupTranslator(final CharSequence[]... lookup) {
        // With a null or empty argument, min stays Integer.MAX_VALUE and max stays 0, so
        // translate's loop never runs and it returns 0.
        int _minLength = Integer.MAX_VALUE;
        int _maxLength = 0;
        if (lookup != null) {
            for (final CharSequence[] seq : lookup) {
                // A later pair with the same key overwrites the earlier one.
                this.lookup.put(seq[0].toString(), seq[1]);
                final int sz = seq[0].length();
                if (sz < _minLength) {
                    _minLength = sz;
                }
                if (sz > _maxLength) {
                    _maxLength = sz;
                }
            }
        }
        this.minLength = _minLength;
        this.maxLength = _maxLength;
    }

    @Override
    public int translate(final CharSequence input, final int index, final Writer out) {
        try {
            int max = maxLength;
            // Example: maxLength 4, input length 10, index 8 gives max 2, so only keys of length 2
            // down to minLength are tried.
            if (index + max > input.length()) {
                max = input.length() - index;
            }
            for (int i = max; i >= minLength; --i) {
                final CharSequence subSeq = input.subSequence(index, index + i);
                final CharSequence result = lookup.get(subSeq.toString());
                if (result != null) {
                    out.write(result.toString());
                    return i;
                }
            }
            return 0;
        } catch (Throwable thrown) {
            // Lets an IOException from the writer escape unchanged through a method that declares
            // no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the writer without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
