package com.fenterex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One package of the resource table: its type specs and type chunks, by type id.
 */
public class ResourceProvider {
    private final short id;
    private final Map<Short, TypeSpec> typeSpecs = new HashMap<>();
    private final Map<Short, List<ResourceEntry>> entries = new HashMap<>();

    public ResourceProvider(short id) {
        this.id = id;
    }

    public short getId() {
        return id;
    }

    public TypeSpec findTypeSpec(short typeId) {
        return typeSpecs.get(typeId);
    }

    public List<ResourceEntry> findEntries(short typeId) {
        return entries.get(typeId);
    }
}
