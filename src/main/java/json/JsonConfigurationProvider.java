/*
 * Read-only structure repository over the project JSON. findModel, findStructure and findPart each
 * return a ConfigurationPartCursor for accessories, furniture and shades, whose rows come from
 * findConfiguration. applyConfiguration does nothing, isEnabled and delete return false, and
 * countItems throws ErrorResult.
 */
package json;

import app.android.cache.ErrorResult;
import app.db2.RowCursor;
import app.json.JsonNode;
import app.project.io.ProjectReader;
import app.structure.StructureRepository;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import base.Serializer;

import java.util.Iterator;

import checks.Checks;

public final class JsonConfigurationProvider extends Serializer implements StructureRepository {

    /**
     * Looks only at the first project the loader returns: scans its configurations array for an id
     * equal to configId and otherwise falls back to that project's data room node; returns null
     * when no project is loaded. With ids [3, 7], configId 7 gives the second entry, while ids [3,
     * 5] give the room node.
     */
    public static final JsonNode findConfiguration(JsonConfigurationProvider jsonConfigurationProvider, long configId) {
        JsonNode found = null;
        Iterator projects = JsonProjectProvider
                .loader
                .load((ProjectReader) jsonConfigurationProvider.kind)
                .iterator();

        if (projects.hasNext()) {
            JsonNode project = (JsonNode) projects.next();
            Iterator configurations = project
                    .getFirstChild("configurations")
                    .getArray()
                    .iterator();

            // Look for the configuration with the given id in the first project
            while (found == null && configurations.hasNext()) {
                JsonNode candidate = (JsonNode) configurations.next();
                Long id = candidate.getChildLong("id");
                // A configuration without an id never matches.
                if (id != null ? id.longValue() == configId : false) {
                    found = candidate;
                }
            }

            // The fallback also applies when the configurations array is empty.
            if (found == null) {
                found = NodeNavigator
                        .dataOf(project)
                        .getFirstChild("room");
            }
        }

        return found;
    }

    @Override
    public final RowCursor findModel(long configurationId) {
        return (RowCursor)(new ConfigurationPartCursor(this, configurationId, 0));
    }

    @Override
    public final void applyConfiguration(Configuration configuration) {
    }

    @Override
    public final boolean isEnabled(long param) {
        return false;
    }

    @Override
    public final RowCursor findPart(long configurationId) {
        return (RowCursor)(new ConfigurationPartCursor(this, configurationId, 2));
    }

    @Override
    public final RowCursor findStructure(long configurationId) {
        return (RowCursor)(new ConfigurationPartCursor(this, configurationId, 1));
    }

    /**
     * Saving is refused: the configuration is checked and ErrorResult is thrown, so no count is
     * ever returned.
     */
    @Override
    public final long countItems(Configuration configuration) {
        Checks.checkParameter(configuration, "config");
        throw new ErrorResult("Cannot save a configuration using the json provider !", 11, 0);

    }

    /** The json file is read only: no row is ever deleted. */
    @Override
    public final boolean delete(long configurationId) {
        return false;
    }

    public JsonConfigurationProvider(ProjectReader provider) {
        super(provider);
        Checks.checkParameter(provider, "provider");
    }

}
