/*
 * Describes a field type by a short code taken from a TraceNameCode, with a name and a values
 * array filled later by setters.
 */
package com.fenterex;

/**
 * 字段类型规范
 */
public class TypeSpec {

    /**
     * 字段名称/类型名称
     */
    private String name;

    /**
     * 字段编码
     */
    private short code;

    private long[] values;

    @Override
    public String toString() {
        return "TypeSpec{" +
                "name='" + this.name + "" +
                (int) this.code +
                '}';
    }

    public TypeSpec(TraceNameCode traceNameCode) {
        this.code = traceNameCode.getCode();
    }

    public String getName() {
        return name;
    }

    public short getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(long[] values) {
        this.values = values;
    }

    /**
     * Needs setValues first; checks only the upper bound, so with three values an index of 2
     * passes and 3 fails.
     */
    public boolean isIndexValid(int index) {
        return index < values.length;
    }
}
