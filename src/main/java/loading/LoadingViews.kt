/*
 * Holds no views, only a supplier of the current activity, so every property calls findViewById
 * again. A property gives null when the supplier gives null or the id is not in the layout.
 * loadingCheckbox throws ClassCastException if the view found is not a CheckBox, and getView's
 * cast is unchecked, so a wrong type fails only where the caller uses the view.
 */
package loading

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.talrerel.osmose.android.duvivier.R

/**
 * The views of the configurator screen's loading help (fragment_visualization): looked up in the
 * activity on each read, so they follow the screen's view when it is made again. A view the
 * layout does not hold reads as null.
 */
class LoadingViews(private val activity: () -> Activity?) {

    private fun <T : View> find(id: Int): T? = activity()?.findViewById(id)

    /** The layout the loading help is shown in. */
    val container: View?
        get() = find(R.id.fragment_visualization_ar_camera_loading)

    /** The same layout, under the name the configurator bridge reads. */
    val loadingLayout: View?
        get() = container

    /** The "do not show again" box of the loading help. */
    val closeCheckBox: View?
        get() = find(R.id.fragment_visualization_help_ar_close_checkbox)

    val loadingCheckbox: CheckBox?
        get() = closeCheckBox as CheckBox?

    /** The view that closes the loading help. */
    val dismissView: View?
        get() = find(R.id.fragment_visualization_help_ar_dismiss)

    /** The container, typed for the caller. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(): T? = container as T?

    /** Makes the loading help visible. */
    fun showContent() {
        // Does nothing when the container is not found.
        container?.visibility = View.VISIBLE
    }
}
