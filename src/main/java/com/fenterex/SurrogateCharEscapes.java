/*
 * Reports true and writes nothing for any UTF-16 surrogate from 0xD800 to 0xDFFF. For example
 * 0xD83D gives true and 0x41 gives false.
 */
package com.fenterex;

import java.io.Writer;

class SurrogateCharEscapes extends EscapeBase {

    @Override
    public boolean escape(int ch, Writer writer) {
        if (ch >= 0xd800 && ch <= 0xdfff) {
            return true;
        }
        return false;
    }
}
