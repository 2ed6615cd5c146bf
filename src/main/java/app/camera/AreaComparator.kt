/*
 * signum folds the difference to -1, 0 or 1; e.g. 1920x1080 against 1280x720 compares 2073600 with
 * 921600 and gives 1.
 */
package app.camera

import android.util.Size

/**
 * Compares two sizes by their area; the product is taken as a long so large sizes do not overflow.
 */
class AreaComparator : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int =
        java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
