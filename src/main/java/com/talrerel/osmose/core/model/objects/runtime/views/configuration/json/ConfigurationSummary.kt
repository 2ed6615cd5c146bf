/*
 * Builds a JSON summary of configurations, as a "products" array with one object per
 * configuration. Each configuration is written either as one non-modular product, with its
 * collection, shades and accessories, or as a list of modules, each carrying its own prices,
 * accessories and shades. Prices come from Priceable.withPriceDisplayMode, whose callback writes
 * keys prefixed "total_" for whole configurations or modules and "unit_" for single items.
 * SummaryParameters supplies the configurations and quantities, optional hooks run around each
 * one, and the isForGenericQuote flag that adds external names, families, references and net-price
 * fields.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json

import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling
import com.talrerel.osmose.core.model.enums.prices.TaxMode
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice
import com.talrerel.osmose.core.model.interfaces.Optionable
import com.talrerel.osmose.core.model.interfaces.Priceable
import com.talrerel.osmose.core.model.interfaces.Weightable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.FCollection
import com.talrerel.osmose.core.model.objects.server.Structure
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Holds no state of its own beyond the parameters, so one instance can generate the summary more
 * than once.
 */
internal class ConfigurationSummary(private val summaryParameters: SummaryParameters) {

  /**
   * Writes only the "products" key into the given builder. Configurations appear in the order they
   * were added to summaryParameters.configurationsWithQuantity, and duplicates appear more than
   * once.
   */
  internal fun generateSummary(jsonBuilder: JsonObjectBuilder) {
    jsonBuilder.putJsonArray("products") {
      // One validator is created per call and shared by every configuration in it, so each
      // configuration's currency is validated through the same instance.
      val currencyValidator = CurrencyValidator(true)
      summaryParameters.configurationsWithQuantity.forEach { (configuration, quantity) ->
        summaryParameters.beforeEach?.invoke()
        // beforeEach and afterEach bracket each configuration's write. There is no try/finally, so
        // afterEach is skipped for a configuration whose writeConfiguration call throws.
        add(
          writeConfiguration(
            configuration,
            quantity,
            currencyValidator.validateCurrency(configuration)
          )
        )
        summaryParameters.afterEach?.invoke()
      }
    }
  }

  /**
   * Chooses the layout by configuration.isModular. Modular configurations get a "modules" array
   * and nothing else past the common fields; the others get collection, references, unit prices,
   * weights, shades and accessories directly.
   */
  private fun writeConfiguration(
    configuration: Configuration,
    quantity: Int,
    currency: String
  ): JsonObject = buildJsonObject {
    val json = this
    val isModular = configuration.isModular
    val furniture = configuration.furniture()

    // Identification
    json.put("is_modular", isModular)
    json.put("reference", configuration.reference())
    json.put("name", configuration.name())
    if (summaryParameters.isForGenericQuote) {
      json.put("external_name", configuration.externalName())
      json.put("internal_reference", configuration.furniture().internalReference())
    }
    json.put("quantity", quantity)
    // Missing description and provider name are written as empty strings, not omitted.
    json.put("description", furniture.description() ?: "")
    json.put("provider_name", furniture.providerName() ?: "")
    json.put("currency", currency)
    configuration.mainPhoto()?.also { json.put("photo_url", it) }
    putPrices(json, configuration, isConfiguration = true)

    if (isModular) {
      // Modules / accessories / shades
      json.putJsonArray("modules") {
        // Each module object is built by writeModule from the same configuration, so collection
        // and generic-quote data are repeated on every module.
        configuration
          .allModules()
          .map { writeModule(configuration, it) }
          .forEach { add(it) }
      }
    } else {
      putCollection(json, configuration.collection())
      putExternalReferences(json, furniture, configuration.currentOptionables())
      putPrices(json, furniture, isConfiguration = false)
      configuration.furniture().weight()?.also {
        // Weights are rounded to three decimals with HALF_EVEN before conversion to Double, e.g.
        // 12.34567 becomes 12.346 and 2.0005 becomes 2.000.
        json.put("weight", it.setScale(3, RoundingMode.HALF_EVEN).toDouble())
      }
      // Furniture weight goes to "weight", while the whole configuration's weight goes to
      // "total_weight".
      configuration.weight()?.also {
        json.put("total_weight", it.setScale(3, RoundingMode.HALF_EVEN).toDouble())
      }
      // The same target list feeds both arrays; only the isForShades filter separates shades from
      // accessories.
      val allTargets = configuration.targets.allTargets()
      // Shades
      json.putJsonArray("shades") {
        addParts(this, allTargets, configuration.shades()) { it.isForShades }
      }
      // Accessories
      json.putJsonArray("accessories") {
        addParts(this, allTargets, configuration.accessories()) { !it.isForShades }
      }
      if (summaryParameters.isForGenericQuote) {
        json.put("family", furniture.family())
        json.put("subfamily", furniture.subfamily())
      }
    }
  }

  /**
   * Describes one module. Name, description and photo come from the root modifiable when it is an
   * Accessory, and from the furniture when it is a Structure. For any other root type, these
   * fields and the unit prices are left out, while total prices and parts are still written.
   */
  private fun writeModule(
    configuration: Configuration,
    moduleManager: ModuleManager
  ): JsonObject = buildJsonObject {
    val json = this
    val rootModifiable = moduleManager.moduleRootModifiable()
    val furniture = configuration.furniture()
    val isRootAccessory = rootModifiable is Accessory

    json.put("reference", rootModifiable.reference())
    json.put("quantity", 1)

    // Collection and external references first.
    putCollection(json, configuration.collection())
    // External references are taken from the accessory itself for accessory roots and from the
    // furniture otherwise, plus the options of the module.
    putExternalReferences(
      json,
      if (isRootAccessory) {
        rootModifiable
      } else {
        furniture
      },
      moduleManager.optionablesablesOfModule()
    )

    // Name, description, photo
    if (isRootAccessory) {
      json.put("name", rootModifiable.name())
      if (summaryParameters.isForGenericQuote) {
        json.put("external_name", rootModifiable.externalName())
      }
      json.put("description", rootModifiable.description() ?: "")
      rootModifiable.photo()?.also { photo -> json.put("photo_url", photo.url()) }
      putPrices(json, rootModifiable, isConfiguration = false)
      rootModifiable.weight()?.also {
        json.put("weight", it.setScale(3, RoundingMode.HALF_EVEN).toDouble())
      }
    } else if (rootModifiable is Structure) {
      json.put("name", furniture.name())
      if (summaryParameters.isForGenericQuote) {
        json.put("external_name", furniture.externalName())
      }
      // Unlike the configuration level, no empty-string fallback is applied to the description
      // here.
      json.put("description", furniture.description())
      furniture.mainPhoto()?.also { json.put("photo_url", it) }
      putPrices(json, furniture, isConfiguration = false)
      furniture.weight()?.also {
        json.put("weight", it.setScale(3, RoundingMode.HALF_EVEN).toDouble())
      }
    }
    // The module manager's price is written as "total_…", next to the root item's "unit_…" price.
    putPrices(json, moduleManager, isConfiguration = true)
    moduleManager.weight()?.also {
      json.put("total_weight", it.setScale(3, RoundingMode.HALF_EVEN).toDouble())
    }

    // Accessories
    val allModuleTargets = configuration.targets.allTargets(moduleManager.modifiablesOfModule())
    json.putJsonArray("accessories") {
      // includeModularLocations = false drops targets on modular assembly locations and modular
      // accessories from a module's accessory list.
      addParts(
        this,
        allModuleTargets,
        configuration.accessories(),
        includeModularLocations = false
      ) { !it.isForShades }
    }

    // Shades
    val shadesTargets =
      configuration.targets.selfReplacementTargets(moduleManager.moduleRootModifiable())

    // Appends the self-replacement targets of the root, so shades cover both the module targets
    // and those replacing the root.
    allModuleTargets.addAll(shadesTargets)
    json.putJsonArray("shades") {
      addParts(this, allModuleTargets, configuration.shades()) { it.isForShades }
    }

    if (summaryParameters.isForGenericQuote) {
      json.put(
        "family",
        if (isRootAccessory) rootModifiable.family() else furniture.family()
      )
      json.put(
        "subfamily",
        if (isRootAccessory) rootModifiable.subFamily() else furniture.subfamily()
      )
    }
  }

  /**
   * Adds parts to the provided [jsonArray] json array. The parts are mapped from the [targets]
   * given the [partsByInstance] map. The parts of each target are written as a single entry whose
   * quantity is the number of these parts.
   *
   * @param targets List of targets containing the instances of the parts to add.
   * @param partsByInstance A map of a part instance to the part itself. This map should include
   * parts from the [targets] but may contain more.
   * @param includeModularLocations Whether targets on modular assembly locations and modular
   * accessories are kept.
   * @param targetFilter Filters the targets to limit which ones are added.
   */
  private fun addParts(
    jsonArray: JsonArrayBuilder,
    targets: List<ConfigurableTarget>,
    partsByInstance: Map<PartInstance, BasePart<*, *>>,
    includeModularLocations: Boolean = true,
    targetFilter: (ConfigurableTarget) -> Boolean
  ) = targets
    .asSequence()
    .filter(targetFilter)
    .filter {
      val target = it.baseTarget
      // The location is null when modular locations are kept or when the base target is not an
      // AssemblyLocation, and the target then passes unchanged.
      val location = if (includeModularLocations) null else target as? AssemblyLocation
      location?.let { loc ->
        val parentId = it.mainInstance().location().parentId
        // The accessory sitting on the target's parent at this location decides whether the
        // location counts as modular; such targets are removed.
        val accessory =
          it.mainConfiguration.accessoryOnParentAndLocation(parentId, loc.id())
        return@filter !loc.isModularLocation(accessory)
      }
      return@filter true
    }
    .mapNotNull { target ->
      // Set of filtered parts
      target.allInstances.mapNotNull { partsByInstance[it] }.filter {
        it.isVisibleInRecap() &&
          (includeModularLocations || it !is Accessory || !it.isModular())
      }
    }
    .filter { it.isNotEmpty() }
    .map { partInstances -> writePart(partInstances.first(), partInstances.drop(1)) }
    .forEach { jsonArray.add(it) }

  /**
   * Puts a json object with the collection information for the currently configured collection.
   */
  private fun putCollection(json: JsonObjectBuilder, collection: FCollection?) {
    // A null collection leaves the "collection" key out entirely.
    collection ?: return // nothing to add.
    json.putJsonObject("collection") {
      put("reference", collection.reference())
      put("name", collection.name())
    }
  }

  private fun putExternalReferences(
    json: JsonObjectBuilder,
    optionable: Optionable,
    optionables: Collection<Optionable>
  ) {
    // External references are written only for generic quotes.
    if (!summaryParameters.isForGenericQuote) return
    optionable.optionManager().selected().externalReference?.also {
      json.put("external_reference", it)
    }
    // Options without an external reference are skipped, and the array is omitted when none
    // remain.
    val externalReferences =
      optionables
        .mapNotNull { it.optionManager().selected().externalReference }
        .takeIf { it.isNotEmpty() }

    if (externalReferences != null) {
      json.putJsonArray("extra_external_references") {
        externalReferences.forEach { add(it) }
      }
    }
  }

  /** Puts all possible prices into [json]. */
  private fun putPrices(
    json: JsonObjectBuilder,
    priceable: Priceable,
    isConfiguration: Boolean
  ) {
    // The with-tax, not-included price is always written, and its returned value gates the VAT
    // below.
    val priceIt: BigDecimal = priceable.withPriceDisplayMode(
      TaxMode.WITH_TAX,
      PriceDisplayMode.NOT_INCLUDED,
      PriceDisplayMode.NOT_INCLUDED,
      UserPriceChoice.DISABLED,
      null,
      { writeItBreakdown(isConfiguration, json, it) }
    )
    // The crossed-out price is requested with promo prices disabled, so it is the price before
    // promotion. It is written only when the item reports one.
    if (priceable.hasCrossedOutPrice()) {
      priceable.withPriceDisplayMode(
        TaxMode.WITH_TAX,
        PriceDisplayMode.NOT_INCLUDED,
        PriceDisplayMode.NOT_INCLUDED,
        UserPriceChoice.DISABLED,
        PromoPriceEnabling.DISABLED,
        { writeCrossedOutPrices(isConfiguration, json, it) }
      )
    }

    // The VAT is only written for a positive price.
    if (priceIt > BigDecimal.ZERO) {
      // Nothing is written for a zero or negative price, or when vatIfConsistent returns null.
      priceable.vatIfConsistent()?.also {
        if (isConfiguration) {
          json.put("total_vat", it)
        } else {
          json.put("unit_vat", it)
        }
      }
    }

    // The remaining price variants (with-tax including eco amounts, net breakdown, net including
    // eco amounts) are written only for generic quotes.
    if (!summaryParameters.isForGenericQuote) {
      return
    }
    priceable.withPriceDisplayMode(
      TaxMode.WITH_TAX,
      PriceDisplayMode.INCLUDED,
      PriceDisplayMode.INCLUDED,
      UserPriceChoice.DISABLED,
      null,
      { writeItPriceWithEco(isConfiguration, json, it) }
    )
    priceable.withPriceDisplayMode(
      TaxMode.WITHOUT_TAX,
      PriceDisplayMode.NOT_INCLUDED,
      PriceDisplayMode.NOT_INCLUDED,
      UserPriceChoice.DISABLED,
      null,
      { writeNetBreakdown(isConfiguration, json, it) }
    )
    priceable.withPriceDisplayMode(
      TaxMode.WITHOUT_TAX,
      PriceDisplayMode.INCLUDED,
      PriceDisplayMode.INCLUDED,
      UserPriceChoice.DISABLED,
      null,
      { writeNetPriceWithEco(isConfiguration, json, it) }
    )
  }

  /**
   * Describes one part entry. Quantity is the count of identical parts on the target, and target
   * details appear only when the part has a parent BaseTarget.
   */
  private fun writePart(part: BasePart<*, *>, extraParts: List<BasePart<*, *>>): JsonObject =
    buildJsonObject {
      put("reference", part.reference())
      put("name", part.name())
      put("description", part.description())
      part.photo()?.also { put("photo_url", it.url()) }
      putPrices(this, part, isConfiguration = false)
      putJsonArray("price_categories") {
        part.categories().forEach { add(it) }
      }
      // Weight is written only for parts implementing Weightable and having a non-null weight.
      if (part is Weightable) {
        part.weight()?.also {
          this.put("weight", it.setScale(3, RoundingMode.HALF_EVEN).toDouble())
        }
      }
      put("quantity", extraParts.size + 1)
      val target = part.parentTarget<com.talrerel.osmose.core.model.objects.server.BaseTarget>()
      if (target != null) {
        put("target_name", target.name())
        target.configTargets()?.also { configTargets ->
          putJsonArray("targets") {
            configTargets.forEach { add(it) }
          }
        }
      }
      if (summaryParameters.isForGenericQuote) {
        put("external_name", part.externalName())
        put("family", part.family())
        put("subfamily", part.subFamily())
        // Parts without a parent target report overridable as false.
        put("overridable", target?.overridable() ?: false)
      }
    }

  companion object {
    /**
     * Adds "products" to a caller-owned builder, leaving its other keys untouched.
     */
    fun summaryOf(jsonObjectBuilder: JsonObjectBuilder, summaryParameters: SummaryParameters) {
      ConfigurationSummary(summaryParameters).generateSummary(jsonObjectBuilder)
    }

    /**
     * Returns a new object whose only key is "products".
     */
    fun summaryOf(summaryParameters: SummaryParameters): JsonObject =
      buildJsonObject { ConfigurationSummary(summaryParameters).generateSummary(this) }

    @JvmStatic
    fun writeItBreakdown(
      isConfiguration: Boolean,
      json: JsonObjectBuilder,
      priceable: Priceable
    ): BigDecimal =
      priceable.price().apply {
        if (isConfiguration) {
          json.put("total_price_it", this)
          json.put("total_ecotax_it", priceable.ecotax())
          json.put("total_ecomobilier_it", priceable.ecomobilier())
        } else {
          json.put("unit_price_it", this)
          json.put("unit_ecotax_it", priceable.ecotax())
          json.put("unit_ecomobilier_it", priceable.ecomobilier())
          json.put("ecomobilier_code", priceable.ecomobilierCode() ?: "")
        }
      }

    @JvmStatic
    fun writeNetBreakdown(
      isConfiguration: Boolean,
      json: JsonObjectBuilder,
      priceable: Priceable
    ) {
      priceable.price().apply {
        if (isConfiguration) {
          json.put("total_price_nt", this)
          json.put("total_ecotax_nt", priceable.ecotax())
          json.put("total_ecomobilier_nt", priceable.ecomobilier())
        } else {
          json.put("unit_price_nt", this)
          json.put("unit_ecotax_nt", priceable.ecotax())
          json.put("unit_ecomobilier_nt", priceable.ecomobilier())
        }
      }
    }

    @JvmStatic
    fun writeItPriceWithEco(
      isConfiguration: Boolean,
      json: JsonObjectBuilder,
      priceable: Priceable
    ) {
      priceable.price().also {
        if (isConfiguration) {
          json.put("total_price_with_eco_it", it.setScale(2, RoundingMode.HALF_EVEN).toDouble())
        } else {
          json.put("unit_price_with_eco_it", it.setScale(2, RoundingMode.HALF_EVEN).toDouble())
        }
      }
    }

    @JvmStatic
    fun writeCrossedOutPrices(
      isConfiguration: Boolean,
      json: JsonObjectBuilder,
      priceable: Priceable
    ) {
      priceable.price().also {
        if (isConfiguration) {
          json.put("total_crossed_out_price_it", it.setScale(2, RoundingMode.HALF_EVEN).toDouble())
        } else {
          json.put("unit_crossed_out_price_it", it.setScale(2, RoundingMode.HALF_EVEN).toDouble())
        }
      }
      // Each validity bound is written only when present, so a promotion may have a start, an end,
      // both or neither.
      priceable.promoValidityDates().also {
        val validFrom = it.first as Long?
        val validUntil = it.second as Long?
        if (validFrom != null) {
          if (isConfiguration) {
            json.put("total_price_valid_from", validFrom)
          } else {
            json.put("unit_price_valid_from", validFrom)
          }
        }
        if (validUntil != null) {
          if (isConfiguration) {
            json.put("total_price_valid_until", validUntil)
          } else {
            json.put("unit_price_valid_until", validUntil)
          }
        }
      }
    }

    @JvmStatic
    fun writeNetPriceWithEco(
      isConfiguration: Boolean,
      json: JsonObjectBuilder,
      priceable: Priceable
    ) {
      priceable.price().also {
        if (isConfiguration) {
          json.put("total_price_with_eco_nt", it.setScale(2, RoundingMode.HALF_EVEN).toDouble())
        } else {
          json.put("unit_price_with_eco_nt", it.setScale(2, RoundingMode.HALF_EVEN).toDouble())
        }
      }
    }
  }

  /**
   * Both setters append to the same list rather than replacing it, so repeated or mixed calls
   * accumulate configurations.
   */
  class SummaryParameters {
    internal val configurationsWithQuantity: MutableList<Pair<Configuration, Int>> = mutableListOf()
    var isForGenericQuote: Boolean = false

    /**
     * [beforeEach] will be called before each configuration generation. [afterEach] will be called
     * after each configuration generation.
     */
    var beforeEach: (() -> Unit)? = null
    var afterEach: (() -> Unit)? = null
    /**
     * Gives every configuration a quantity of 1.
     */
    fun setConfigurations(configurations: List<Configuration>) =
      configurations.forEach { configurationsWithQuantity.add(it to 1) }

    fun setConfigurationsWithQuantity(configurations: List<Pair<Configuration, Int>>) {
      configurationsWithQuantity.addAll(configurations)
    }
  }
}
