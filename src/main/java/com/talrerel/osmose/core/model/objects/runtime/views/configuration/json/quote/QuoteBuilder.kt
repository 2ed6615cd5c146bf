/*
 * Builds the JSON body for sending a quote. buildQuoteJson writes the application id, platform,
 * server credentials and codes, and an optional contact form. It then adds one object per project,
 * holding the project's name, an uploaded photo URL and a configuration summary. Photos go through
 * the caller's suspend photoUploader one project at a time, before the projects array is written,
 * so a slow upload holds up the whole body.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote

import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.ConfigurationSummary
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

object QuoteBuilder {
    /**
     * Writes the key only when the result holds a value for that field, so unanswered fields are
     * left out rather than written as null.
     */
    private fun JsonObjectBuilder.addFormStringValue(
        result: SenderFormResult,
        field: SenderFormField,
        key: String
    ) {
        val value = result.stringValueOf(field)
        if (value != null) {
            put(key, value)
        }
    }

    /**
     * Generates a quote Json.
     *
     * @param userMail the filled in user email.
     * @param data     List of recap views.
     */
    suspend fun buildQuoteJson(
        quoteStyle: QuoteStyle,
        userMail: String?,
        serverUrl: String?,
        serverLogin: String?,
        serverPassword: String?,
        siteCode: String?,
        storeCode: String?,
        formResult: SenderFormResult?,
        data: List<ProjectRecapView>,
        photoUploader: suspend (String) -> String?
    ) = buildJsonObject {
        put("application_id", Model.instance().cachedText(Strings.APPLICATION_ID))
        put(
            "platform",
            (if (ModelConfiguration.isiOS) Platform.IOS else Platform.ANDROID).serverValue
        )
        // A null mail is written as JSON null, unlike url, login, password, site_code and
        // store_code, which fall back to "".
        put("user_mail", userMail)
        put("quote_style", quoteStyle.serverValue)
        put("url", serverUrl ?: "")
        put("login", serverLogin ?: "")
        put("password", serverPassword ?: "")
        put("site_code", siteCode ?: "")
        put("store_code", storeCode ?: "")
        // The form object is left out entirely when formResult is null. A result with no values is
        // written as an empty object.
        formResult?.also { result ->
            put(
                "form", buildJsonObject {
                    addFormStringValue(result, SenderFormField.CITY, "city")
                    addFormStringValue(result, SenderFormField.EMAIL, "email")
                    addFormStringValue(result, SenderFormField.FIRST_NAME, "first_name")
                    addFormStringValue(result, SenderFormField.LAST_NAME, "last_name")
                    addFormStringValue(result, SenderFormField.PHONE, "phone")
                    addFormStringValue(result, SenderFormField.STREET, "street")
                    addFormStringValue(result, SenderFormField.ZIPCODE, "zipcode")
                }
            )
        }
        // Projects are written in the order returned by sortByProject, not in the order of data.
        val projects = with(ProjectRecapView) { data.sortByProject() }
        val projectsAsJson = projects.map { projectData ->
            val project = projectData.project()

            val items = projectData.items()

            buildJsonObject {
                put("project_name", project.name())
                // photo_url is null when the project's photo file is absent or the uploader
                // returns null. The upload runs inside map, so uploads happen one after another.
                put(
                    "photo_url",
                    Model.files().fileIfExist(project.photo())?.let { photoPath ->
                        photoUploader(photoPath)
                    }
                )
                // Each item's configuration and quantity go in as a pair and the quote is flagged
                // as generic. summaryOf gets this project's builder to write the summary into.
                val summaryParameters = ConfigurationSummary.SummaryParameters().also {
                    it.configurationsWithQuantity += items.map { item ->
                        Pair(item.configuration, item.quantity)
                    }
                    it.isForGenericQuote = true
                }
                ConfigurationSummary.summaryOf(this, summaryParameters)
            }
        }
        putJsonArray("projects") {
            projectsAsJson.forEach { projectJson ->
                add(projectJson)
            }
        }
    }
}
