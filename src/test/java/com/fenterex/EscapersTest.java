package com.fenterex;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class EscapersTest {

    /** Walks the text as a caller does: what no translator handles is copied through. */
    private static String run(CharSequenceTranslator translator, String input) {
        StringWriter out = new StringWriter();
        int pos = 0;
        while (pos < input.length()) {
            int consumed = translator.translate(input, pos, out);
            if (consumed == 0) {
                out.write(new String(Character.toChars(input.codePointAt(pos))));
                consumed = 1;
            }
            for (int i = 0; i < consumed && pos < input.length(); i++) {
                pos += Character.charCount(input.codePointAt(pos));
            }
        }
        return out.toString();
    }

    @Test
    public void escapesTextAndTurnsItBackThroughTheLookupTable() {
        CharSequenceTranslator escaper = new CompositeTranslator(
                new LookupTranslator(new String[][]{{"&", "&amp;"}, {"<", "&lt;"}}),
                new SurrogateCharEscapes(),
                NumericEntityEncoder.create(0x7f, Integer.MAX_VALUE));
        // a lone surrogate is dropped; a pair is one code point, written as one entity
        String escaped = run(escaper, "a<b & é\uD800 \uD83D\uDE00!");
        assertEquals("a&lt;b &amp; &#233; &#128512;!", escaped);

        CharSequenceTranslator unescaper = new LookupTranslator(new String[][]{
                {"&amp;", "&"}, {"&lt;", "<"}, {"&#233;", "é"}, {"&#128512;", "\uD83D\uDE00"}});
        assertEquals("a<b & é \uD83D\uDE00!", run(unescaper, escaped));
    }
}
