/*
 * Hands a newly created root view to the fragment, which builds and returns its view holder.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.activities.fragments.BaseFragment

class FragmentViewCreatedAction(private val fragment: BaseFragment<*>) : (View) -> Any? {
    override fun invoke(rootView: View) = fragment.createViewHolder(rootView)
}
