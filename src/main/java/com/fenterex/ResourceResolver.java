/*
 * Finds every value for a packed resource id among registered providers, one provider per package
 * id. resolve splits the id into package, type and entry index, then looks up the provider, its
 * type spec and its entries. It collects each entry's value at that index, skipping missing values
 * and values that refer back to the same id. A missing provider, spec or entry list, or an invalid
 * index, yields an empty list instead of null.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceResolver {

    public static Map<Integer, String> typeNames = ResourceNames.buildTypeNames();

    private final Map<Short, ResourceProvider> providers;

    public ResourceResolver() {
        this.providers = new HashMap<>();
    }

    public List<ResolvedItem> resolve(long arscId) {
        List<ResolvedItem> resolveValues = new ArrayList<>();
        // Example: 0x7f020005 gives package 0x7f, type 0x02 and index 5. Package and type are
        // masked to 8 bits and the index to 16.
        short packageId = (short) ((arscId >> 24) & 0x000000ff);
        short typeId = (short) ((arscId >> 16) & 0x000000ff);
        int index = (int) (arscId & 0x0000ffff);
        ResourceProvider repository = this.providers.get(packageId);
        if (repository == null) {
            return Collections.emptyList();
        }
        TypeSpec group = repository.findTypeSpec(typeId);
        List<ResourceEntry> entries = repository.findEntries(typeId);
        // Each empty result here is the shared unmodifiable empty list. When lookups succeed but
        // every value is skipped, the fresh ArrayList is returned, still empty.
        if (group == null || entries == null) {
            return Collections.emptyList();
        }
        if (!group.isIndexValid(index)) {
            return Collections.emptyList();
        }
        for (ResourceEntry entry : entries) {
            ResourceValue value = entry.getValue(index);
            if (value == null) {
                continue;
            }
            AttributeValue t = value.getAttributeValue();
            if (t == null) {
                continue;
            }
            if (t instanceof AttributeValue.ResourceReference) {
                // A reference equal to arscId points back to this same resource and is left out.
                if (arscId == ((AttributeValue.ResourceReference) t).getReference()) {
                    // reference to itself
                    continue;
                }
            }
            resolveValues.add(new ResolvedItem(group, entry, value));
        }
        return resolveValues;
    }

    public void register(ResourceProvider repository) {
        // Registering a second provider with the same id replaces the first.
        this.providers.put(repository.getId(), repository);
    }

    /**
     * Pairs a found value with the type spec and entry it came from.
     */
    public static class ResolvedItem {

        private final TypeSpec   group;
        private final ResourceEntry entry;
        private final ResourceValue element;

        public ResolvedItem(TypeSpec group, ResourceEntry entry, ResourceValue element) {
            this.group = group;
            this.entry = entry;
            this.element = element;
        }

        public ResourceEntry getEntry() {
            return this.entry;
        }

        public ResourceValue getElement() {
            return this.element;
        }

        public TypeSpec getGroup() {
            return this.group;
        }

    }

}
