/*
 * Renders a configuration recap as nested HTML strings built with HtmlBuilder, and hands each
 * price block to a writer through withPriceDisplayMode. appendConfigurationRecap resolves the
 * modifiables of an optional view part and walks their accessories with collectAccessories. It
 * merges equal shades and visible accessories into counted ConfigurationViewParts and emits an
 * option block, a shades block or both. It then recurses into each merged accessory one level
 * deeper. Builders are local to each call, and only the caller's StringBuilder receives the
 * finished HTML. appendRecapForModifiables is the entry point that skips the top-level option
 * block.
 */
package app.pdf

import app.android.util.CaptureSpec
import app.android.util.HtmlBuilder
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.FormatType
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling
import com.talrerel.osmose.core.model.enums.prices.TaxMode
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.Priceable
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.server.Accessory
import app.merged.TextHelpers
import java.util.Locale

/**
 * Builds the HTML recap of a configuration: option blocks, visible shades and visible accessories.
 */
object RecapRenderer {

  /**
   * Writes a bold paragraph holding the optional title with its " -- " separator, the reference
   * label and a line break. The quantity label comes after the break only when quantity is above
   * 1. The price is written into the same sub-builder before the whole thing is wrapped in the
   * "product-title" div.
   */
  @JvmStatic
  fun appendProductTitle(
      body: StringBuilder, quantity: Int, reference: String, title: String?, priceable: Priceable
  ) {
    val subBody = StringBuilder()
    val refsLabel = Model.instance()
        .capitalizedWithColonAndFormat(Strings.RECAP_REFERENCE, FormatType.BOLD) + " " + reference
    val quantityLabel = if (quantity > 1) {
      Model.instance().capitalizedWithColon(Strings.CART_EMAIL_QUANTITY) + " " + quantity
    } else ""
    HtmlBuilder.appendParagraph(
        subBody, HtmlBuilder.bold((title?.let { "$it -- " } ?: "") + refsLabel + "<br/>" + quantityLabel, true),
        CaptureSpec("product-title-label"), true
    )
    // Every price call in this object passes the same fixed modes: with tax, included display,
    // user choice disabled and promotions enabled.
    priceable.withPriceDisplayMode(
        TaxMode.WITH_TAX, PriceDisplayMode.INCLUDED, PriceDisplayMode.INCLUDED, UserPriceChoice.DISABLED,
        PromoPriceEnabling.ENABLED, PdfLazyCall(subBody, 0)
    )
    HtmlBuilder.appendDiv(body, subBody.toString(), CaptureSpec("product-title"))
  }

  // Accessories visible in the recap are collected; hidden ones are kept as decorations and searched recursively.
  private fun collectAccessories(
      decorations: MutableList<Modifiable>, visibleAccessories: MutableList<Accessory>, configuration: Configuration,
      parent: Modifiable, parentsId: Set<Long>, sort: Boolean = true,
  ) {
    // Only accessories whose idAsParent is listed in parentsId are kept; the others are skipped
    // along with anything below them.
    val availableAccessories = configuration.accessoriesOnParent(parent.idAsParent())
    for (accessory in availableAccessories) {
      if (!parentsId.contains(accessory.idAsParent())) continue
      if (accessory.isVisibleInRecap) visibleAccessories.add(accessory)
      else {
        // A hidden accessory adds nothing itself, but its own accessories and its shades, gathered
        // later from the decorations, still reach the recap.
        decorations.add(accessory)
        // Recursive calls pass sort = false, so only the outer call sorts the lists.
        collectAccessories(decorations, visibleAccessories, configuration, accessory, parentsId, false)
      }
    }
    if (sort) {
      // Visible accessories are ordered by name; their children are handled later, when
      // appendConfigurationRecap recurses into them.
      if (visibleAccessories.size > 1) visibleAccessories.sortWith { a, b -> a.name().compareTo(b.name()) }
      // The modifiables the list starts with have no name and keep their place before the
      // accessories.
      if (decorations.size > 1) decorations.sortWith(compareBy { (it as? Accessory)?.name() })
    }
  }

  /**
   * For example, 3 gives " x3", while 1, 0 and negative values give an empty suffix.
   */
  fun quantitySuffix(quantity: Int): String = if (quantity > 1) " x$quantity" else ""

  fun appendRecapForModifiables(
      sb: StringBuilder, configuration: Configuration, modifiable: Modifiable, modifiables: Collection<Modifiable>
  ) {
    // parentsId holds the idAsParent of every given modifiable, so accessories are only followed
    // beneath those parents.
    appendConfigurationRecap(
        sb, configuration, modifiable, parentsId = modifiables.map { it.idAsParent() }.toSet(), withOption = false
    )
  }

  /**
   * Recursively appends the recap of [modifiable] to [sb]: its option block (when [withOption] is set),
   * its visible shades, then each visible accessory one level deeper.
   */
  @JvmOverloads
  fun appendConfigurationRecap(
      sb: StringBuilder, configuration: Configuration, modifiable: Modifiable, viewPart: ConfigurationViewPart? = null,
      parentsId: Set<Long>, depth: Int = 0, withOption: Boolean,
  ) {
    val allInstances = (viewPart?.allInstances)
    // With a view part that has instances, each instance id is resolved to a modifiable and
    // unresolved ids are dropped; otherwise only the given modifiable is used.
    val modifiables = (if (viewPart != null && allInstances != null) {
      allInstances.mapNotNull { configuration.modifiableForInstanceId(it.id(), true) }
    } else mutableListOf(modifiable))

    // elements starts with the modifiables themselves so that their shades count, and
    // collectAccessories then appends the hidden accessories.
    val elements = modifiables.toMutableList()
    val accessories = mutableListOf<Accessory>()
    for (parent in modifiables) {
      collectAccessories(elements, accessories, configuration, parent, parentsId)
    }
    val displays = mutableListOf<ConfigurationViewPart>()
    // Shades are gathered from every element, and only those marked visible in the recap are kept.
    val shades = elements.flatMap { configuration.shadesOnParent(it.idAsParent()) }
        .filter { it.isVisibleInRecap }
    for (shade in shades) {
      val part = ConfigurationViewPart(TopBannerMode.NO_BANNER, shade, configuration)
      // A shade that can merge with an earlier part is folded into it through addCount instead of
      // being listed again.
      val result = displays.firstOrNull { part.canBeMergedWith(it) }
      if (result == null) {
        displays.add(part)
      } else {
        result.addCount(part)
      }
    }

    // #########################################################################################
    // SHADES RECAP
    val shadeBody: String? = if (displays.isNotEmpty()) {
      val sb2 = StringBuilder()
      val body = StringBuilder()
      val theme = HtmlBuilder.italic(
          HtmlBuilder.bold(Model.instance().capitalizedWithColon(Strings.PART_CHOOSER_THEME_TITLE), true), true
      )
      HtmlBuilder.appendParagraph(body, theme, CaptureSpec("shades-title"), true)
      val b = StringBuilder()
      for (d in displays) {
        val part = d.part
        val quantity = d.displayedQuantity()
        val subBody = StringBuilder()
        // Each target name is capitalized before sorting and joining, and the joined string is
        // capitalized once more.
        val targetNames = TextHelpers.capitalizeFirst(d.parentTargets.map { TextHelpers.capitalizeFirst(it.name()) }.sorted().joinToString(", "))
        // For example, targets "Door, Window", shade "Blue", reference "B12" and quantity 2 give
        // "Door, Window Blue (B12 x2)".
        val text = "$targetNames ${part.name()} (${part.reference()}${quantitySuffix(quantity)})"
        HtmlBuilder.appendParagraph(subBody, text, CaptureSpec("shade-info"), true)
        part.withPriceDisplayMode(
            TaxMode.WITH_TAX, PriceDisplayMode.INCLUDED, PriceDisplayMode.INCLUDED, UserPriceChoice.DISABLED,
            PromoPriceEnabling.ENABLED,
            HtmlPriceWriter(part, quantity.toBigDecimal(), subBody, "shade-price")
        )
        HtmlBuilder.appendDiv(b, subBody.toString(), CaptureSpec("shade-details"))
      }
      HtmlBuilder.appendDiv(body, b.toString(), CaptureSpec("shades-content"))
      HtmlBuilder.appendDiv(sb2, body.toString(), CaptureSpec("shades"))
      sb2.toString()
    } else null

    val optionBody: String? = if (withOption) {
      val sb2 = StringBuilder()
      val fullBody = StringBuilder()
      val infoBody = StringBuilder()
      val prefix = StringBuilder()
      // Depth 2 yields the prefix ">> "; at depth 0 the title has no prefix and no space.
      repeat(depth) { prefix.append(">") }
      if (depth > 0) prefix.append(" ")
      val optionTitle = Model.instance().capitalizedWithColon(Strings.OPTION).uppercase(Locale.getDefault())
      val title = prefix.append(optionTitle).toString()
      val itemTitle = HtmlBuilder.italic(HtmlBuilder.bold(title, true), true)
      HtmlBuilder.appendParagraph(fullBody, itemTitle, CaptureSpec("option-title"), true)

      // Without a view part the quantity is 1, so no suffix is shown.
      val quantity = viewPart?.displayedQuantity() ?: 1
      val body = StringBuilder()
      // The location text comes from the view part's targets when present, otherwise from the
      // modifiable's parent location; when it is null, the name starts without it.
      val where = if (viewPart != null) {
        TextHelpers.capitalizeFirst(viewPart.parentTargets.map { TextHelpers.capitalizeFirst(it.name()) }.sorted().joinToString(", "))
      } else {
        modifiable.parentLocation()?.name()?.let { TextHelpers.capitalizeFirst(it) }
      }
      val whereText = where?.let { "$it " } ?: ""
      val configurationName: String
      val configurationReference: String
      val priceable: Priceable
      // An accessory is named and priced on its own, while any other modifiable is shown with the
      // whole configuration's name, reference and price.
      if (modifiable is Accessory) {
        configurationName = modifiable.name()
        configurationReference = modifiable.reference()
        priceable = modifiable
      } else {
        configurationName = configuration.name()
        configurationReference = configuration.reference()
        priceable = configuration
      }
      val name = "$whereText$configurationName (${configurationReference}${quantitySuffix(quantity)})"
      HtmlBuilder.appendParagraph(infoBody, name, CaptureSpec("option-info"), true)
      priceable.withPriceDisplayMode(
          TaxMode.WITH_TAX, PriceDisplayMode.INCLUDED, PriceDisplayMode.INCLUDED, UserPriceChoice.DISABLED,
          PromoPriceEnabling.ENABLED,
          HtmlPriceWriter(priceable, quantity.toBigDecimal(), infoBody, "option-price")
      )
      HtmlBuilder.appendDiv(body, infoBody.toString(), CaptureSpec("option-details"))
      HtmlBuilder.appendDiv(fullBody, body.toString(), CaptureSpec("option-content"))
      HtmlBuilder.appendDiv(sb2, fullBody.toString(), CaptureSpec("option-self"))
      // The shade block is placed inside the option wrapper, after the option's own details.
      shadeBody?.let { sb2.append(it) }
      val b = sb2.toString()
      b.let { b2 ->
        val sb3 = StringBuilder()
        HtmlBuilder.appendDiv(sb3, b2, CaptureSpec("option"))
        sb3.toString()
      }
    } else null

    // The option body already contains the shades, so the shade block is appended alone only when
    // there is no option block.
    if (optionBody != null) sb.append(optionBody)
    else if (shadeBody != null) sb.append(shadeBody)

    // Visible accessories are merged with the same rule as shades, so equal accessories become one
    // counted part.
    val displayedAccessories = accessories.map { ConfigurationViewPart(TopBannerMode.NO_BANNER, it, configuration) }
        .let { list ->
          val result = mutableListOf<ConfigurationViewPart>()
          for (part in list) {
            val result2 = result.firstOrNull { part.canBeMergedWith(it) }
            if (result2 == null) {
              result.add(part)
            } else {
              result2.addCount(part)
            }
          }
          result
        }

    displayedAccessories.forEach {
      // Each merged part is passed as the view part, so its instances and displayed quantity drive
      // the nested block; parentsId stays the same and depth grows by one.
      appendConfigurationRecap(sb, configuration, it.part as Accessory, it, parentsId, depth + 1, true)
    }
  }

}
