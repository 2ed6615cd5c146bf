package u3

/** The flow of a source's values mapped by kind (IndexedFlow), under its short name. */
typealias m_2 = app.export2.IndexedFlow
