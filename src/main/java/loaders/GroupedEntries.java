/*
 * Holds entries for one id, indexed two ways in insertion order: lists by name and lists by key.
 * regroup copies the list stored under a name into the per-key lists and creates a key's list the
 * first time that key appears.
 */
package loaders;

import collections.CollectionUtils2;

import entries.KeyedEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class GroupedEntries {
    public final long id;
    public final LinkedHashMap entriesByName;
    public final LinkedHashMap entriesByKey;

    public GroupedEntries(long id) {
        this.id = id;
        entriesByName = new LinkedHashMap<>();
        entriesByKey = new LinkedHashMap<>();
    }

    // Adds every entry listed under the given name to the group of its key.
    public final void regroup(String name) {
        List list = (List) entriesByName.get(name);
        // An unknown name leaves both maps unchanged.
        if (list != null) {
            Iterable iterable = (Iterable) list;
            ArrayList results = new ArrayList<>(CollectionUtils2.sizeOrDefault(iterable, 10));
            for (KeyedEntry entry : (Iterable<KeyedEntry>) iterable) {
                LinkedHashMap byKey = this.entriesByKey;
                String key = entry.key;
                Object group = byKey.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    byKey.put(key, group);
                }
                // Calling regroup twice for the same name adds its entries a second time, because
                // ArrayList keeps duplicates.
                results.add(Boolean.valueOf(((List) group).add(entry)));
            }
        }
    }
}
