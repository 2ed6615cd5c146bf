/*
 * When invoked, this action reloads the wrapped catalog fragment through the static
 * CatalogFragment.reload call.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment

class CatalogBackAction
    constructor(
        private val fragment: CatalogFragment,
    ) : () -> Unit {
        override fun invoke() {
            CatalogFragment.reload(fragment)
        }
    }
