/*
 * Submits a quote to a remote service in two network rounds, both on the IO dispatcher. The first
 * posts an encrypted token to get a session token and a REST URL. Between the rounds, the sender
 * form's project name is copied into each project, and a request body is built that carries the
 * session token and photos encoded by PhotoEncoder. The second round creates the project and
 * returns a QuoteResponse that tells the caller to open a URL built with a fresh token and the new
 * project ID.
 */
package app.spi

import android.content.Context
import android.util.Base64
import app.db.ValueMap
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponse
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponseAction
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.server.upload.QuoteSpi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.merged.TextHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object SpiQuoteSubmitter {

  /**
   * Each call builds a new token. The current time (to the second, with a numeric zone offset),
   * the login and the password are joined by '|' with a trailing '|', then encrypted with
   * AES/CBC/PKCS5Padding using a key and IV Base64-decoded from string resources.
   */
  private fun buildAuthToken(context: Context): String {
    val dateString = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date())
    val login = TextHelpers.stringOf(context, R.string.spi_login)
    val password = TextHelpers.stringOf(context, R.string.spi_password)
    val iv = TextHelpers.stringOf(context, R.string.spi_iv)
    val apiKey = TextHelpers.stringOf(context, R.string.spi_api_key)

    val spec = SecretKeySpec(Base64.decode(apiKey, Base64.DEFAULT), "AES")
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, spec, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
    val toEncrypt = "$dateString|$login|$password|"

    // NO_WRAP keeps the text on one line, with no newlines for the character swaps below to miss.
    val encrypted =
        Base64.encodeToString(cipher.doFinal(toEncrypt.toByteArray()), Base64.NO_WRAP)
    // Swaps the Base64 characters that would clash in a URL query
    return encrypted.replace('+', '-').replace('/', '_').replace('=', ',')
  }

  /**
   * Throws IllegalArgumentException when either response has a false success flag or lacks the
   * session token, service URL or project ID, so the caller never gets a partial QuoteResponse.
   */
  suspend fun submitQuote(
      activity: BaseActivity,
      projects: List<ProjectRecapView>,
      senderFormResult: SenderFormResult,
  ): QuoteResponse {
    val spiSession =
        withContext(Dispatchers.IO) {
          val authenticationJsonBody =
              """
                    {
                      "authToken": "${buildAuthToken(activity)}",
                      "authClientID": ${TextHelpers.stringOf(activity, R.string.spi_client_id)}
                    }
                """
                  .trimIndent()
          val spiAuthService = SpiClients.authenticationService(activity)
          val response =
              spiAuthService.authentication(
                  authenticationJsonBody.toRequestBody("application/json".toMediaTypeOrNull())
              )
          val responseMap = ValueMap(response, true)
          // The error text falls back to fixed placeholders, so a failed response with no message
          // or code still gives a readable exception.
          if (!responseMap.getBoolean("success")) {
            throw IllegalArgumentException(
                "Spi authentication failed. Error message: \"${responseMap.getStringOrNull("message") ?: "No error message"}\", error code: \"${responseMap.getLongOrNull("errorCode")?.toString() ?: "No error code"}\""
            )
          }
          // The "data" map is read only after success is confirmed; its token and REST URL feed
          // the request body and the second client.
          val data = ValueMap(responseMap.getMap("data"), false)
          SpiSession(
              token =
                  data.getStringOrNull("token")
                      ?: throw IllegalArgumentException("Spi session token cannot be null"),
              serviceUrl =
                  data.getStringOrNull("wsUrlRest")
                      ?: throw IllegalArgumentException("Spi service url cannot be null"),
          )
        }

    // Renaming happens before fullConfiguration so the body carries the form's project name; if
    // the form has no name, the projects keep their own. This changes the caller's project
    // objects.
    senderFormResult.stringValueOf(SenderFormField.PROJECT_NAME)?.let { projectName ->
      for (project in projects) {
        project.project().setName(projectName)
      }
    }
    // Runs on the caller's dispatcher, between the two IO blocks, because it needs the session
    // token; PhotoEncoder is passed as the function that turns photo files into Base64 JPEG text.
    val quoteBody =
        QuoteSpi.fullConfiguration(
                projects,
                senderFormResult,
                spiSession.token,
                PhotoEncoder,
            )
            .toSimpleMap()

    return withContext(Dispatchers.IO) {
      // The client targets the REST URL returned at authentication, not a fixed address.
      val spiService = SpiClients.service(spiSession.serviceUrl)
      val response = spiService.createProject(quoteBody)
      val responseMap = ValueMap(response, true)
      if (!responseMap.getBoolean("success")) {
        throw IllegalArgumentException(
            "Spi project creation failed. Error message: \"${responseMap.getStringOrNull("message") ?: "No error message"}\", error code: \"${responseMap.getLongOrNull("errorCode")?.toString() ?: "No error code"}\""
        )
      }
      val spiProjectId =
          responseMap.getStringOrNull("projectID")
              ?: throw IllegalArgumentException("Spi project id cannot be null")

      // buildAuthToken runs again here, so the link's token has a later timestamp than the one
      // sent at authentication; the result has the form
      // base?mode=openProject&authClientId=…&authToken=…&projectID=….
      val tunnelingUrl =
          buildString {
            append(TextHelpers.stringOf(activity, R.string.spi_base_url, *emptyArray<Any>()))
            append("?mode=openProject")
            append("&authClientId=")
            append(TextHelpers.stringOf(activity, R.string.spi_client_id))
            append("&authToken=")
            append(buildAuthToken(activity))
            append("&projectID=")
            append(spiProjectId)
          }
      QuoteResponse(
          actions = listOf(QuoteResponseAction.OPEN_URL),
          quoteIdentifier = spiProjectId,
          urlToOpen = tunnelingUrl,
      )
    }
  }
}
