/*
 * Shifts a byte left after sign extension to int; (byte)-1 shifted by 4 gives -16.
 */
package app.launch;

public abstract class ByteShiftUtils {
    public static final int shiftLeft(byte b, int i) {
        return b << i;
    }
}
