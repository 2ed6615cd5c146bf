/*
 * Creates Retrofit clients on demand: each call builds a fresh Retrofit instance with a Gson
 * converter, and no client is cached.
 */
package app.spi

import android.content.Context
import com.talrerel.osmose.android.api.SpiAuthentication
import com.talrerel.osmose.android.api.SpiService
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit services of the SPI: the authentication on the SPI base url, and the project
 * services on the REST url that the authentication returns.
 */
object SpiClients {
    fun authenticationService(context: Context): SpiAuthentication =
        retrofit(TextHelpers.stringOf(context, R.string.spi_base_url)).create(SpiAuthentication::class.java)

    fun service(serviceUrl: String): SpiService =
        retrofit(serviceUrl).create(SpiService::class.java)

    private fun retrofit(baseUrl: String): Retrofit {
        // Retrofit needs a base url that ends with a slash
        val url = ServerAddress.of(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
