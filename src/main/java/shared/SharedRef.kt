package shared

/** The session shared by the app's helpers: the holder that caches the login its requests use. */
typealias SharedRef = app.android.cache.PayloadHolder
