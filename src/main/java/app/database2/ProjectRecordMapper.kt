package app.database2

/**
 * Each call builds a new LocalTagTable (the TAGS storage) over the given database.
 */
object ProjectRecordMapper : (OsmoseDatabase) -> LocalTagTable {
    override fun invoke(storage: OsmoseDatabase): LocalTagTable {
        return LocalTagTable(storage)
    }
}
