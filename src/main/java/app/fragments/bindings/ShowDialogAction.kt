/*
 * Through the fragment, posts DialogShown together with a ShowDialog built from the result
 * callback.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.BaseFragment

class ShowDialogAction(private val fragment: BaseFragment<*>, private val result: (Any?) -> Unit):
		() -> Unit {

	override fun invoke () {
		fragment.post(DialogShown, ShowDialog(result))
	}
}
