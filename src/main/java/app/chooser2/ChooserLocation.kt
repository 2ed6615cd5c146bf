package app.chooser2

import java.io.Serializable

/**
 * Where a chooser opens: its kind, its section entries, its title, the request it loads its parts
 * with and the search text typed in it.
 */
class ChooserLocation(
    @JvmField val kind: ChooserScope,
    @JvmField val entries: List<ChooserEntry>,
    @JvmField val title: String?,
    @JvmField val partLoadingInfo: ConfigurationRequest,
    @JvmField var searchQuery: String?,
) : Serializable
