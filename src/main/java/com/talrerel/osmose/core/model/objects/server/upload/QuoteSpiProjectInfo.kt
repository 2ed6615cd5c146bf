/*
 * Builds the project entry of a quote from the sender form and an optional base64 project photo.
 */
package com.talrerel.osmose.core.model.objects.server.upload

import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult

class QuoteSpiProjectInfo(
    private val formResult: SenderFormResult,
    private val base64ProjectPhoto: String?,
) : SendableObject {
    override fun toSimpleMap(): Map<String, Any> =
        mutableMapOf<String, Any>().apply {
            // The photo key is left out entirely when no photo was encoded.
            base64ProjectPhoto?.let {
                put("photo_base64", it)
            }

            // Missing form values are sent as empty strings, so every client field key is present.
            put("client_last_name", formResult.stringValueOf(SenderFormField.LAST_NAME) ?: "")
            put("client_first_name", formResult.stringValueOf(SenderFormField.FIRST_NAME) ?: "")
            put("client_email", formResult.stringValueOf(SenderFormField.EMAIL) ?: "")
            put("project_name", formResult.stringValueOf(SenderFormField.PROJECT_NAME) ?: "")
            // Every consent flag is sent as false, whatever the form holds.
            put("allow_email_usage", false)
            put("allow_sms_usage", false)
            put("allow_phone_usage", false)
            put("allow_mail_usage", false)
        }

    override fun attributeName(): String = "project"
}
