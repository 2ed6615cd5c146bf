/*
 * Builds one fragment transaction step that places a new recap child in the recap container. The
 * child receives the recap's opening arguments before the transaction replaces the container's
 * content. Subclasses choose the child by passing another factory as newChild.
 */
package app.visualization

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.fragments.bindings.FragmentAnimations
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapList
import com.talrerel.osmose.android.duvivier.R

/**
 * Shows the recap's list (or the child that newChild makes) in the recap container, opened like the
 * recap itself (same opening mode and controller). It fades when showAnimation is true and slides in
 * from the left otherwise.
 */
open class ShowRecapListTransaction(
        private val recap: ToolRecap,
        private val showAnimation: Boolean,
        private val newChild: () -> Fragment = ::ToolRecapList
) : (FragmentTransaction) -> Unit {

    override fun invoke(fragmentTransaction: FragmentTransaction) {
        // A new child is made on every invocation, so a transaction never reuses a fragment from
        // an earlier one.
        val child = newChild()
        // The arguments are set before the child is handed to the transaction, so the child can
        // read them when it is created.
        child.arguments = Bundle().also {
            FragmentAnimations.putOpeningArgs(it, recap.openingMode, recap.targetedController)
        }
        with(fragmentTransaction) {
            // The enter and exit animations must be set before replace for them to apply to it;
            // both animations follow the same flag.
            setCustomAnimations(
                    if (showAnimation) android.R.anim.fade_in else R.anim.slide_in_left,
                    if (showAnimation) android.R.anim.fade_out else R.anim.slide_out_left
            )
            // Replace removes whatever fragment the container holds, so only the new child is left
            // there.
            replace(R.id.fragment_recap_container, child)
        }
    }
}
