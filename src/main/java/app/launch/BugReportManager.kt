/*
 * Drives the bug-report flow: it locates the HTML report in the script main folder, shares it,
 * builds French labels and a link for report entries, and after downloads decides what to report.
 * checkAndSendReport reads and then clears the shared registries DownloadTask.activeDownloads and
 * DocumentData.pendingDownloads, so each batch of failures is handled once. In debug mode the
 * batch goes to DebugDocumentsUploader, otherwise to a silent error report; enabled gates the
 * restart through the splash screen.
 */
package app.launch

import android.app.Activity
import android.content.Intent
import app.configurator.ConfigurationRequest
import app.configurator.DownloadTask
import app.diagnostics.ErrorReport2
import app.loader.DocumentData
import app.prefs.AppPreferences
import db.transaction.BookmarkStore as SessionManager
import app.ui.FragmentHost
import app.ui.UiMessages.displayMessage
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.common.base.Joiner
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.TalrerelFileProvider
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import java.io.File

object BugReportManager {

    /**
     * Set to null after a clean debug check, then to false when the activity is not a
     * BaseActivity; no other code here sets it.
     */
    var reportReady: Boolean? = null
    @JvmField
    var enabled: Boolean = false
    @JvmField
    var debugMode: Boolean = false
    var reportFlag: Boolean = false

    @JvmStatic
    val reportDirectory: File
        get() = File(Model.files().directoryFor(DirectoryType.SCRIPT_MAIN_FOLDER), "Rapports de bugs")

    @JvmStatic
    val reportFile: File
        get() = File(File(Model.files().directoryFor(DirectoryType.SCRIPT_MAIN_FOLDER), "Rapports de bugs"), "Rapport.html")

    @JvmStatic
    fun openMainIfEnabled(activity: Activity) {
        launchSplashIfEnabled(activity)
    }

    @JvmStatic
    fun buildReportLink(url: String?, project: String?, checkpoint: Long): String? {
        // Both url and project are needed; e.g. url "u/", project "p", checkpoint 7 give href
        // "u/p/7". url is concatenated as is, so it must end with its own separator.
        return if (url != null && project != null) {
            " <a target=\"_blank\" href=\"$url$project/$checkpoint\">Sur gestion</a>"
        } else null
    }

    @JvmStatic
    fun shareReport(activity: Activity) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The read grant lets the receiving app open the content URI of the report.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(
            Intent.EXTRA_STREAM,
            TalrerelFileProvider.getUri(
                activity,
                reportFile
            ))
        intent.type = "*/*"
        activity.startActivity(Intent.createChooser(intent, app.merged.TextHelpers.stringOf(activity, R.string.share)))
    }

    @JvmStatic
    fun describeFileType(type: String): String {
        // Unknown types are returned unchanged as their own label.
        return when (type) {
            "texture" -> "La texture "
            "bin" -> "Le bin"
            "xmlfile" -> "Le xml "
            "param" -> "Le fichier paramétrique "
            "datfile" -> "Le dat "
            "model" -> "Le gltf ou le g3dj "
            "ttf" -> "La police de caractère "
            "photo" -> "La photo "
            "anchor" -> "L'ancre "
            else -> type
        }
    }

    @JvmStatic
    fun describeItemType(type: String): Pair<String?, String> {
        var target: String? = null
        var itemType: String = type
        // Returns (target, label); target stays null for theme, shortcut, pointofinformation,
        // accessorization::theme, markerset and any unknown type, whose label is the raw type.
        when (type) {
            "collection" -> {
                itemType = " de la collection "
                target = "collections"
            }
            "theme" -> itemType = " du thème "
            "trend" -> {
                itemType = " de la tendance "
                target = "trends"
            }
            "furniture" -> {
                itemType = " du meuble "
                target = "furnitures"
            }
            "shortcut" -> itemType = " du raccourci "
            "category" -> {
                itemType = " de la catégorie "
                target = "categories"
            }
            "accessory" -> {
                itemType = " de l'accessoire "
                target = "accessories"
            }
            "pointofinformation" -> itemType = " du point d'information "
            "homepage" -> {
                itemType = " de la page d'accueil "
                target = "homepages"
            }
            "capture" -> {
                itemType = " de la capture serveur "
                target = "captures"
            }
            "structure" -> {
                itemType = " de la structure "
                target = "structures"
            }
            "shade" -> {
                itemType = " du coloris "
                target = "shades"
            }
            "catalog" -> {
                itemType = " du catalogue "
                target = ""
            }
            "accessorization::theme" -> itemType = " du thème d'assemblage "
            "markerset" -> itemType = " du marqueur "
        }
        return Pair(target, itemType)
    }

    @JvmStatic
    fun launchSplashIfEnabled(activity: Activity) {
        // When disabled nothing is cleared; when enabled the session store and preferences are
        // wiped before the splash screen starts.
        if (!enabled) return
        SessionManager.getInstance().clear(true, null, com.google.firebase.c_2(6))
        AppPreferences.reset()
        SplashScreenActivity.start(activity)
    }


    @JvmStatic
    fun checkAndSendReport(
        subscriptions: ConfigurationRequest,
        onReport: (Any?) -> Unit,
        activity: Activity
    ) {
        // With nothing downloading and nothing pending there is no failure to report, and onReport
        // is not called.
        if (DownloadTask.activeDownloads.isEmpty() && DocumentData.pendingDownloads.isEmpty()) {
            if (debugMode) {
                reportReady = null
                // A stale report from an earlier run is removed so it cannot be shared.
                if (reportFile.exists()) reportFile.delete()
                if (activity is BaseActivity) {
                    displayMessage(
                        activity as FragmentHost,
                        app.merged.TextHelpers.stringOf(activity, R.string.tools_no_errors),
                        BaseTransientBottomBar.LENGTH_INDEFINITE
                    )
                } else {
                    reportReady = false
                }
                launchSplashIfEnabled(activity)
            }
            return
        }
        // Snapshots are taken before clearing, so the uploader or report keeps this batch while
        // new downloads start the registries afresh.
        val downloads = DownloadTask.activeDownloads.toSet()
        val pending = DocumentData.pendingDownloads.toSet()
        DownloadTask.activeDownloads.clear()
        DocumentData.pendingDownloads.clear()
        if (debugMode) {
            subscriptions.replace(
                "DEBUG_DOWNLOAD",
                DebugDocumentsUploader(
                    downloads,
                    pending,
                    onReport,
                    activity
                )
            )
        } else {
            val report = ErrorReport2.silentError(
                IllegalStateException("Failed to download some documents")
            )
            // Only the active downloads are recorded, joined by commas in iteration order: a set
            // holding a and b gives "a,b"; the pending set is not included.
            report.pendingDownloads(Joiner.on(",").join(downloads))
            onReport(report.error)
        }
    }

}
