/*
 * Each method passes straight to CommonOps_DDRM, and identity builds a new DenseMatrix so the
 * result has the subclass type the decompositions take.
 */
package linalg;

import org.ejml.dense.row.CommonOps_DDRM;

/** The dense matrix operations the decompositions use, handed on to EJML's CommonOps_DDRM. */
public final class CommonOps {
  private CommonOps() {}

  public static DenseMatrix identity(final int width) {
    return identity(width, width);
  }

  /**
   * With unequal sizes the ones fill the leading diagonal up to the smaller of numRows and
   * numCols.
   */
  public static DenseMatrix identity(final int numRows, final int numCols) {
    final DenseMatrix matrix = new DenseMatrix(numRows, numCols);
    CommonOps_DDRM.setIdentity(matrix);
    return matrix;
  }

  public static void setIdentity(final DenseMatrix matrix) {
    CommonOps_DDRM.setIdentity(matrix);
  }

  /**
   * Returns the largest absolute value among all entries.
   */
  public static double elementMaxAbs(final DenseMatrix matrix) {
    return CommonOps_DDRM.elementMaxAbs(matrix);
  }
}
