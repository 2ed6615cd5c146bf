/*
 * Forwards an intent to the contact form fragment's photo picker launcher by calling launch on it.
 */
package app.catalog.ui

import android.content.Intent
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogContactFormFragment

class ContactFormLauncher(private val fragment: CatalogContactFormFragment) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        fragment.photoPickerLauncher.launch(intent)
    }
}
