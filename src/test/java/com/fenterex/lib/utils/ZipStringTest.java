package com.fenterex.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipStringTest {

    @Test
    public void zipStringRoundTripsAndGivesEmptyOnGarbage() {
        String json = "[{\"account\":\"中文\"}]";
        assertEquals(json, ZipString.zipString2Json(ZipString.json2ZipString(json)));
        assertEquals("", ZipString.zipString2Json("not zipped"));
    }
}
