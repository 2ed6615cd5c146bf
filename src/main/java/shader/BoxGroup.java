package shader;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

/**
 * A shader declaration guarded by a flag. It stands in the source under its name, so a getter can
 * write it straight into a GLSL expression.
 */
public final class BoxGroup {
  public final String name;
  public final String flag;
  public final String declaration;

  public BoxGroup(String name, String flag, String declaration) {
    this.name = name;
    this.flag = flag;
    this.declaration = declaration;
  }

  /** "uniform type name;" declared only when flag is defined. */
  public static BoxGroup uniform(String type, String name, String flag) {
    return new BoxGroup(name, flag,
        AdapterHelpers.buildIfDefinedBlock(flag, "uniform " + type + " " + name + ";\n", null));
  }

  @Override
  public String toString() {
    return name;
  }
}
