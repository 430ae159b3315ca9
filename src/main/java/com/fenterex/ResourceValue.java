package com.fenterex;

/**
 * One value of a resource-table entry: its key name and its typed value.
 */
public class ResourceValue {
    private final String key;
    private final AttributeValue attributeValue;

    public ResourceValue(String key, AttributeValue attributeValue) {
        this.key = key;
        this.attributeValue = attributeValue;
    }

    public String getKey() {
        return key;
    }

    public AttributeValue getAttributeValue() {
        return attributeValue;
    }
}
