/*
 * Sends JSON POST and GET requests to ApiEndpoint urls through the shared client and reports every
 * outcome to one callback taking a success flag, a JSON body and an error. Both request methods
 * pass the response to parseResponseBody; thrown exceptions become failures with an empty object,
 * and throwServiceError can later turn a failure into a thrown ErrorCodeException.
 */
package app.configurator

import app.core.AppController
import app.exception.ErrorCodeException
import app.http.ClientHolder
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ServiceCaller {
  // Always throws: prefers the "error" field of the body, then the cause's message.
  @JvmStatic
  fun throwServiceError(cause: Throwable?, errorBody: JsonElement): Nothing {
    // A cause that is not an ErrorCodeException, or no cause, is reported as code 400.
    val code = if (cause is ErrorCodeException) cause.code else 400
    // errorBody must be a JSON object, or jsonObject throws IllegalArgumentException; a missing,
    // null or blank "error" field gives null here.
    val errorBodyString = errorBody.jsonObject["error"]
        ?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }

    val finalMessage = errorBodyString ?: cause?.message?.takeIf { it.isNotBlank() }
    ?: ("Unknwon error during service call")

    // A present cause is chained into the new exception; without one, only the code and message
    // are kept.
    throw if (cause != null) ErrorCodeException(finalMessage, code, cause) else ErrorCodeException(code, finalMessage)
  }

  suspend fun <T> parseResponseBody(response: HttpResponse, callback: (Boolean, JsonElement, Throwable?) -> T): T {
    val statusCode = response.status.value

    // Any 2xx status counts as success, so 204 passes while 301 or 404 take the failure branch.
    val success = statusCode in 200..299
    if (success) {
      // A success body that is not valid JSON throws; the request methods catch that and report it
      // as a failure.
      val responseBody = Json.parseToJsonElement(response.body<String>())

      return callback(true, responseBody, null)
    } else {
      // An unreadable error body becomes an empty object, so the callback still receives the
      // status code and description as an ErrorCodeException.
      val errorBody = try {
        Json.parseToJsonElement(response.body<String>())
      } catch (e: Throwable) {
        buildJsonObject { }
      }

      return callback(false, errorBody, ErrorCodeException(statusCode, response.status.description))
    }
  }

  suspend fun <T> executeJsonRequest(endpoint: ApiEndpoint, body: () -> JsonElement, callback: (Boolean, JsonElement, Throwable?) -> T): T {
    val finalBody = body().toString()
    AppController.sessionStore

    return try {
      val response = ClientHolder.client.post(endpoint.url) {
        contentType(ContentType.Application.Json)
        ApplyHeadersAlt(endpoint).invoke(headers)
        setBody(finalBody)
      }
      parseResponseBody(response, callback)
    } catch (e: Exception) {
      callback(false, buildJsonObject { }, e)
    }
  }

  suspend fun <T> executeUrlRequest(endpoint: ApiEndpoint, path: () -> String, callback: (Boolean, JsonElement, Throwable?) -> T): T {
    // An endpoint url ending in /api with path items/3 requests /api/items/3; a path starting with
    // a slash yields a double slash.
    val url = "${endpoint.url}/${path()}"
    AppController.sessionStore

    return try {
      val response = ClientHolder.client.get(url) {
        contentType(ContentType.Application.Json)
        ApplyHeaders(endpoint).invoke(headers)
      }
      parseResponseBody(response, callback)
    } catch (e: Exception) {
      callback(false, buildJsonObject { }, e)
    }
  }
}
