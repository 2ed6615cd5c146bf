package app.db2

import app.loader.OptionItemLinker

/**
 * Each call builds a new OptionItemLinker bound to the passed DataLayer.
 */
object PanelDataFactory : (DataLayer) -> OptionItemLinker {
    override fun invoke(data: DataLayer): OptionItemLinker {
        return OptionItemLinker(data)
    }
}
