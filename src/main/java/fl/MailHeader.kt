/*
 * Builds two values for a mail: the logo address, made by passing a cached copy of the logo asset
 * to the mail template's function, and the sender's login. Each value is null when what it needs
 * is missing.
 */
package fl

import app.core.ServiceLocator
import app.launch.UiUtils
import app.mail.template.MailConfig
import app.prefs.AppPreferences
import com.talrerel.osmose.core.model.objects.server.Catalog
import java.io.File

/** Name of the logo that a build ships in its assets for the HTML mails. */
private const val MAIL_LOGO_ASSET = "mail_logo.png"

/**
 * The address of the logo shown at the top of an HTML mail: the logo shipped in the assets,
 * copied to the cache and shared through the mail's file provider; null when the build has none.
 */
fun logoUrl(config: MailConfig, @Suppress("UNUSED_PARAMETER") catalog: Catalog): String? {
    // Null when no application context is available or the asset cannot be copied to the cache.
    val context = ServiceLocator.application ?: return null
    val logo: File = UiUtils.copyAssetToCache(context, MAIL_LOGO_ASSET) ?: return null
    // The template is cast to a function from the logo file to its address string.
    @Suppress("UNCHECKED_CAST")
    return (config.template as (File) -> String)(logo)
}

/** Who sends the mail: the login of the signed-in user, when there is one. */
fun userInfo(): String? = AppPreferences.getLogin()?.takeIf { it.isNotBlank() }
