/*
 * Binds the cart screen once its summary holder exists: it routes the send button to the fragment
 * and builds a vertical linear recycler over the fragment's adapter.
 */
package app.fragments.bindings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.RecyclerConfigurator
import app.ui2.ClickDispatcher
import com.talrerel.osmose.android.activities.fragments.CartFragment
import com.talrerel.osmose.android.duvivier.R

internal class CartFragmentSetup(private val view: View, private val fragment: CartFragment) :
    (CartSummaryViewHolder) -> Unit {
    override fun invoke(holder: CartSummaryViewHolder) {
        holder.sendButton.value.setOnClickListener(ClickDispatcher(fragment, 2))
        run {
            val recycler = view.findViewById<RecyclerView>(R.id.fragment_cart_recycler)
            recycler.setHasFixedSize(true)
            // The empty view must be a TextView, or the cast throws ClassCastException.
            val emptyView = view.findViewById<View>(android.R.id.empty) as TextView
            emptyView.setText(R.string.sentence_empty_cart)
            // Throws NullPointerException if the fragment has no adapter yet, so this must run
            // after the adapter is set.
            val configurator: RecyclerConfigurator =
                RecyclerConfigurator.createLinearRecycler(
                    recycler,
                    CartFragment.getAdapter(fragment)!!,
                    LinearLayoutManager.VERTICAL
                )
            configurator.headerView = emptyView
            val configurators: MutableList<RecyclerConfigurator> = fragment.configurators
            // The configurator is added to the fragment's list before attach is called.
            configurators.add(configurator)
            configurator.attach()
        }
    }
}
