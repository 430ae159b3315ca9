/*
 * Mutable key and value pair with no null checks; toString joins them as key=value, so key a with
 * value 1 prints a=1.
 */
package com.fenterex;

public class KeyValue
{
    @Override
    public String toString() {
        return key + "=" + value;
    }

    public String getValue()
    {
        return value;
    }
    public void setValue(String value)
    {
        this.value = value;
    }
    private String value;
    public String getKey()
    {
        return key;
    }
    public void setKey(String key)
    {
        this.key = key;
    }
    private String key;
}
