/*
 * Adds column pivoting and rank detection to the Householder decomposition. Before each step the
 * remaining column with the largest squared norm is swapped into place together with its norm and
 * its original index in pivots; the loop stops when the scale is zero or tau falls within
 * tolerance, and rank counts the reflectors actually applied. getQ rebuilds Q from just those
 * reflectors, and decompose returns true for every input.
 */
package matrix.decomposition;

import org.ejml.dense.row.decomposition.qr.QrHelperFunctions_DDRM;

import linalg.DenseMatrix;
import org.ejml.data.Matrix;

import numeric.Precision;

import linalg.CommonOps;

public final class PivotedQrDecomposition extends HouseholderDecomposition {
  public final double tolerance = Precision.TOLERANCE;

  public int[] pivots;
  public double[] columnNorms;
  public int rank;

  @Override
  public boolean decompose(final Matrix a) {
    // Rank deficiency shows up in rank, not in the returned flag.
    decomposeMatrix((DenseMatrix) a);
    return true;
  }

  @Override
  public Matrix getQ(final Matrix q, final boolean compact) {
    DenseMatrix Q = (DenseMatrix) q;
    if (compact) {
      if (Q == null) {
        Q = CommonOps.identity(cols, minDim);
      } else {
        if (Q.numRows != cols || Q.numCols != minDim) {
          throw new IllegalArgumentException("Unexpected matrix dimension.");
        } else {
          CommonOps.setIdentity(Q);
        }
      }
    } else {
      if (Q == null) {
        Q = CommonOps.identity(cols);
      } else {
        if (Q.numRows != cols || Q.numCols != cols) {
          throw new IllegalArgumentException("Unexpected matrix dimension.");
        } else {
          CommonOps.setIdentity(Q);
        }
      }
    }

    // apply the stored reflectors in reverse order, temporarily restoring the implicit leading 1
    for (int j = rank; --j >= 0; ) {
      final double[] v = householderVectors[j];
      final double vj = v[j];
      v[j] = 1.0;
      // Only reflectors below rank are applied, because a step that stopped at the tolerance check
      // never recorded its gamma.
      QrHelperFunctions_DDRM.rank1UpdateMultR(Q, v, gammas[j], j, j, cols, workspace);
      v[j] = vj;
    }
    return Q;
  }

  @Override
  public final void reshape(final int numRows, final int numCols) {
    super.reshape(numRows, numCols);
    // One pivot index and one squared norm per input column.
    if (pivots == null || pivots.length < numCols) {
      pivots = new int[numCols];
      columnNorms = new double[numCols];
    }
  }

  @Override
  public final boolean decomposeMatrix(final DenseMatrix A) {
    reshape(A.numRows, A.numCols);
    loadMatrix(A);
    rank = 0;

    CommonOps.elementMaxAbs(A);

    // columnNorms starts as the squared norm of each full column, and pivots as the identity
    // permutation.
    for (int j = 0; j < rows; j++) {
      pivots[j] = j;
      final double[] vh = householderVectors[j];
      double sum = 0.0;
      for (int i = 0; i < cols; i++) {
        final double vi = vh[i];
        sum += vi * vi;
      }
      columnNorms[j] = sum;
    }

    for (int k = 0; k < minDim; k++) {
      if (k > 0) {
        // downdate the remaining norms; if rounding drives one negative, recompute them all
        boolean recompute = false;
        for (int j = k; j < rows; j++) {
          // After step k-1, entry k-1 of each remaining column is its R value in that row, so
          // subtracting its square leaves the squared norm of the part still to be reduced.
          final double d = householderVectors[j][k - 1];
          columnNorms[j] -= d * d;
          if (columnNorms[j] < 0.0) {
            recompute = true;
            break;
          }
        }
        if (recompute) {
          for (int j = k; j < rows; j++) {
            final double[] vh = householderVectors[j];
            double sum = 0.0;
            for (int i = k; i < cols; i++) {
              final double vi = vh[i];
              sum += vi * vi;
            }
            columnNorms[j] = sum;
          }
        }
      }

      // Ties keep the lowest index, since only a strictly larger norm replaces the current pivot.
      double anorm = columnNorms[k];
      int pivot = k;
      for (int i = k + 1; i < rows; i++) {
        if (columnNorms[i] > anorm) {
          anorm = columnNorms[i];
          pivot = i;
        }
      }

      final double[] tempColVector = householderVectors[k];
      householderVectors[k] = householderVectors[pivot];
      householderVectors[pivot] = tempColVector;

      final double tempValue = columnNorms[k];
      columnNorms[k] = columnNorms[pivot];
      columnNorms[pivot] = tempValue;

      final int tempColumn = pivots[k];
      pivots[k] = pivots[pivot];
      pivots[pivot] = tempColumn;

      final double[] householderVector = householderVectors[k];

      anorm = QrHelperFunctions_DDRM.findMax(householderVector, k, cols - k);
      // This column was picked for the largest remaining norm, so a zero scale ends the loop with
      // rank left at k.
      if (anorm <= 0.0) {
        break;
      }

      tau = QrHelperFunctions_DDRM.computeTauAndDivide(k, cols, householderVector, anorm);
      double u1 = householderVector[k] + tau;
      for (int i = k + 1; i < cols; i++) {
        householderVector[i] /= u1;
      }
      beta = u1 / tau;
      tau *= anorm;
      householderVector[k] = -tau;

      // stop once the remaining columns are numerically zero
      if (Math.abs(tau) <= tolerance) {
        break;
      }
      gammas[k] = beta;

      applyHouseholder(k);

      // rank rises only after the reflector is stored and applied, so an early break leaves it
      // equal to the number of completed steps.
      rank = k + 1;
    }

    return true;
  }
}
