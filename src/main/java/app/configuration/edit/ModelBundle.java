/*
 * Pairs a furniture model with the pending document keys of its items, kept in item order.
 */
package app.configuration.edit;

import app.cache2.DocumentKey;
import app.cache2.DownloadedDocument;
import checks.Checks;
import collections.CollectionUtils2;
import furniture.model.FurnitureModel;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A model with the keys of its documents.
 */
public final class ModelBundle {
    /** Model the documents belong to */
    public final FurnitureModel context;

    /** Document keys of the items that have one */
    public final ArrayList models;

    public ModelBundle(FurnitureModel context, ArrayList items) {
        this.context = context;

        // Items whose pending key is null are dropped, so models can be shorter than items. Every
        // item must be a DownloadedDocument, or the cast throws.
        final ArrayList arrayList = new ArrayList();
        for (final Object o : items) {
            if (((DownloadedDocument) o).pending != null) {
                arrayList.add(o);
            }
        }
        final ArrayList arrayList2 = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList, 10));
        final Iterator iterator2 = arrayList.iterator();
        while (iterator2.hasNext()) {
            // Example: items whose keys are k1, null and k2 give models [k1, k2].
            final DocumentKey documentKey = ((DownloadedDocument) iterator2.next()).pending;
            Checks.checkNotNull(documentKey);
            arrayList2.add(documentKey);
        }

        models = arrayList2;
    }
}
