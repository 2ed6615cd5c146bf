/*
 * Holds three static, mutable slots shared between the selection passes and the shaders. They
 * start at the first selection group and two FALSE flags. Each slot holds an untyped Object, so
 * readers must cast it to the type of its initial value.
 */
package app.selection.render;

/**
 * What the selection passes set for the selection and overlay shaders: the group being drawn,
 * whether the outline pushes vertices along their normals, and whether blended materials are drawn.
 */
public final class SelectionRenderState {
  public static final Value group = new Value(SelectionGroup.SELECTION_GROUP_1);
  public static final Value useNormalOffset = new Value(Boolean.FALSE);
  public static final Value hideTransparent = new Value(Boolean.FALSE);

  /** One value that a pass sets and the shaders read. */
  public static final class Value {
    public Object a;

    public Value(Object a) {
      this.a = a;
    }
  }
}
