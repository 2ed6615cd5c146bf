/*
 * Suspending Retrofit call that posts a raw body for token login and returns the reply map.
 */
package com.talrerel.osmose.android.api

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface SpiAuthentication {
    @POST("api/auth/connectAutoWithAuthToken/")
    suspend fun authentication(@Body auth: RequestBody): Map<String, Any?>
}
