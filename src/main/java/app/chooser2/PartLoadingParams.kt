package app.chooser2

import java.io.Serializable

/** How the chooser container loads its parts: its chooser mode and the request it loads with. */
class PartLoadingParams(
    @JvmField val chooserMode: ChooserMode,
    @JvmField val partLoadingInfo: ConfigurationRequest,
) : Serializable
