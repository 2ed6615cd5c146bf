package app.category

import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory
import kotlin.jvm.internal.Lambda

/**
 * Orders shade categories by the position of their reference in [order]
 */
class ShadeCategoryOrder(val order: List<String>) : Lambda<Int>(2),
    (Any?, Any?) -> Int {
    override fun invoke(o: Any?, o1: Any?): Int {
        val aRef: String = (o as ShadeCategory).reference
        val bRef: String = (o1 as ShadeCategory).reference
        // References missing from order get index -1 and sort first; for example, with order [x,
        // y], an unknown reference comes before x.
        return order.indexOf(element = aRef).compareTo(order.indexOf(element = bRef))
    }
}
