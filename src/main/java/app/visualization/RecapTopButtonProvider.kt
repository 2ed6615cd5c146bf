/*
 * Looks up the recap fragment's top button through the holder on each call, cast to TalrerelButton
 * or null.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton
import kotlin.jvm.internal.Lambda

class RecapTopButtonProvider(val owner: RecapFragmentHolder) : Lambda<TalrerelButton?>(0), Function0<TalrerelButton?> by {
  owner.findView(R.id.fragment_recap_top_button) as TalrerelButton?
}
