package com.fenterex;

import java.io.Writer;

class SurrogateCharEscapes extends EscapeBase {

    @Override
    public boolean shouldEscape(int ch, Writer writer) {
        if (ch >= 0xd800 && ch <= 0xdfff) {
            return true;
        }
        return false;
    }
}
