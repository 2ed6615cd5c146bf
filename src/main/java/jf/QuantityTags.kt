/*
 * Builds two spans from the kind, the label and the priceable's price text, and returns null when
 * priceAsString gives null; with kind "product", label "2 items" and price "9.99" the result is
 * <span class="product-label">2 items</span> <span class="product-price">9.99</span>.
 */
package jf

import com.talrerel.osmose.core.model.interfaces.Priceable

/**
 * The footer of a product or project in an HTML mail: its label and its price, as
 * `<span class="product-label">…</span> <span class="product-price">…</span>` ([kind] being
 * "product" or "project"); null when it has no price to show. The receiver is the quantity the
 * label already counts.
 */
fun Int.extractProductQuantityTag(priceable: Priceable, label: String, kind: String): String? {
    val price = priceable.priceAsString() ?: return null
    return "<span class=\"$kind-label\">$label</span> <span class=\"$kind-price\">$price</span>"
}
