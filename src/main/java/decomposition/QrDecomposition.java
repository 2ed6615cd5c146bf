/*
 * Declares a QR decomposition over EJML matrices; decompose reports success as a boolean.
 */
package decomposition;

import org.ejml.data.Matrix;

/** A QR decomposition of a matrix: A = Q R. */
public interface QrDecomposition {
  /** True when decompose overwrites its input. */
  boolean isInPlace();

  boolean decompose(Matrix a);

  Matrix getR(Matrix r, boolean compact);

  /**
   * Implementations that do not override this default throw UnsupportedOperationException when
   * asked for Q.
   */
  default Matrix getQ(Matrix q, boolean compact) {
    throw new UnsupportedOperationException();
  }
}
