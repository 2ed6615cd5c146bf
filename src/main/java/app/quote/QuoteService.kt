/*
 * Requests quotes: it reads the cart URL shared by the catalogs, checks the stored external-server
 * credentials, picks a quote style from the cached cart mode and sends the quote. requestQuote
 * needs quoteStyle to return non-null and reads user info through the shared data access, which
 * each method reloads before reading. Photo paths are uploaded one by one while the quote JSON is
 * built, so a missing file or a lost connection aborts the whole request.
 */
package app.quote

import com.talrerel.osmose.android.TalrerelApplication as MainApplication
import app.configurator.ApiEndpoint
import app.configurator.PhotoFileEncoder as FileBodyProvider
import app.configurator.PhotoUploadUrlExtractor as PhotoUploadParser
import app.configurator.ServiceCaller
import app.core.ServiceLocator
import app.core.options.CartMode
import app.db2.DataAccess as LoaderCache
import app.errors.CacheErrorHolder as NoConnectionException
import app.graph2.GraphNode
import app.network.NetworkUtils as NetworkState
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteBuilder
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponse
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteStyle
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import java.io.File

class QuoteService : GraphNode(0) {
    fun cartUrl(): String? {
        val catalogCache = LoaderCache.catalogData
        // While the dirty flag is set, the URL stored in lastKey is returned without reading any
        // catalog. Otherwise the URL is computed, stored and the flag set, so later calls reuse
        // it.
        if (catalogCache.dirty) return catalogCache.lastKey
        else {
            val cartUrl = catalogCache.listCatalogs(false).map { it.cartUrl }
                    .distinct()
                    .let {
                        // A URL comes back only when every catalog shares the same one. For
                        // example, cart URLs [a, a] give a, while [a, b] or no catalogs give null.
                        it.singleOrNull()
                    }

            catalogCache.lastKey = cartUrl
            catalogCache.dirty = true
            return cartUrl
        }
    }

    /**
     * Request the QuoteResponse for the current configuration.
     *
     * The quote JSON is built with a photo uploader, then sent to the quote endpoint.
     */
    suspend fun requestQuote(
            quotePrecisions: SenderFormResult,
            samples: List<ProjectRecapView>
    ): QuoteResponse {
        val userInfoData = LoaderCache.userInfosData
        userInfoData.loadUserInfo()
        val externalServer = userInfoData.userInfo?.externalServer
        // A null style aborts before any upload or request is made.
        val quoteStyle = quoteStyle()
                ?: throw IllegalStateException("Cannot request a quote, no quote style available due to invalid sender version.")
        userInfoData.loadUserInfo()
        // Falls back to the stored current-mail text when user info has no autolog value.
        val autoLog = (userInfoData.userInfo?.autolog
                ?: Model.instance().text(Strings.CREDENTIALS_CURRENT_MAIL)
                )
        val url = externalServer?.url
        val login = externalServer?.login
        val password = externalServer?.password

        userInfoData.loadUserInfo()
        val siteCode = userInfoData.userInfo?.siteCode
        userInfoData.loadUserInfo()
        val storeCode = userInfoData.userInfo?.storeCode


        val quoteJson = QuoteBuilder.buildQuoteJson(
                quoteStyle,
                autoLog,
                url,
                login,
                password,
                siteCode,
                storeCode,
                quotePrecisions,
                samples
        ) { photoPath ->
            val file = File(photoPath)
            // These checks run for each photo just before its upload. The value parsed by
            // PhotoUploadParser is what the builder receives for that path.
            val application = ServiceLocator.application as MainApplication
            if (!NetworkState.isConnected(application)) {
                throw NoConnectionException("No connection during photo upload")
            }
            if (!file.exists()) {
                throw IllegalStateException("Could not upload a photo, $file does not exists")
            }
            ServiceCaller.executeJsonRequest(ApiEndpoint.PHOTO_UPLOAD, FileBodyProvider(file), PhotoUploadParser())
        }
        // The built JSON is sent as a constant body. QuoteResponseParser throws on HTTP failure
        // and otherwise builds the response.
        return ServiceCaller.executeJsonRequest(ApiEndpoint.QUOTE, RequestBodyProvider(quoteJson), QuoteResponseParser)
    }

    fun hasCredentials(
            checkLogin: Boolean = false,
            checkPassword: Boolean = false,
            checkSiteCode: Boolean = false,
            checkStoreCode: Boolean = false
    ): Boolean {
        val userInfoData = LoaderCache.userInfosData
        userInfoData.loadUserInfo()
        // Missing user info or external server means no credentials, whatever the flags say. With
        // all flags false, an existing external server is enough.
        val externalServer = userInfoData.userInfo?.externalServer ?: return false
        if (checkLogin) {
            val str = externalServer.login
            if (str.isNullOrBlank()) {
                return false
            }
        }

        if (checkPassword) {
            val str2 = externalServer.password
            if (str2.isNullOrBlank()) {
                return false
            }
        }

        // Site and store codes are read from the user info itself, not from the external server.
        if (checkSiteCode) {
            userInfoData.loadUserInfo()
            val str3 = userInfoData.userInfo?.siteCode
            if (str3.isNullOrBlank()) {
                return false
            }
        }

        if (checkStoreCode) {
            userInfoData.loadUserInfo()
            val str4 = userInfoData.userInfo?.storeCode
            if (str4.isNullOrBlank()) {
                return false
            }
        }
        return true
    }

    fun quoteStyle(): QuoteStyle? {
        // Any cart mode other than these four gives null, which makes requestQuote throw.
        return when (ServiceLocator.cachedCatalog) {
            CartMode.WIN_FORM -> QuoteStyle.WIN
            CartMode.EASY_ORDER_QUOTE -> QuoteStyle.EASY_ORDER
            CartMode.ECOLIX_QUOTE -> QuoteStyle.ECOLIX
            CartMode.EXPOWIN_QUOTE -> QuoteStyle.EXPOWIN
            else -> null
        }
    }

    companion object
}
