/*
 * Base for part writers. writeCommonFields emits four numeric fields shared by each part, and the
 * last two are keyed by names the subclass supplies.
 */
package app.export;

import app.json.JsonWriter2;
import checks.Checks;
import app.writer.Consumer;
import com.talrerel.osmose.core.model.objects.server.BasePart;

public abstract class AbstractPartJsonWriter implements Consumer {
  public final void writeCommonFields(final JsonWriter2 talrerelJsonWriter, final BasePart part) {
    Checks.checkNotNullParameter(talrerelJsonWriter, "talrerelJsonWriter");
    Checks.checkNotNullParameter(part, "part");
    talrerelJsonWriter.writeLong("relationship_id", part.relationship().id());
    talrerelJsonWriter.writeLong("parent_id", part.relationship().location().parentId);
    // With the accessory subclass these two keys are accessory_id and location_id; with the shade
    // subclass they are shade_id and zone_id.
    talrerelJsonWriter.writeLong(this.partIdKey(), part.id());
    talrerelJsonWriter.writeLong(this.locationIdKey(), part.relationship().compatibility().targetId);
  }

  public abstract String partIdKey();

  public abstract String locationIdKey();
}
