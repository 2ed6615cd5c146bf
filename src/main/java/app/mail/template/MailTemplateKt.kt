/*
 * Builds mail text from localized string resources. Sender form answers replace bracketed
 * placeholders, and each answer is escaped when the generation style is HTML. Surface and
 * tile-count figures are derived with decimal arithmetic. A separate function assembles the total
 * price line, adding a label and an indicative note on request. The HTML flag always comes from
 * config.generationStyle, so the same code yields plain text or markup.
 */
package app.mail.template

import app.android.util.HtmlBuilder
import app.android.util.Pair2
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.utils.parts.FloorLayout
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Date
import app.merged.TextHelpers

/**
 * A placeholder is replaced only when its form answer is present, so placeholders without an
 * answer stay in the text as written. [DATE] is filled with the current date whether or not a form
 * result exists.
 */
fun fillSenderPlaceholders(strings: Strings, config: MailConfig, items: Collection<ProjectRecapView>): String {
  var element: String = Model.instance().text(strings)
  val html = config.generationStyle.isHtml
  // When config.result is null, no sender placeholder is touched.
  config.result?.let { result ->
    result.stringValueOf(SenderFormField.PHONE)?.let {
      element = element.replace("[PHONE]", it.asText(html))
    }

    // First and last name are joined with one space only when both exist, e.g. first "A" and last
    // "B" give "A B". A last name alone gets no leading space.
    val name = StringBuilder(16)
    result.stringValueOf(SenderFormField.FIRST_NAME)?.let { name.append(it.asText(html)) }
    result.stringValueOf(SenderFormField.LAST_NAME)?.let {
      if (name.isNotEmpty())
        name.append(" ")
      name.append(it.asText(html))
    }
    if (name.isNotEmpty()) {
      element = element.replace("[NAME]", name.toString())
    }
    // The street is followed by a line break, then zip code and city are joined by a space. The
    // break is appended even when zip code and city are both absent.
    val address = StringBuilder(16)
    result.stringValueOf(SenderFormField.STREET)?.let {
      address.append(it.asText(html))
      HtmlBuilder.appendLineBreak(address, html)
    }
    result.stringValueOf(SenderFormField.ZIPCODE)?.let { address.append(it.asText(html)) }
    result.stringValueOf(SenderFormField.CITY)?.let {
      if (address.isNotEmpty())
        address.append(" ")
      address.append(it.asText(html))
    }
    if (address.isNotEmpty()) {
      element = element.replace("[ADDRESS]", address.toString())
    }

    result.stringValueOf(SenderFormField.STORE_NAME)?.let {
      element = element.replace("[STORE_NAME]", it.asText(html))
    }
    result.stringValueOf(SenderFormField.STORE_MANAGER_NAME)?.let {
      element = element.replace("[STORE_MANAGER_NAME]", it.asText(html))
    }

    // The tile count is computed only when both a surface answer and the [FLOOR_TILES_COUNT]
    // placeholder exist. A null count from extraTilesCount becomes "0".
    result.numericValueOf(SenderFormField.ROOM_SURFACE)?.let {
      element = element.replace("[ROOM_SURFACE]", "${it.formatSurface()}m${'\u00B2'}")

      if (element.contains("[FLOOR_TILES_COUNT]")) {
        // Only the first item's configuration feeds the count, and an empty collection passes
        // null.
        val first = items.firstOrNull()
        val extraTilesCount = extraTilesCount(first?.configuration, it)
        element = element.replace("[FLOOR_TILES_COUNT]", extraTilesCount ?: "0")
      }
    }
  }
  if (element.contains("[DATE]")) {
    element = element.replace("[DATE]", TextHelpers.documentDateText(Date()))
  }
  return element
}

/**
 * Escapes the five HTML-special characters one by one. In plain mode the text is returned
 * unchanged.
 */
private fun String.asText(html: Boolean): String {
  if (!html) return this
  val out = StringBuilder(length + 16)
  for (c in this) {
    when (c) {
      '&' -> out.append("&amp;")
      '<' -> out.append("&lt;")
      '>' -> out.append("&gt;")
      '"' -> out.append("&quot;")
      '\'' -> out.append("&#39;")
      else -> out.append(c)
    }
  }
  return out.toString()
}

/**
 * Rounds half-even to two decimals, then drops trailing zeros. For example, 3.145 gives "3.14",
 * and 20.00 gives "20" through toPlainString instead of "2E+1".
 */
fun BigDecimal.formatSurface(): String {
  return setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()
}

/**
 * Returns null when the configuration is missing, when no accessory or surface is found, or when
 * the surface is zero or negative.
 */
fun extraTilesCount(configuration: Configuration?, surface: BigDecimal): String? {
  configuration ?: return null

  // The first accessory listed under parent id -1L supplies the divisor surface.
  val first = configuration.accessoriesOnParent(-1L).firstOrNull()
  val size = first?.surface() ?: return null
  return if (size > BigDecimal.ZERO) {
    // Divides keeping fractional precision, rounding half-even: 12.50 m² over 0.36 m² tiles gives
    // about 34.72, then the extra-tiles factor applies, floored at one tile before rounding to a whole
    // count.
    surface.divide(size, MathContext.DECIMAL64)
      .multiply(FloorLayout.EXTRA_TILES_FACTOR)
      .max(BigDecimal.ONE)
      .setScale(0, RoundingMode.HALF_EVEN)
      .toPlainString()
  } else
    null
}

/**
 * When a total exists, the result is the bold price, optionally preceded by the capitalized label
 * and followed by a small italic indicative note. When there is no total, the result is just the
 * separator, or empty if the separator is null.
 */
fun mailPriceTotal(items: Collection<ProjectRecapView>, config: MailConfig, separator: String? = null, withLabel: Boolean = true): String {
  val signature = StringBuilder()
  val mailStyle = config.generationStyle
  val isHtml = mailStyle.isHtml

  // Passes <br/> or a newline as the separator, matching the HTML flag.
  ConfigurationPrices.priceForMailTotal<Configuration>(
    items.map { Pair2(it.quantity, it.configuration) },
    if (mailStyle.isHtml) "<br/>" else "\n"
  )?.also { totalPrice ->
    HtmlBuilder.appendBold(
      StringBuilder().also {
        if (withLabel) {
          it.append(Model.instance().capitalizedWithColon(Strings.CART_EMAIL_PRICE_TOTAL))
          it.append(" ")
        }
        it.append(totalPrice)
      }.toString(),
      signature,
      isHtml && withLabel,
    )
    if (withLabel) {
      HtmlBuilder.appendLineBreak(signature, isHtml)
      HtmlBuilder.appendBlock(
        signature,
        HtmlBuilder.italic(Model.instance().text(Strings.CART_EMAIL_PRICE_INDICATIVE), isHtml),
        "<small>",
        "</small>",
        0,
        0,
        isHtml
      )
    }
  } ?: separator?.also { signature.append(it) }

  return signature.toString()
}
