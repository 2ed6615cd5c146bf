/*
 * Validates, or creates, the DenseMatrix that a decomposition writes into.
 */
package util;

import linalg.DenseMatrix;

/** Shape checks of the matrices the decompositions fill. */
public final class Checks {
  private Checks() {}

  /** Returns the matrix when it has the given shape, a new one when it is null. */
  public static DenseMatrix ensureShape(final DenseMatrix matrix, final int numRows, final int numCols) {
    if (matrix == null) {
      return new DenseMatrix(numRows, numCols);
    }
    // For example, asking a 3 by 2 matrix to be 3 by 3 throws IllegalArgumentException. A null
    // matrix is only created, never checked.
    if (matrix.numRows != numRows || matrix.numCols != numCols) {
      throw new IllegalArgumentException("Unexpected matrix dimension.");
    }
    return matrix;
  }
}
