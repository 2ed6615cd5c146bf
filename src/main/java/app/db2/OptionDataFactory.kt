package app.db2

import app.loader.OptionCandidateLoader

/**
 * Each call builds a fresh OptionCandidateLoader for the passed DataLayer, keeping none.
 */
object OptionDataFactory : (DataLayer) -> OptionCandidateLoader {
    override fun invoke(data: DataLayer): OptionCandidateLoader {
        return OptionCandidateLoader(data)
    }
}
