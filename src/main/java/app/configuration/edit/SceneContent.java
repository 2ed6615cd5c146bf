package app.configuration.edit;

import app.cache2.DocumentCache;
import app.pdf.SortComparator;
import checks.Checks;
import app.android.util.CollectionUtils;
import com.talrerel.osmose.core.model.objects.server.Document;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Models and the documents they reference.
 */
public final class SceneContent {
    /** Models of {@code modelBundles} */
    public final ArrayList models;

    /** Bundles added as models */
    public final ArrayList modelBundles;

    /** Models of {@code parametricBundles} */
    public final ArrayList parametrics;

    /** Bundles added as parametrics */
    public final ArrayList parametricBundles;

    /** Extra documents */
    public final ArrayList documents;

    /** Document keys of all bundles and of the extra documents not yet downloaded */
    public final LinkedHashSet referencedFiles;

    public SceneContent() {
        models = new ArrayList();
        modelBundles = new ArrayList();
        parametrics = new ArrayList();
        parametricBundles = new ArrayList();
        documents = new ArrayList();
        referencedFiles = new LinkedHashSet();
    }

    /**
     * Clear content
     */
    public final void clear() {
        this.models.clear();
        this.modelBundles.clear();
        this.parametrics.clear();
        this.parametricBundles.clear();
        this.documents.clear();
        this.referencedFiles.clear();
    }

    /**
     * Clears the content and fills it again.
     *
     * @param modelsToAdd Bundles of the models
     * @param parametricsToAdd Bundles of the parametrics
     * @param extraDocuments Extra documents
     */
    public final void load(final ArrayList modelsToAdd,
                           final ArrayList parametricsToAdd,
                           final List extraDocuments) {
        // Nulls are rejected before clear(), so a bad call leaves the previous content intact.
        Checks.checkParameterNotNull(modelsToAdd, "modelsToAdd");
        Checks.checkParameterNotNull(parametricsToAdd, "parametricsToAdd");
        Checks.checkParameterNotNull(extraDocuments, "extraDocuments");

        // Clearing first makes load a full replacement; duplicate keys across bundles collapse in
        // the set.
        this.clear();

        this.modelBundles.addAll(modelsToAdd);
        for (final Object next : this.modelBundles) {
            final ModelBundle objects = (ModelBundle) next;
            this.models.add(((ModelBundle) next).context);
            this.referencedFiles.addAll(objects.models);
        }

        this.parametricBundles.addAll(parametricsToAdd);
        for (final Object next2 : this.parametricBundles) {
            final ModelBundle objects2 = (ModelBundle) next2;
            this.parametrics.add(((ModelBundle) next2).context);
            this.referencedFiles.addAll(objects2.models);
        }

        this.documents.addAll(extraDocuments);
        final Iterator iterator3 = this.documents.iterator();
        while (iterator3.hasNext()) {
            final Document o = (Document) iterator3.next();
            // Downloaded documents add no key, so referencedFiles lists only what still needs
            // fetching besides bundle keys.
            if (!o.isDownloaded()) {
                this.referencedFiles.add(DocumentCache.toDownloadItem(o));
            }
        }

        final LinkedHashSet referencedFiles2 = this.referencedFiles;
        // Sorting runs last so that keys from bundles and from documents are ordered together.
        CollectionUtils.sortWith(referencedFiles2, new SortComparator(4));

    }

    /** The parametrics, which the 3D side builds from their materials. */
    public final ArrayList getMaterials() {
        return this.parametrics;
    }

    /**
     * Appends another content's models, parametrics, documents and file keys to this one, as when
     * data prepared while the 3D view was not ready waits to be loaded.
     */
    public final void addAll(final SceneContent other) {
        Checks.checkParameterNotNull(other, "other");
        this.models.addAll(other.models);
        this.modelBundles.addAll(other.modelBundles);
        this.parametrics.addAll(other.parametrics);
        this.parametricBundles.addAll(other.parametricBundles);
        this.documents.addAll(other.documents);
        this.referencedFiles.addAll(other.referencedFiles);
    }
}
