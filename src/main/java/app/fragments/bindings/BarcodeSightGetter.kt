/*
 * Looks up the barcode search sight view from the holder on each call and casts it to
 * TalrerelAnimatedView.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelAnimatedView

internal class BarcodeSightGetter(
    private val host: LazyViewHolder
) : () -> TalrerelAnimatedView {

    override fun invoke(): TalrerelAnimatedView =
        host.findView(R.id.fragment_barcode_search_sight) as TalrerelAnimatedView
}
