/*
 * Suspending Retrofit call that posts a project map and returns the server's reply as a map.
 */
package com.talrerel.osmose.android.api

import retrofit2.http.Body
import retrofit2.http.POST

interface SpiService {
    @POST("api/smo/import/documentImportTalrerelProject/")
    suspend fun createProject(@Body project: Map<String, Any?>): Map<String, Any?>
}
