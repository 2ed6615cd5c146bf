/*
 * Turns one assembly configuration record from the API into a one-row write request for the
 * assembly_configuration table. apply fills a single ValueCollector and wraps it in a one-element
 * list. Most fields are copied flag by flag, some under new column names, and some are fixed or
 * given defaults. The shared INSTANCE holds no state, so one object serves every call.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a unique assembly configuration from the API.
 */
public final class AssemblyConfigurationMapper implements Function<ValueMap, TableRequest> {
  public static final AssemblyConfigurationMapper INSTANCE = new AssemblyConfigurationMapper();

  @NonNull
  @Override
  public TableRequest apply(@NonNull final ValueMap configuration) {
    final ArrayList<ValueCollector> valuesArray = new ArrayList<>();

    final ValueCollector values = new ValueCollector();

    // The id is read through AdapterHelpers.copyIdField, which also receives the collector and the
    // "_id" and "accessorization_assembly_id" keys; the value it returns is stored as assembly_id.
    values.putLong("assembly_id", AdapterHelpers.copyIdField(configuration,
        "id",
        values,
        "_id",
        "accessorization_assembly_id"));
    values.putLong("location_id",
        configuration.getLongOrNull("accessorization_location_id"));
    values.putBoolean("override", configuration.getBoolean("override"));
    values.putBoolean("filterable", configuration.getBoolean("filterable"));
    values.putBoolean("auto_apply_everywhere", configuration.getBoolean("auto_apply_everywhere"));
    // Written as false for every record; nothing is read from the input for this column.
    values.putBoolean("a_a_on_mod", false);
    values.putBoolean("auto_add", configuration.getBoolean("auto_add"));
    // The API names differ from the columns here: "deletable" is stored as removable, and below
    // "follow_rotation" is stored as allow_parent_rotation.
    values.putBoolean("removable", configuration.getBoolean("deletable"));
    values.putBoolean("rotatable", configuration.getBoolean("rotatable"));
    values.putBoolean("allow_parent_rotation", configuration.getBoolean("follow_rotation"));
    values.putBoolean("allow_shade_panel", configuration.getBoolean("allow_shade_panel"));
    // Unlike the flags above, which use getBoolean, these two fall back to true when the record
    // lacks the key.
    values.putBoolean("m_t", configuration.getBooleanOrDefault("master_target", true));
    values.putBoolean("l_t_s_t",
        configuration.getBooleanOrDefault("link_to_similar_targets", true));

    valuesArray.add(values);

    return new TableRequest("assembly_configuration", valuesArray);
  }
}
