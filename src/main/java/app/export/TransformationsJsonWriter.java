/*
 * Writes a position and rotation pair as two float arrays, keyed position and rotation, into the
 * JSON writer it is given. AccessoryPartWriter calls it inside its nested transformation object.
 */
package app.export;

import collections.ArrayUtils2;
import app.geometry.PositionRotation;
import app.json.JsonWriter2;
import checks.Checks;
import app.writer.Consumer;
import java.util.Collection;

public final class TransformationsJsonWriter implements Consumer {
  @Override
  public void write(final Object talrerelJsonWriter, final Object transformations) {
    // The casts fix the expected argument types: a JsonWriter2 and a PositionRotation.
    Checks.checkNotNullParameter((JsonWriter2) talrerelJsonWriter, "talrerelJsonWriter");
    // After the checks, position is written as its x, y and z values and rotation as x, y, z and
    // w, in that order, each passed through ArrayUtils2.limit before writeFloats.
    Checks.checkNotNullParameter((PositionRotation) transformations, "transformations");
    ((JsonWriter2) talrerelJsonWriter)
            .writeFloats(
                    (Collection) ArrayUtils2.limit(
                            new Float[]{
                                ((PositionRotation) transformations).position.x,
                                ((PositionRotation) transformations).position.y,
                                ((PositionRotation) transformations).position.z
                            }),
                    "position");
    ((JsonWriter2) talrerelJsonWriter)
            .writeFloats(
                    (Collection) ArrayUtils2.limit(
                            new Float[]{
                                ((PositionRotation) transformations).rotation.x,
                                ((PositionRotation) transformations).rotation.y,
                                ((PositionRotation) transformations).rotation.z,
                                ((PositionRotation) transformations).rotation.w
                            }),
                    "rotation");
  }
}
