/*
 * An immutable value holder for one screenshot mode. The mode field is typed Object so one entry
 * can carry either a display mode or a project type, and readers must cast it.
 */
package app.screenshot;

/**
 * One screenshot mode: its id (what saveMode receives), the integer resource it is declared with,
 * the name that gets persisted, and the display mode or project type it stands for.
 */
public final class ModeEntry {
  public final int id;
  public final int resId;
  public final String name;
  public final Object mode;

  public ModeEntry(final int id, final int resId, final String name, final Object mode) {
    this.id = id;
    this.resId = resId;
    this.name = name;
    this.mode = mode;
  }
}
