package app.settings

import android.content.Context
import helpers.ResourceValues

/**
 * The settings presenter goes by this name too in the listeners of its rows and dialogs.
 */
typealias SettingsPanel = SettingsController

/** A string of the settings presenter's activity. */
internal fun getActivityString(controller: SettingsController, resId: Int): String =
    controller.activityFlavorString(resId)

/** A fraction resource of the activity as a float. */
internal fun getActivityFloat(context: Context, resId: Int): Float = ResourceValues.fraction(context, resId)

/** The per-catalog "always display prices in" flag reader goes by this name too. */
internal typealias CatalogCurrencyReader = ReadCatalogCurrency

/** The dimension mode spinner reads the current mode through this name too. */
internal typealias ScreenshotDimensionsGetter = ContextServiceGetter
