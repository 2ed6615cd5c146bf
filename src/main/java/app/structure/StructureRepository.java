package app.structure;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import app.db2.RowCursor;

/**
 * Lookups of models, parts and structures by id, plus applying and counting against a runtime
 * Configuration.
 */
public interface StructureRepository {
    RowCursor findModel(long id);

    RowCursor findPart(long id);

    RowCursor findStructure(long id);

    boolean isEnabled(long id);

    void applyConfiguration(Configuration configuration);

    long countItems(Configuration configuration);

    /** Deletes the configuration and its child rows; false when no row had that id. */
    boolean delete(long id);
}
