/*
 * Turns one raw furniture-to-variant link into a one-row `TableRequest` for
 * `furniture_variants_link`. It stores the furniture id, the variant id and the default flag.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import io.reactivex.rxjava3.functions.Function;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Map {@link ValueMap} to {@link ValueCollector} for the <code>furniture_variants_link</code> table.
 */
public final class FurnitureVariantLinkMapper implements Function {
  /**
   * Stateless shared instance.
   */
  public static final FurnitureVariantLinkMapper instance = new FurnitureVariantLinkMapper();

  @NotNull
  @Override
  public Object apply(@NotNull Object input) {
    ValueMap link = (ValueMap) input;

    List<ValueCollector> requests = new ArrayList<>();
    ValueCollector request = new ValueCollector();

    // `furniture_id` takes the value `copyAs` returns for the record's "id".
    request.putLong("furniture_id", AdapterHelpers.copyAs(link, "id", request, "_id", "furniture_id"));
    request.putLong("variant_id", link.getLong("furniture_variant_id"));
    request.putBoolean("is_default", link.getBoolean("is_default"));

    requests.add(request);

    // Always exactly one row per input.
    return new TableRequest("furniture_variants_link", requests);
  }
}
