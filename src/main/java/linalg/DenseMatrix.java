/*
 * Only adds a constructor; a new matrix holds numRows by numCols entries, all zero.
 */
package linalg;

import org.ejml.data.DMatrixRMaj;

/** A dense row-major matrix of doubles: EJML's DMatrixRMaj under the name the decompositions use. */
public class DenseMatrix extends DMatrixRMaj {
  public DenseMatrix(final int numRows, final int numCols) {
    super(numRows, numCols);
  }
}
