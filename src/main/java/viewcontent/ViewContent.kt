package viewcontent

import app.android.base.ConfiguratorScreen

/**
 * The views of a fragment, looked up from its root view.
 */
typealias ViewContent = ConfiguratorScreen
