package com.decoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    @Test
    public void bodyEncodingRoundTripsAndRejectsGarbage() {
        String body = "{\"name\":\"中文 & ü\"}";
        assertEquals(body, StringDecoder.decrypt(0, StringDecoder.encrypt(0, body)));
        assertEquals(StringDecoder.encrypt(0, body), StringDecoder.encode(0, body));
        assertEquals("", StringDecoder.decrypt(0, "%%%"));
    }
}
