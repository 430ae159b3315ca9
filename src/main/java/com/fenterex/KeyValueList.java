/*
 * Keeps key-value entries in insertion order and also queues each added entry until drainPending
 * hands it over. Duplicates are allowed in both lists, and lookups and removals act on the first
 * match.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class KeyValueList
{
    private final List<Entry> entries = new ArrayList<>();
    private final List<Entry> pendingEntries = new ArrayList<>();

    /**
     * Linear scan returning the value of the first entry whose key equals the argument; a null key
     * or no match gives null.
     */
    public String getValue(String key) {
        if (key == null) {
            return null;
        }
        Iterator i  = entries.iterator();
        while (i.hasNext()) {
            Entry entry = (Entry) i.next();
            if(key.equals(entry.key)) {return entry.value;}
        }
        return null;
    }
    /**
     * Returns a copy of the queued entries and empties the queue, so each added entry comes out of
     * at most one drain while staying in the main list.
     */
    public List<Entry> drainPending() {
        if (!pendingEntries.isEmpty()) {
            ArrayList<Entry> actions = new ArrayList<>();
            actions.addAll(pendingEntries);
            pendingEntries.clear();
            return actions;
        }
        return Collections.emptyList();
    }
    public void add(KeyValue entry) {
        Entry entry1 = new Entry(entry.getKey(), entry.getValue());
        entries.add(entry1);
        pendingEntries.add(entry1);
    }

    /**
     * Builds a temporary entry and relies on Entry.equals to find it; List.remove drops only the
     * first equal entry from each list, so of two duplicates one remains.
     */
    public void remove(Mapping m) {
        Entry entry = new Entry(m.getKey(), m.getValue());
        entries.remove(entry);
        pendingEntries.remove(entry);
    }

    public KeyValueList() {
        super();
    }

    static public class Entry {
        private final String key;
        private final String value;

        private Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            // The exact class comparison keeps subclasses from ever being equal; two entries match
            // when keys and values are each both null or equal.
            if (obj != null && Entry.class == obj.getClass()) {
                KeyValueList.Entry rhs = (KeyValueList.Entry) obj;
                return (this.key != null || rhs.key == null)
                        && (this.value != null || rhs.value == null)
                        && (this.key == null || this.key.equals(rhs.key))
                        && (this.value == null || this.value.equals(rhs.value));

            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = key.hashCode();
            result = 31 * result + value.hashCode();
            return result;
        }

        public String getValue()
        {
            return value;
        }

        public String getKey()
        {
            return key;
        }
    }


}
