/*
 * Finds the host's shade_category_chooser_second_text view as a TalrerelTextView each time it is
 * invoked.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class SecondTextLookup(private val host: FragmentRegistry) :
    () -> Any? {
  override fun invoke() =
      host.findViewById<TalrerelTextView>(R.id.shade_category_chooser_second_text)
}
