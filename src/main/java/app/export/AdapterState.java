/*
 * Maps EnvironmentType ordinals to case numbers for a switch. The table is filled once, when the
 * class initialises, and any type not listed reads 0.
 */
package app.export;

import com.talrerel.osmose.core.model.enums.project.EnvironmentType;

/** Ordinal lookup table for the switch over environment types when a project is exported. */
public abstract class AdapterState {
  /**
   * Each slot is indexed by an environment type ordinal and holds its case number: 1 for a 3D
   * room, 2 for a server capture, 3 for no environment. Other types keep 0 and are not exported.
   */
  public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$project$EnvironmentType;

  static {
    // Sizing the array from values() keeps every ordinal inside it.
    final int[] map = new int[EnvironmentType.values().length];
    map[EnvironmentType.ROOM_3D.ordinal()] = 1;
    map[EnvironmentType.SERVER_CAPTURE.ordinal()] = 2;
    map[EnvironmentType.NONE.ordinal()] = 3;
    $SwitchMap$com$talrerel$osmose$core$model$enums$project$EnvironmentType = map;
  }
}
