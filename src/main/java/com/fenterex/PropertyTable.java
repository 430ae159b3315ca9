/*
 * Holds a fixed number of properties, placed by index and found by name, with helpers that read a
 * property's value as a Long or a boolean.
 */
package com.fenterex;

public class PropertyTable
{
    private final Property[] properties;

    public PropertyTable(int propertyCount) {this.properties = new Property[propertyCount];}

    /**
     * Scans slots in index order and returns the first property whose name equals the argument, or
     * null.
     */
    public Property findProperty(String name) {
        for(Property prop: this.properties){
            if(prop.getName().equals(name)){
                return prop;
            }
        }
        return null;
    }

    public void setProperty(int index, Property property) {
        this.properties[index] = property;
    }

    public Property[] getProperties() {
        return this.properties;
    }


    public Long getLong(final String name)
    {
        final Property property = this.findProperty(name);
        final String value = property == null ? null : property.getValue();
        if (value == null) return null;
        return value.startsWith("") ?
                Long.valueOf(value.substring(2), 16) :
                Long.valueOf(value);
    }


    /**
     * A missing property or null value gives the default; otherwise Boolean.parseBoolean makes
     * only "true" in any letter case true, so "yes" gives false.
     */
    public boolean getBoolean(final String name, final boolean defaultValue)
    {
        final Property property = this.findProperty(name);
        final String value = property == null ? null : property.getValue();
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
