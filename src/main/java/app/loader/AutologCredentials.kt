/*
 * Returns the autolog credentials text from the Model strings, turning a null, empty or
 * whitespace-only value into null so callers only need a null check.
 */
package app.loader

import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings

class AutologCredentials {
    companion object {
        @JvmStatic
        fun getAutologCredentials(): String? {
            val credentials: String? = Model.instance()
                .text(Strings.CREDENTIALS_AUTOLOG)
            if (credentials == null || credentials.isBlank()) {
                return null
            }
            return credentials
        }
    }
}
