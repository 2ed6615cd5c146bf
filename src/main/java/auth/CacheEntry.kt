/*
 * Pairs a token with its expiry time; refresh asks the credentials for a new entry.
 */
package auth

/**
 * An access token of the server and the time (milliseconds since the epoch) when it expires.
 */
class CacheEntry(
    @JvmField val accessToken: String,
    @JvmField val expiryTime: Long,
) {
    /**
     * Reads the same value as expiryTime under another name.
     */
    val expiresAt: Long
        get() = expiryTime

    /** A new entry for the same credentials, fetched from the server. */
    fun refresh(credentials: Credentials): CacheEntry = credentials.fetchEntry()
}
