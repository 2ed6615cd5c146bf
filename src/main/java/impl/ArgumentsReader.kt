/*
 * Reads each opening argument back by its exact key and class; a read gives null when the key is
 * absent or holds another type, so callers must handle null.
 */
package impl

import android.os.Bundle
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs

/**
 * Reads the opening arguments of a fragment (put by FragmentAnimations.putOpeningArgs) with the
 * typed reads of API 33.
 */
object ArgumentsReader {
    @JvmStatic
    fun readOpeningMode(bundle: Bundle): NavigationMode? =
        bundle.getSerializable("BaseFragmentOPENING_MODE_KEY", NavigationMode::class.java)

    @JvmStatic
    fun readTargetedController(bundle: Bundle): CatalogArgs? =
        bundle.getSerializable("BaseFragmentTARGETED_CONTROLLER_KEY", CatalogArgs::class.java)
}
