/*
 * Retrofit calls whose URL each caller passes through @Url, with bodies and replies as untyped
 * maps or lists of decoded JSON. All but the download-complete event return a Flowable; that one
 * yields an Observable of the bare Response, read for its status rather than a body.
 */
package com.talrerel.osmose.android.api

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

/**
 * Keeps Kotlin's Map and List parameter types free of wildcard variance when Retrofit reads them.
 */
@JvmSuppressWildcards
interface ApiService {
    @POST
    fun objectPost(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Flowable<Map<String, Any?>>

    @POST
    fun objectsPost(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Flowable<List<Map<String, Any?>>>

    @GET
    fun `object`(@Url url: String, @QueryMap parameters: Map<String, Any?>): Flowable<Map<String, Any?>>

    @GET
    fun objects(@Url url: String, @QueryMap parameters: Map<String, Any?>): Flowable<List<Map<String, Any?>>>

    /**
     * Each id is sent as its own repeated ids[] form field, beside the date and application
     * fields.
     */
    @FormUrlEncoded
    @POST
    fun toRemove(
        @Url url: String,
        @Field("ids[]") deletedIds: List<Long>,
        @Field("last_update_date") lastUpdate: Long,
        @Field("application") application: String
    ): Flowable<Map<String, Any?>>

    @GET
    fun version(@Url url: String, @Query("refresh") refresh: Boolean, @Query("application") application: String): Flowable<Map<String, Any?>>

    @FormUrlEncoded
    @POST
    fun downloadCompleteEvent(@Url url: String, @Field("application") application: String): Observable<Response<Void?>>
}
