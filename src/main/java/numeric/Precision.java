/*
 * Holds shared numeric tolerances taken from EJML's EPS; the class cannot be instantiated.
 */
package numeric;

import org.ejml.UtilEjml;

/** Numeric tolerances. */
public final class Precision {
  /** Below this a value counts as zero (the machine epsilon of doubles). */
  public static final double TOLERANCE = UtilEjml.EPS;

  private Precision() {}
}
