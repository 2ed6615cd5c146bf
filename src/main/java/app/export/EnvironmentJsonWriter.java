/*
 * Writes an environment's type as its server value, then adds the type-specific data chosen
 * through the AdapterState lookup table. Depending on the case number, that is a nested room
 * configuration, a server capture id, or nothing more; any other result is rejected.
 */
package app.export;

import app.json.JsonWriter2;
import checks.Checks;
import app.writer.Consumer;
import com.talrerel.osmose.core.model.enums.project.EnvironmentType;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.environments.EnvironmentManager;
import com.talrerel.osmose.core.model.objects.server.CategoryChild;

public final class EnvironmentJsonWriter implements Consumer {
  @Override
  public void write(final Object obj1, final Object obj2) {
    final JsonWriter2 talrerelJsonWriter = (JsonWriter2) obj1;
    final EnvironmentManager environment = (EnvironmentManager) obj2;

    Checks.checkNotNullParameter(talrerelJsonWriter, "talrerelJsonWriter");
    Checks.checkNotNullParameter(environment, "environment");
    talrerelJsonWriter.writeString("environment_type", environment.type().serverValue());

    final EnvironmentType type = environment.type();
    // A null type maps to -1, and any unmatched number also reaches the default branch;
    // environment_type has already been written by then, so the exception leaves a partial entry
    // in the writer.
    switch (type == null ? -1 : AdapterState.$SwitchMap$com$talrerel$osmose$core$model$enums$project$EnvironmentType[type.ordinal()]) {
      case 1:
        final Configuration configuration = environment.room().configuration();
        // The room configuration is written inside a nested "room" object by an adapter given this
        // writer's configurationIds.
        final Consumer roomWriter = new ConfigurationJsonAdapter(this.configurationIds);
        talrerelJsonWriter.startObject("room");
        roomWriter.write(talrerelJsonWriter, configuration);
        talrerelJsonWriter.endObject();
        return;
      case 2:
        final CategoryChild captureComponent = environment.serverCaptures().capture();
        // This case requires a capture to exist; its id is written as server_capture.
        Checks.checkNotNull(captureComponent);
        talrerelJsonWriter.writeLong("server_capture", captureComponent.id());
        return;
      case 3:
        return;
      default:
        throw new IllegalArgumentException("Unsupported environment type : " + environment.type());
    }
  }

  public EnvironmentJsonWriter(final LoadPhase configurationIds) {
    Checks.checkNotNullParameter(configurationIds, "configurationIds");
    this.configurationIds = configurationIds;
  }

  /**
   * Required non-null; it is handed to each ConfigurationJsonAdapter built for a room.
   */
  public final LoadPhase configurationIds;
}
