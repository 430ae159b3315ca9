/*
 * Holds one attribute's prefix, namespace, name and value. The value is either a plain string or
 * an AttributeValue that must be resolved. resolve prefers the plain string and falls back to
 * resolving the AttributeValue against a ResourceResolver and locale. When neither is set it
 * returns an empty string. TypeNames maps attribute ids to names.
 */
package com.fenterex;

import java.util.Locale;
import java.util.Map;

public class Property {
    private String prefix;
    private String namespace;
    private String name;
    private String value;
    private AttributeValue attributeValue;

    @Override
    public String toString() {
        // Shows only name and namespace; prefix and value are left out.
        return "Attribute{" +
                "name='" + name + '\'' +
                ", namespace='" + namespace + '\'' +
                '}';
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public String resolve(ResourceResolver resolver, Locale locale) {
        // A plain value wins even when an AttributeValue is also set.
        if (value != null) return value;
        if (attributeValue != null) return attributeValue.resolve(resolver, locale);
        return "";
    }

    public void setAttributeValue(AttributeValue attributeValue) {
        this.attributeValue = attributeValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AttributeValue getAttributeValue() {
        return attributeValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static class TypeNames {
        private static final Map<Integer, String> names = ResourceNames.buildAttributeNames();

        public static String lookup(long typeId) {
            // The id is narrowed to int before lookup. On a miss the hex form is returned, for
            // example 0x1010000 gives "1010000".
            String s = names.get((int) typeId);
            if (s == null)
                return "" + java.lang.Long.toHexString(typeId);
            return s;
        }
    }
}
