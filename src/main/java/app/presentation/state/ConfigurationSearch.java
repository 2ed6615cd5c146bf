package app.presentation.state;

import com.talrerel.osmose.core.model.objects.runtime.search.generic.Field;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;

/**
 * The chooser's runtime search.
 */
public final class ConfigurationSearch extends Search<Field> {
}
