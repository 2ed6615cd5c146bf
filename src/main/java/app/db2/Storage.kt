package app.db2

import app.api3.CacheDatabase

/** The cache database that the data layer's objects read the downloaded content from. */
typealias Storage = CacheDatabase
