/*
 * Handles a home screen action chosen by screenId. The video screen launches the configured video
 * when a URL exists. The catalog screen shows the home showcase with optional website and email
 * buttons. It returns true when it handled the screen; otherwise it returns the supplied default's
 * result.
 */
package app.core.filter

import app.android.base.ButtonConfig
import app.android.base.ShowcaseProvider
import app.ui2.VideoLauncher
import app.videoplayer.VideoFragmentHelper
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import com.talrerel.osmose.android.duvivier.R

class HomeVideoOrCatalogHandler(
    private val fragment: HomeFragment,
    private val screenId: String,
) : (HomeView, () -> Boolean) -> Boolean {

    override fun invoke(view: HomeView, defaultValue: () -> Boolean): Boolean {
        // res records whether this screen was handled; because the final || short-circuits,
        // defaultValue runs only when res stays false.
        var res = false
        // If the video URL is null, nothing launches and res stays false, so the default decides
        // the result.
        if ("HOME_SCREEN_VIDEO_ID" == screenId) {
            val videoUrl = VideoFragmentHelper.getVideoUrl(view.context)
            if (videoUrl != null) {
                VideoLauncher.launch(fragment.requireActivity(), videoUrl)
                res = true
            }
        }
        if ("HOME_SCREEN_CATALOG_ID" == screenId) {
            val btnConfig = ButtonConfig()
            val url = app.merged.TextHelpers.stringOfView(view, R.string.showcase_website_url)
            // The website label and click action are set only for a non-blank URL; otherwise the
            // button config keeps its own values.
            if (!url.isNullOrBlank()) {
                btnConfig.label = app.merged.TextHelpers.stringOfView(view, R.string.website)
                btnConfig.onClick = UrlOpener(fragment, url)
            }
            // The email action is wired to a long click, while the website uses a normal click.
            val email = app.merged.TextHelpers.stringOfView(view, R.string.showcase_contact_mail)
            if (!email.isNullOrBlank()) {
                btnConfig.subtitle = app.merged.TextHelpers.stringOfView(view, R.string.email)
                btnConfig.onLongClick = EmailOpener(email)
            }
            ShowcaseProvider.show(
                fragment.requireActivity(),
                R.layout.showcase_home,
                R.string.home,
                R.string.sentence_help_home,
                "HOME_SCREEN_CATALOG_ID",
                btnConfig
            )
            // The catalog screen counts as handled even when neither a URL nor an email is
            // configured.
            res = true
        }
        // Screens not handled above fall back to the default behaviour
        return res || defaultValue() == true
    }
}
