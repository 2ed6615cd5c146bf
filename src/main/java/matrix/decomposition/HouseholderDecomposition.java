/*
 * Computes a Householder QR decomposition of a dense matrix without touching the input. reshape
 * sizes the buffers and loadMatrix copies the matrix transposed, so each inner array of
 * householderVectors holds one input column; decomposeMatrix turns column j into a reflector below
 * the diagonal and an R entry on it, records its gamma, and applyHouseholder updates the columns
 * to its right. extractR then reads R out of the same arrays.
 */
package matrix.decomposition;

import org.ejml.dense.row.decomposition.qr.QrHelperFunctions_DDRM;

import decomposition.QrDecomposition;

import linalg.DenseMatrix;
import org.ejml.data.Matrix;

import util.Checks;

public class HouseholderDecomposition implements QrDecomposition {
  public double[][] householderVectors;
  public double[] workspace;
  public double[] gammas;
  public int cols;
  public int rows;
  public int minDim;
  public double beta;
  public double tau;
  public boolean singular;

  @Override
  public final boolean isInPlace() {
    // loadMatrix only reads the input, so the decomposition works on its own copy.
    return false;
  }

  @Override
  public boolean decompose(final Matrix a) {
    return decomposeMatrix((DenseMatrix) a);
  }

  @Override
  public Matrix getR(final Matrix r, final boolean compact) {
    return extractR((DenseMatrix) r, compact);
  }

  // stores the input transposed: one array per input column
  public final void loadMatrix(final DenseMatrix matrix) {
    for (int i = 0; i < rows; ++i) {
      final double[] v1 = householderVectors[i];
      for (int j = 0; j < cols; ++j) {
        v1[j] = matrix.data[i + rows * j];
      }
    }
  }

  public boolean decomposeMatrix(final DenseMatrix A) {
    reshape(A.numRows, A.numCols);
    loadMatrix(A);

    singular = false;
    for (int j = 0; j < minDim; j++) {
      final double[] vj = householderVectors[j];
      // The largest magnitude in vj from j on is the scale; zero means nothing is left to reduce,
      // so gamma 0 makes applyHouseholder change nothing and the matrix is flagged singular.
      final double norm = QrHelperFunctions_DDRM.findMax(vj, j, cols - j);
      if (norm == 0.0) {
        singular = true;
        beta = 0.0;
      } else {
        tau = QrHelperFunctions_DDRM.computeTauAndDivide(j, cols, vj, norm);
        // Entries below j are divided by u1 so the reflector's leading element is an implicit 1,
        // and vj[j] then keeps the R diagonal, -tau rescaled by norm.
        double u1 = vj[j] + tau;
        for (int i = j + 1; i < cols; i++) {
          vj[i] /= u1;
        }
        beta = u1 / tau;
        tau *= norm;
        vj[j] = -tau;
      }
      gammas[j] = beta;
      applyHouseholder(j);
    }

    return !singular;
  }

  public final DenseMatrix extractR(DenseMatrix R, final boolean compact) {
    if (compact) {
      R = Checks.ensureShape(R, minDim, rows);
    } else {
      R = Checks.ensureShape(R, cols, rows);
    }
    for (int j = 0; j < rows; j++) {
      final double[] vj = householderVectors[j];
      // Column j contributes rows 0 to j, capped at the last input row, which is R's upper
      // triangle.
      final int end = Math.min(j, cols - 1);
      for (int i = 0; i <= end; i++) {
        R.set(i, j, vj[i]);
      }
    }
    return R;
  }

  /**
   * Names are swapped against the input: rows counts input columns and cols input rows, e.g. a 5x3
   * input gives rows 3, cols 5, minDim 3 and three arrays of 5; buffers large enough are reused.
   */
  public void reshape(final int numRows, final int numCols) {
    rows = numCols;
    cols = numRows;

    minDim = Math.min(numCols, numRows);
    final int maxDim = Math.max(numCols, numRows);

    if (householderVectors == null
        || householderVectors.length < numCols
        || householderVectors[0].length < numRows) {
      householderVectors = new double[numCols][numRows];
      workspace = new double[maxDim];
      gammas = new double[minDim];
    }
    if (workspace.length < maxDim) {
      workspace = new double[maxDim];
    }
    if (gammas.length < minDim) {
      gammas = new double[minDim];
    }
  }

  public final void applyHouseholder(final int col) {
    final double[] u = householderVectors[col];
    for (int rl = col + 1, i = rl; i < rows; i++) {
      final double[] rowi = householderVectors[i];
      double sum = rowi[col];
      for (int k = rl; k < cols; k++) {
        sum += u[k] * rowi[k];
      }
      final double tauSum = sum * beta;
      rowi[col] -= tauSum;
      for (int k = rl; k < cols; k++) {
        rowi[k] -= u[k] * tauSum;
      }
    }
  }
}
