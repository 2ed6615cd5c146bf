/*
 * Maps a Configuration to a ValidationResult: NO_MODEL_ERROR when its structure() is null, VALID
 * otherwise. INSTANCE is shared, and the mapper holds no state.
 */
package app.configurator;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import io.reactivex.rxjava3.functions.Function;

public final class ConfigurationStateMapper implements Function {

    public static final ConfigurationStateMapper INSTANCE = new ConfigurationStateMapper();

    @Override
    public Object apply(final Object configuration) {
        return ((Configuration) configuration).structure() == null
                ? ValidationResult.NO_MODEL_ERROR
                : ValidationResult.VALID;
    }
}
