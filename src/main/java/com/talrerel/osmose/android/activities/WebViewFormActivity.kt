/*
 * Shows a server-hosted web form in a WebView. onCreate reads WebFormParameters from the intent,
 * builds a WebViewHolder, wires the progress, error and outer-area clicks to WebFormClickListener
 * with codes 0, 1 and 2, shows "title - subtitle" and starts loading. loadMainUrl registers
 * success and failure URLs whose runnables get codes 0 and 1. updateState maps a FormStatus to the
 * labels, enabled flags and fade animations of the two buttons. views is cleared in onDestroy,
 * after which loadMainUrl and updateState return early.
 */
package com.talrerel.osmose.android.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import app.ui2.FormStatus
import app.ui2.WebFormClickListener
import app.ui2.WebFormResultRunnable
import app.ui2.WebViewHolder
import com.talrerel.osmose.android.duvivier.R
import app.quote.WebFormParameters
import app.merged.TextHelpers
import app.spi.ServerAddress
import app.android.base.LoadingListener
import app.launch.AnimationFactory
import app.launch.PhotoStyleUtils
import app.launch.TransitionType
import java.util.LinkedHashMap

class WebViewFormActivity : AppCompatActivity(), LoadingListener {
    @JvmField
    var state: FormStatus = FormStatus.IDLE
    var parameters: WebFormParameters? = null
    var views: WebViewHolder? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        PhotoStyleUtils.lockOrientation(this, true)
        super.onCreate(savedInstanceState)
        val intent = this.intent
        // TIRAMISU is API 33. From there the typed IntentCompat lookup is used, and below it the
        // untyped extra is cast to WebFormParameters.
        parameters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentCompat.getSerializableExtra(intent, "WebFormParametersKey", WebFormParameters::class.java)
        } else {
            intent.getSerializableExtra("WebFormParametersKey") as WebFormParameters?
        }
        // Throws IllegalArgumentException with this message when the intent has no parameters
        // extra.
        requireNotNull(parameters) { "Parameters are not optional !" }
        setContentView(R.layout.webview_form_activity)
        val background = findViewById<View>(R.id.webview_background)!!
        val views = WebViewHolder(background)
        // All three WebFormClickListener instances share one class, and the int (0 progress, 1
        // error, 2 outer parent view) tells them apart.
        views.progressView.value.setOnClickListener(WebFormClickListener(this, 0))
        views.errorView.value.setOnClickListener(WebFormClickListener(this, 1))
        views.webView.setLoadingView(views.toolbarView.value)
        views.webView.setLoadingListener(this)
        // For example, title "Quote" and subtitle "Step 1" display as "Quote - Step 1".
        views.titleView.value.text = "${parameters!!.title} - ${parameters!!.subtitle}"
        this.views = views
        (background.parent as View).setOnClickListener(WebFormClickListener(this, 2))
        // This must run after this.views is assigned, since loadMainUrl returns without loading
        // while views is null.
        loadMainUrl()
    }

    fun loadMainUrl() {
        state = FormStatus.IDLE
        // The keys are the success and failure URL strings, mapped to result codes 0 and 1. If
        // both resources held the same string, the failure entry would replace the success one.
        val callbacks: MutableMap<String, WebFormResultRunnable> = LinkedHashMap()
        callbacks[TextHelpers.stringOf(this, R.string.sender_webview_success_url)] =
            WebFormResultRunnable(this, 0)
        callbacks[TextHelpers.stringOf(this, R.string.sender_webview_failure_url)] =
            WebFormResultRunnable(this, 1)
        val views = views ?: return
        // The target is the main URL string followed directly by formPath, with no separator
        // inserted between them.
        views.webView.loadWithHeaders(
            ServerAddress.of("${TextHelpers.stringOfView(views, R.string.sender_webview_main_url)}${parameters!!.formPath}"),
            callbacks
        )
    }

    override fun onDestroy() {
        // Clearing views makes any later call to loadMainUrl or updateState return early.
        views = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun updateState(state: FormStatus) {
        // When views is null, the method returns before state is assigned, so the stored state
        // stays unchanged.
        val views = views ?: return
        this.state = state
        // Update buttons
        val progressText: String
        val progressEnabled: Boolean
        val errorText: String?
        val errorEnabled: Boolean
        // SUCCESS shows Close and FAILURE shows Retry, each enabled only while the client is not
        // loading. IDLE shows an always enabled Cancel. The second button shows Cancel only on
        // FAILURE.
        when (state) {
            FormStatus.SUCCESS -> {
                progressText = TextHelpers.stringOfView(views, R.string.close)
                progressEnabled = !views.webView.client.loading
                errorText = null
                errorEnabled = false
            }
            FormStatus.FAILURE -> {
                progressText = TextHelpers.stringOfView(views, R.string.retry)
                progressEnabled = !views.webView.client.loading
                errorText = TextHelpers.stringOfView(views, android.R.string.cancel)
                errorEnabled = true
            }
            FormStatus.IDLE -> {
                progressText = TextHelpers.stringOfView(views, android.R.string.cancel)
                progressEnabled = true
                errorText = null
                errorEnabled = false
            }
            else -> throw IllegalArgumentException("Unsupported state : " + this.state)
        }

        views.progressView.value.apply {
            text = progressText
            isEnabled = progressEnabled
            AnimationFactory.createAnimation(this, TransitionType.ALPHA_IN).start()
        }
        views.errorView.value.apply {
            text = errorText
            isEnabled = errorEnabled
            // The progress button always fades in. The error button fades out when it has no text
            // and fades in otherwise.
            AnimationFactory.createAnimation(this, if (errorText == null) TransitionType.ALPHA_OUT else TransitionType.ALPHA_IN).start()
        }
    }

    companion object WebViewFormActivityCompanion {
        /**
         * Exposes the companion object as a static field for Java code.
         */
        @JvmField val companion: WebViewFormActivityCompanion = this
    }
}
