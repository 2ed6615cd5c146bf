/*
 * Rx consumer called once per emitted category child. It appends an adapter item to a list shared
 * with the caller and keeps a shared flag telling whether any furniture in the stream shows a
 * price.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import adapteritems.ListItem
import com.talrerel.osmose.android.adapters.CategoryChildItem
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice
import com.talrerel.osmose.core.model.objects.server.CategoryChild
import com.talrerel.osmose.core.model.objects.server.Furniture
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.functions.Consumer

class CategoryChildConsumer(
    private val fragment: CatalogCategoryChildFragment,
    private val items: ArrayList<ListItem>,
    private val firstPriceFound: Ref.BooleanRef
) : Consumer<Any> {
    override fun accept(t: Any) {
        // Any element that is not a CategoryChild fails here with ClassCastException.
        t as CategoryChild
        items.add(CategoryChildItem(fragment.mAdapter, t))
        // The OR keeps the flag true once set, and short-circuiting skips displayPrice after that.
        // For example, if child 2 is priced furniture, the flag stays true for children 3 and up.
        firstPriceFound.element = firstPriceFound.element || t is Furniture && t.displayPrice(UserPriceChoice.ENABLED)
    }
}
