/*
 * Fixed-length string array indexed from 0, with every slot null until set; an index outside the
 * length given to the constructor throws ArrayIndexOutOfBoundsException.
 */
package com.fenterex;

public class StringArray {

    public StringArray(int len) {
        values = new String[len];
    }

    private final String[] values;

    public String getValue(int index) {
        return values[index];
    }

    public void setValue(int index,String value) {
        values[index] = value;
    }
}
