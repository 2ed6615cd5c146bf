/*
 * Holds a login and password and exchanges them for a token. The request is a blocking OAuth2
 * password-grant form post on the shared HTTP client. A successful answer's JSON becomes a
 * CacheEntry whose expiry is the current time plus expires_in seconds. Failed answers become
 * exceptions, and no result is cached here.
 */
package auth

import app.network.NetworkUtils
import app.spi.ServerAddress
import com.google.gson.JsonParser
import exceptions.HttpException
import exceptions.InvalidUserException
import okhttp3.FormBody
import okhttp3.Request

/**
 * A login and password of the server: each fetch asks the OAuth2 token endpoint
 * (oauth/v2/token, password grant) for a new access token.
 */
class Credentials(
    @JvmField val login: String,
    @JvmField val password: String,
) {
    /**
     * Fetches a token on the calling thread. A refused login gives InvalidUserException, any other
     * failed answer HttpException with its status code.
     */
    fun fetchEntry(): CacheEntry {
        // The form carries the password grant's three fields: grant type, username and password.
        val body = FormBody.Builder()
            .add("grant_type", "password")
            .add("username", login)
            .add("password", password)
            .build()
        val request = Request.Builder()
            .url(ServerAddress.of(TOKEN_URL))
            .post(body)
            .build()
        // The use block closes the response on every path, including when an exception is thrown.
        NetworkUtils.sharedClient.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                // The server answers 400 invalid_grant to a wrong login or password.
                if (response.code == 400 && text.contains("invalid_grant")) {
                    throw InvalidUserException("Invalid login or password")
                }
                throw HttpException(response.code, "Token request failed: $text")
            }
            val json = JsonParser.parseString(text).asJsonObject
            val token = json.get("access_token").asString
            // A missing expires_in gives 0, so the entry expires at the moment it is made. For
            // example, 3600 adds 3,600,000 ms.
            val expiresInSeconds = json.get("expires_in")?.asLong ?: 0L
            return CacheEntry(token, System.currentTimeMillis() + expiresInSeconds * 1000L)
        }
    }

    companion object {
        const val TOKEN_URL = "https://api.example/api/v7/oauth/v2/token"
    }
}
