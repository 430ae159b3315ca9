/*
 * Holds a name, a value and a 16-bit code.
 */
package com.fenterex;

public class NamedCode {
    private short code;
    private String name;
    private String value;

    public int getCode() {
        // The code is stored as a short, and masking with 65535 reads it back unsigned:
        // setCode(65535) returns 65535 rather than -1, and setCode(65536) returns 0.
        return 65535 & this.code;
    }

    public void setCode(int i) {
        this.code = (short) i;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
