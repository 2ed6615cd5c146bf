/*
 * Writes one shade as JSON. It emits the shared ids keyed shade_id and zone_id and its 3D material
 * ids as one string. It then adds optional opaque, rotated and rotation_offset attributes read
 * from the shade's configuration.
 */
package app.export;

import app.json.JsonWriter2;
import checks.Checks;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.InstanceState;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Zone;

public final class ShadeJsonWriter extends AbstractPartJsonWriter {
  @Override
  public void write(final Object obj1, final Object obj2) {
    final JsonWriter2 talrerelJsonWriter = (JsonWriter2) obj1;
    final Shade shade = (Shade) obj2;
    Checks.checkNotNullParameter(talrerelJsonWriter, "talrerelJsonWriter");
    Checks.checkNotNullParameter(shade, "part");
    this.writeCommonFields(talrerelJsonWriter, shade);
    talrerelJsonWriter.writeString(
        "material_ids", Zone.materialIdsToString(shade.relationship().location().targetsFor3D));
    final Configuration configuration = shade.configuration();
    // The shade must have a configuration; its instance state is looked up by the location's
    // parent id.
    Checks.checkNotNull(configuration);

    final InstanceState instanceState =
        configuration.instanceState(shade.relationship().location().parentId);
    final Boolean valIsOpaque = instanceState.isOpaque();
    // Each flag is written only when known, as the text "true" or "false"; a null flag leaves the
    // attribute out entirely.
    if (valIsOpaque != null) {
      talrerelJsonWriter.writeAttribute("opaque", valIsOpaque ? "true" : "false");
    }
    final Boolean valIsRotated = instanceState.isRotated();
    if (valIsRotated != null) {
      talrerelJsonWriter.writeAttribute("rotated", valIsRotated ? "true" : "false");
    }

    final Configuration currentConfiguration = shade.configuration();
    final Float rotationOffset =
        currentConfiguration != null ? currentConfiguration.rotationOffset(shade) : null;
    if (rotationOffset != null) {
      // The offset is written through Float.toString, so 90 becomes "90.0".
      talrerelJsonWriter.writeAttribute("rotation_offset", rotationOffset.toString());
    }
  }

  @Override
  public final String partIdKey() {
    return "shade_id";
  }

  @Override
  public final String locationIdKey() {
    return "zone_id";
  }
}
