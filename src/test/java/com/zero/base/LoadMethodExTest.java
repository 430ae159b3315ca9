package com.zero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMethodExTest {

    @Test
    public void callsNamedMethodOnObjectOrFreshInstance() {
        assertEquals("ABC", LoadMethodEx.Load(null, "concat", new Object[]{"C"}, "AB"));
        assertEquals(Boolean.FALSE, LoadMethodEx.Load("java.util.ArrayList", "contains", new Object[]{"x"}, null));
        assertEquals(0, LoadMethodEx.Load("java.util.ArrayList", "size", new Object[]{}, "ignored"));
    }

    @Test
    public void unknownMethodGivesNull() {
        assertNull(LoadMethodEx.Load(null, "noSuchMethod", new Object[]{}, "text"));
    }

    @Test
    public void classThatCannotBeMadeGivesNull() {
        assertNull(LoadMethodEx.Load("com.example.NoSuchClass", "size", new Object[]{}, null));
        assertNull(LoadMethodEx.Load("java.lang.Integer", "intValue", new Object[]{}, null));
        assertNull(LoadMethodEx.Load("java.io.InputStream", "markSupported", new Object[]{}, null));
    }
}
