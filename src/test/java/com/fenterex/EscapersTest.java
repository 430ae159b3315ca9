package com.fenterex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EscapersTest {

    @Test
    public void escapesTextAndTurnsItBackThroughTheLookupTable() {
        CharSequenceTranslator escaper = new CompositeTranslator(
                new LookupTranslator(new String[][]{{"&", "&amp;"}, {"<", "&lt;"}}),
                new SurrogateCharEscapes(),
                NumericEntityEncoder.create(0x7f, Integer.MAX_VALUE));
        // a lone surrogate is dropped; a pair is one code point, written as one entity
        String escaped = escaper.translate("a<b & é\uD800 \uD83D\uDE00!");
        assertEquals("a&lt;b &amp; &#233; &#128512;!", escaped);

        CharSequenceTranslator unescaper = new LookupTranslator(new String[][]{
                {"&amp;", "&"}, {"&lt;", "<"}, {"&#233;", "é"}, {"&#128512;", "\uD83D\uDE00"}});
        assertEquals("a<b & é \uD83D\uDE00!", unescaper.translate(escaped));
    }
}
