/*
 * Writes one accessory as JSON fields. It starts with the shared relationship, parent, accessory
 * and location ids, then writes its first anchor's target id and suffix and its level. Last comes
 * a nested accessory_transformation object holding position and rotation.
 */
package app.export;

import app.geometry.PositionRotation;
import app.json.JsonWriter2;
import checks.Checks;
import app.writer.Consumer;
import com.talrerel.osmose.core.model.objects.server.Accessory;

public final class AccessoryPartWriter extends AbstractPartJsonWriter {
  @Override
  public void write(final Object obj1, final Object obj2) {
    // The arguments are cast before the null checks, so an argument of the wrong type fails with
    // ClassCastException, while a null one passes the cast and reaches the check.
    final JsonWriter2 talrerelJsonWriter = (JsonWriter2) obj1;
    final Accessory accessory = (Accessory) obj2;
    Checks.checkNotNullParameter(talrerelJsonWriter, "talrerelJsonWriter");
    Checks.checkNotNullParameter(accessory, "part");
    this.writeCommonFields(talrerelJsonWriter, accessory);
    talrerelJsonWriter.writeString(
        "location_internal_id",
        accessory.relationship().location().firstTargetAsAnchor().targetForCompatibility());
    talrerelJsonWriter.writeString(
        "location_internal_id_suffix", accessory.relationship().location().firstTargetAsAnchor().suffix());
    talrerelJsonWriter.writeLong("level", accessory.relationship().location().level);
    final PositionRotation transformations = accessory.transformations();
    final Consumer transformationsWriter = new TransformationsJsonWriter();
    // startObject and endObject wrap the transformation writer's output, so its position and
    // rotation keys land inside accessory_transformation.
    talrerelJsonWriter.startObject("accessory_transformation");
    transformationsWriter.write(talrerelJsonWriter, transformations);
    talrerelJsonWriter.endObject();
  }

  @Override
  public final String partIdKey() {
    return "accessory_id";
  }

  @Override
  public final String locationIdKey() {
    return "location_id";
  }
}
