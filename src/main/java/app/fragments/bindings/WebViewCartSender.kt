/*
 * Sends the cart to the web page by building JSON from the sender controller's recap items and
 * calling the cart's JavaScript function with it. When the cart mode asks for it, items are
 * limited to those available for sale. Project photos, converted by PhotoToBase64, are added in
 * project order, and photos that are missing or fail to convert are skipped. An origin field is
 * added when one is configured. The cart is marked loaded after the call in every case.
 */
package app.fragments.bindings

import app.cart.quote.CartQuoteSender
import app.cart.quote.PhotoToBase64
import app.core.ServiceLocator
import app.core.options.CartMode
import app.json.JsonWriter2 as JsonWriter
import app.command.SwitchedComponentAdapter as WebViewCartItemData
import com.talrerel.osmose.android.activities.fragments.WebViewCart
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import java.io.File

internal class WebViewCartSender(private val cart: WebViewCart): (WebViewCartHolder) -> Unit {
	override fun invoke(holder: WebViewCartHolder) = with(holder.webView) {
		// The cast throws if the controller is not a CartQuoteSender, and null items leave
		// jsonString null.
		val jsonString: String? = (cart.senderController as CartQuoteSender).items?.let { items ->
			ServiceLocator.getLayoutStore()
			val urlToBase64Transformer: (File) -> String? = PhotoToBase64
			val json = JsonWriter()
			val cartMode: CartMode = ServiceLocator.getCartMode()

			val onlyForSalable = cartMode.onlyForSalable
			val includeImages = cartMode.screenshotType != null
			var filteredItems: List<ProjectRecapView> = items
			if (onlyForSalable) {
				filteredItems = items.filter { it.configuration.isAvailableForSale }
			}
			if (includeImages) {
				json.writeStringArray(
					ServiceLocator.getInteractionStore().sortByProject(filteredItems)
						.mapNotNull { it.project().photo() }
						.mapNotNull { photoUrl -> File(photoUrl).let { urlToBase64Transformer.invoke(it) } }
						.map { JsonWriter.escape(it) },
					"photos"
				)
			}
			json.writeArray(
				"products",
				filteredItems,
				WebViewCartItemData(0)
			)
			if (!ModelConfiguration.externalAnalyticsOrigin.isNullOrBlank()) {
				json.writeString("origin", ModelConfiguration.externalAnalyticsOrigin)
			}
			json.build()
		}
		// The JSON is passed inside a single-quoted JavaScript string literal
		val escapedJson = jsonString?.replace("\\", "\\\\")?.replace("'", "\\'")
		// When jsonString is null, the string template prints the text null inside the quotes, so
		// the page receives the argument 'null'.
		val urlWithParam = "${cart.url}('$escapedJson')"
		evaluateJavascript("javascript:$urlWithParam", null)
		cart.loaded = true
	}
}
