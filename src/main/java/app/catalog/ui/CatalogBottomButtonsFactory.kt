/*
 * Builds a ButtonVisibilityController for the catalog's bottom button bar from views looked up
 * through the holder. It uses fixed transitions for showing and hiding.
 */
package app.catalog.ui

import android.view.View
import app.launch.TransitionType
import app.presentation.state.ButtonVisibilityController
import com.talrerel.osmose.android.duvivier.R
import java.util.HashMap

class CatalogBottomButtonsFactory
    constructor(
        private val holder: CatalogHolder,
    ) : () -> ButtonVisibilityController {
        override fun invoke(): ButtonVisibilityController {
            // Maps BACK, SEARCH and SEE_ALL to their button views. The views are looked up again
            // on every invoke, so each call yields a new controller over the holder's current
            // layout.
            val mappings =
                HashMap<Enum<*>, View>().apply {
                    put(NavigationAction.BACK, holder.findViewById(R.id.fragment_catalog_back_button))
                    put(NavigationAction.SEARCH, holder.findViewById(R.id.fragment_catalog_search_button))
                    put(NavigationAction.SEE_ALL, holder.findViewById(R.id.fragment_catalog_all_button))
                }
            return ButtonVisibilityController(
                /* toHide = */ holder.findViewById<View>(R.id.fragment_catalog_bottom_buttons),
                /* transToShown = */ TransitionType.TO_THE_BOTTOM,
                /* transToHidden = */ TransitionType.FROM_SIDE_VERTICAL,
                /* mappings = */ mappings,
            )
        }
    }
