package app.presentation.state;

import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureField;

/**
 * The values entered in the chooser's search form.
 */
public class ConfigurationSearch extends Search<FurnitureField> {
    public ConfigurationSearch() {
    }
}
