/*
 * Sets the doors label on the footer's second and third radio buttons and then checks the second
 * one in the first group.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountOptissimeFragment

class ParametricItemCountRadioUpdater(val fragment: CatalogParametricItemCountOptissimeFragment) : (FooterHolder) -> Unit {

    override fun invoke(holder: FooterHolder) {
        CatalogParametricItemCountOptissimeFragment.setDoorsLabel(fragment, holder.secondLazy2.value)
        CatalogParametricItemCountOptissimeFragment.setDoorsLabel(fragment, holder.thirdLazy.value)
        // The check is made by view id, so the second button must already carry an id.
        holder.firstLazy2.value.check(holder.secondLazy2.value.id)
        return Unit
    }

}
