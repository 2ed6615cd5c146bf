/*
 * Settings screen holder whose onCreate binds the recycler, the file panel and its text view,
 * starting with the panel hidden. Clicks on the panel's first child go to a ClickDispatcher with
 * code 3. Visibility is tracked in fileVisible, and showFile plays an alpha-in or alpha-out
 * transition on the panel. Because showFile uses fileContainer, it relies on onCreate having run.
 */
package app.fragments.bindings

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import app.launch.AnimationFactory
import app.launch.TransitionType
import app.ui2.ClickDispatcher
import com.talrerel.osmose.android.duvivier.R

class FileSettingsHolder(rootView: View
) : ConfiguratorScreen(rootView) {
    lateinit var recyclerView: RecyclerView
    lateinit var fileContainer: ViewGroup
    lateinit var fileText: TextView

    override fun onCreate(bundle: Bundle?) {
        recyclerView = findView(R.id.fragment_settings_recycler) as RecyclerView
        fileContainer = findView(R.id.fragment_settings_file_container) as ViewGroup
        fileContainer.visibility=View.GONE
        fileVisible=false
        fileContainer.getChildAt(0).setOnClickListener(ClickDispatcher(this,3))
        fileText = findView(R.id.fragment_settings_file_text) as TextView
    }

    private var fileVisible = false

    /** Whether the file panel is shown. */
    val isFileVisible: Boolean
        get() = fileVisible

    /** Shows or hides the file panel, as showFile does. */
    fun setFileVisible(visible: Boolean) = showFile(visible)

    fun showFile(visible: Boolean) {
        // A call with the current state returns early, so the transition is not replayed.
        if(visible==fileVisible)return
        fileVisible=visible
        val type=if (visible) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
        AnimationFactory.createAnimation(fileContainer,type).start()
    }
}
