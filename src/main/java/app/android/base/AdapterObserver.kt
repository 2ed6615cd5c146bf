/*
 * Registered on a DataSetObservable; only onChanged is handled, and onInvalidated keeps
 * DataSetObserver's empty default.
 */
package app.android.base

import android.database.DataSetObserver
import com.talrerel.osmose.android.util.views.InteractiveImageView

/** Rebuilds the view's point shapes whenever its points adapter changes. */
class AdapterObserver(private val view: InteractiveImageView) : DataSetObserver() {
    override fun onChanged() = with(InteractiveImageView) { view.refreshShapes() }
}
