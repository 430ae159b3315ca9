package com.fenterex;

import java.util.Locale;

/**
 * One type chunk of the resource table: the values of one resource type for one configuration
 * (locale), indexed by entry number; a missing entry is null.
 */
public class ResourceEntry {
    private final Locale locale;
    private final ResourceValue[] values;

    public ResourceEntry(Locale locale, ResourceValue[] values) {
        this.locale = locale;
        this.values = values;
    }

    public Locale getLocale() {
        return locale;
    }

    public ResourceValue getValue(int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }
}
