/*
 * Turns stored catalog prices into displayed amounts and formatted price text for a configuration.
 * Static helpers strip included ecotax and ecomobilier, apply the model's catalog coefficient,
 * convert between tax modes with a cached VAT multiplier, then add the eco amounts back according
 * to the display mode. Each instance holds nullable display overrides for its configuration, set
 * by startPriceDisplayMode and cleared by endPriceDisplayMode; the static helpers read them
 * through configuration.prices() and otherwise fall back to catalog or global settings. Totals sum
 * a per-item getter over priceablesForComputations, and the text formatters build labelled strings
 * from quantity and priceable pairs.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

import functions.Function;

import app.pdf.PdfLazyCall;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayFormat;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.utils.PriceUtils;

import app.loader.PriceGetter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.android.util.Pair2;

/**
 * Groups one Configuration's sub-price helpers, each built with this instance, with the display
 * overrides that the static helpers consult for that configuration.
 */
public class ConfigurationPrices implements Serializable {
  final Configuration configuration;
  private final ConfigurableManager configurableManager = new ConfigurableManager(this);
  private final FurniturePrices furniturePrices = new FurniturePrices(this);
  private final ModulePrices modulePrices = new ModulePrices(this);
  private final PartPrices partPrices = new PartPrices(this);
  private final ThemePrices themePrices = new ThemePrices(this);
  /**
   * Maps a VAT percentage to 1 + rate / 100. BigDecimal keys compare by equals, which includes
   * scale, so 20 and 20.0 become separate entries with equal values.
   */
  private static final Map<BigDecimal, BigDecimal> PRECOMPUTED_VAT_MULTIPLIER = new HashMap();
  /**
   * Percentage used by vat() when no option, furniture or catalog supplies a rate; computeTaxes
   * divides it by 100.
   */
  public static final BigDecimal DEFAULT_VAT = BigDecimal.valueOf(20L);

  /**
   * These five overrides are set only by startPriceDisplayMode and reset by endPriceDisplayMode;
   * null means the catalog, global or default setting applies.
   */
  private PriceDisplayMode ecomobilierDisplayModeOverride;
  private PriceDisplayMode ecotaxDisplayModeOverride;
  private PromoPriceEnabling promoPriceEnabling;
  private TaxMode displayTaxModeOverride;
  private UserPriceChoice userPriceChoice;

  public ConfigurationPrices(Configuration configuration) {
    this.configuration = configuration;
  }

  /**
   * Returns the item's price times the quantity, e.g. 12.50 × 3 = 37.50.
   */
  public static BigDecimal multiplyPrice(BigDecimal quantity, Priceable priceable) {
    return multiplyPriceOf(quantity, priceable);
  }

  /**
   * The display mode comes from the configuration override, then the catalog, then INCLUDED. The
   * amount is added only when that mode is included, e.g. 100 with ecomobilier 2 gives 102,
   * otherwise 100.
   */
  private static BigDecimal addEcomobilierToPrice(
      Configuration configuration,
      Catalog catalog,
      BigDecimal price,
      BigDecimal ecomobilier) {
    PriceDisplayMode displayMode;
    if (configuration == null) {
      displayMode = null;
    } else {
      displayMode = configuration.prices().ecomobilierDisplayModeOverride;
    }
    if (displayMode == null) {
      if (catalog != null) {
        displayMode = catalog.ecomobilierDisplayMode;
      } else {
        displayMode = PriceDisplayMode.INCLUDED;
      }
    }
    BigDecimal finalPrice;
    if (displayMode.isIncluded) {
      finalPrice = price.add(ecomobilier);
    } else {
      finalPrice = price;
    }
    return finalPrice;
  }

  /**
   * Resolves the mode like the ecomobilier variant, except that a global WITHOUT_ECOTAX format
   * forces NOT_INCLUDED ahead of the catalog setting. A configuration override still takes
   * precedence over both.
   */
  private static BigDecimal addEcotaxToPrice(
      Configuration configuration,
      Catalog catalog,
      BigDecimal price,
      BigDecimal ecotax) {
    PriceDisplayMode displayMode;
    if (configuration == null) {
      displayMode = null;
    } else {
      displayMode = configuration.prices().ecotaxDisplayModeOverride;
    }
    if (displayMode == null) {
      if (Model.instance().priceDisplayFormat() == PriceDisplayFormat.WITHOUT_ECOTAX) {
        displayMode = PriceDisplayMode.NOT_INCLUDED;
      } else if (catalog != null) {
        displayMode = catalog.ecotaxDisplayMode;
      } else {
        displayMode = PriceDisplayMode.INCLUDED;
      }
    }
    BigDecimal finalPrice;
    if (displayMode.isIncluded) {
      finalPrice = price.add(ecotax);
    } else {
      finalPrice = price;
    }
    return finalPrice;
  }

  /**
   * Trace with catalog flags set, coefficient 1, stored with tax and displayed without, VAT 20:
   * 120 − ecotax 2 − ecomobilier 1 = 117, then 117 / 1.2 = 97.5, then adding both eco amounts when
   * included gives 100.5. A null price counts as zero.
   */
  public static BigDecimal computePrice(
      BigDecimal price,
      BigDecimal ecotax,
      BigDecimal ecomobilier,
      BigDecimal vat,
      Configuration configuration,
      Catalog catalog) {
    BigDecimal computationPrice = BigDecimal.ZERO;
    if (price != null) {
      computationPrice = price;
    }
    // With no catalog, both eco amounts are treated as part of the stored price and subtracted.
    if (catalog == null || catalog.isEcotaxIncludedInPrice) {
      computationPrice = computationPrice.subtract(ecotax);
    }
    if (catalog == null || catalog.isEcomobilierIncludedInPrice) {
      computationPrice = computationPrice.subtract(ecomobilier);
    }
    // The coefficient is applied after the eco amounts are removed, so it scales only the base
    // price.
    BigDecimal coefficientMultiplicateur = Model.instance().correctedPriceCoefficient(catalog);
    computationPrice = computationPrice.multiply(coefficientMultiplicateur);
    // Despite its name, this holds the tax-converted price, not a multiplier.
    BigDecimal taxesMultiplicateur =
        computeTaxes(
            computationPrice,
            vat,
            ConfigurationPrices.priceDataTaxMode(catalog),
            ConfigurationPrices.priceDisplayTaxMode(configuration, catalog));
    // The eco amounts are added back without VAT conversion; computeTaxesForEcotax and
    // computeTaxesForEcomobilier convert them separately when that is needed.
    computationPrice =
        addEcotaxToPrice(configuration, catalog, taxesMultiplicateur, ecotax);
    computationPrice =
        addEcomobilierToPrice(configuration, catalog, computationPrice, ecomobilier);
    return computationPrice;
  }

  /**
   * Returns the price unchanged when the data and display modes match. Otherwise, with VAT 20 the
   * multiplier is 1.2: WITH_TAX turns 100 into 120, and WITHOUT_TAX turns 120 into 100 through
   * PriceUtils.divide.
   */
  private static BigDecimal computeTaxes(
      BigDecimal price, BigDecimal vat, TaxMode dataTaxMode, TaxMode displayTaxMode) {
    if (dataTaxMode == displayTaxMode) {
      return price;
    }
    // Multiplier is 1 + vat / 100, cached per VAT rate
    BigDecimal vatMultiplier =
        PRECOMPUTED_VAT_MULTIPLIER.computeIfAbsent(vat, (k) -> {
          return PriceUtils.divide(vat, new BigDecimal(100)).add(BigDecimal.ONE);
        });
    // Only the display mode picks the direction of conversion; any other TaxMode value throws.
    switch (displayTaxMode) {
      case WITH_TAX:
        return price.multiply(vatMultiplier);
      case WITHOUT_TAX:
        return PriceUtils.divide(price, vatMultiplier);
      default:
        throw new IllegalArgumentException("Unknown price display mode" + displayTaxMode);
    }
  }

  /**
   * Converts ecomobilier using the catalog's ecomobilier data mode, but with the same display mode
   * that prices use.
   */
  public static BigDecimal computeTaxesForEcomobilier(
      BigDecimal ecomobilier,
      BigDecimal vat,
      Configuration configuration,
      Catalog catalog) {
    return computeTaxes(
        ecomobilier,
        vat,
        ecomobilierDataTaxMode(catalog),
        priceDisplayTaxMode(configuration, catalog));
  }

  /**
   * Same conversion as for ecomobilier, using the catalog's ecotax data mode.
   */
  public static BigDecimal computeTaxesForEcotax(
      BigDecimal ecotax, BigDecimal vat, Configuration configuration, Catalog catalog) {
    return computeTaxes(
        ecotax,
        vat,
        ecotaxDataTaxMode(catalog),
        priceDisplayTaxMode(configuration, catalog));
  }

  /**
   * With no catalog, TaxMode.DEFAULT_TAX_MODE is used, matching the other data-mode resolvers.
   */
  private static TaxMode ecomobilierDataTaxMode(Catalog catalog) {
    TaxMode ecomobilierDataTaxMode;
    if (catalog == null) {
      ecomobilierDataTaxMode = TaxMode.DEFAULT_TAX_MODE;
    } else {
      ecomobilierDataTaxMode = catalog.ecomobilierDataMode;
    }
    return ecomobilierDataTaxMode;
  }

  private static TaxMode ecotaxDataTaxMode(Catalog catalog) {
    TaxMode ecotaxDataTaxMode;
    if (catalog == null) {
      ecotaxDataTaxMode = TaxMode.DEFAULT_TAX_MODE;
    } else {
      ecotaxDataTaxMode = catalog.ecotaxDataMode;
    }
    return ecotaxDataTaxMode;
  }

  /**
   * Under the DEFAULT format this yields the ecotax-included text. Under WITHOUT_ECOTAX the
   * DATASHEET_ECOTAX case appends nothing, so the result is null.
   */
  public static String ecotaxForDatasheet(Priceable priceable) {
    return priceFullText(priceable, PriceOutputUsage.DATASHEET_ECOTAX, "\n");
  }

  private static BigDecimal multiplyPriceOf(BigDecimal quantity, Priceable priceable) {
    return priceable.price().multiply(quantity);
  }

  private static TaxMode priceDataTaxMode(Catalog catalog) {
    TaxMode priceDataTaxMode;
    if (catalog == null) {
      priceDataTaxMode = TaxMode.DEFAULT_TAX_MODE;
    } else {
      priceDataTaxMode = catalog.priceDataMode;
    }
    return priceDataTaxMode;
  }

  /**
   * The display mode comes from the configuration override, then the catalog's priceDisplayMode,
   * then TaxMode.DEFAULT_TAX_MODE. When it equals the data mode, computeTaxes leaves amounts
   * unchanged.
   */
  private static TaxMode priceDisplayTaxMode(
      Configuration configuration, Catalog catalog) {
    TaxMode displayTaxMode;
    if (configuration == null) {
      displayTaxMode = null;
    } else {
      displayTaxMode = configuration.prices().displayTaxModeOverride;
    }
    if (displayTaxMode == null) {
      if (catalog == null) {
        displayTaxMode = TaxMode.DEFAULT_TAX_MODE;
      } else {
        displayTaxMode = catalog.priceDisplayMode;
      }
    }
    return displayTaxMode;
  }

  /**
   * Each single-item text helper wraps the item as quantity 1 and lets the usage value select the
   * layout in the collection formatter.
   */
  public static String priceForCart(Priceable priceable) {
    return priceFullText(priceable, PriceOutputUsage.CART_CONFIGURATION, "\n");
  }

  public static <PRICEABLE extends Priceable>
      String priceForCartTotal(Collection<Pair2> configurations) {
    return priceFullText(configurations, PriceOutputUsage.CART_TOTAL, "\n");
  }

  public static String priceForDatasheet(Priceable priceable) {
    return priceFullText(priceable, PriceOutputUsage.DATASHEET_PRICE, "\n");
  }

  public static String priceForDetailPopup(Priceable priceable) {
    return priceFullText(priceable, PriceOutputUsage.DETAIL_POPUP, "\n");
  }

  public static String priceForMail(Priceable priceable, String breakline) {
    return priceFullText(priceable, PriceOutputUsage.MAIL_CONFIGURATION, breakline);
  }

  public static <PRICEABLE extends Priceable>
      String priceForMailTotal(
          Collection<Pair2> configurations, String breakline) {
    return priceFullText(configurations, PriceOutputUsage.MAIL_TOTAL, breakline);
  }

  public static String priceForRecap(Priceable priceable) {
    return priceFullText(priceable, PriceOutputUsage.RECAP_TOTAL, "\n");
  }

  /**
   * The quantity is boxed as an Integer because the collection formatter casts each pair's first
   * element to Integer.
   */
  private static String priceFullText(
      Priceable priceable, PriceOutputUsage priceOutputUsage, String lineBreak) {
    List<Pair2> priceables = new ArrayList();
    priceables.add(new Pair2(1, priceable));
    return priceFullText(priceables, priceOutputUsage, lineBreak);
  }

  /**
   * Walks breadth-first through the priceables reachable from this item, not counting the item's
   * own option manager. It keeps the latest start and earliest end, so ranges [10, 50] and [20,
   * 40] give (20, 40); null bounds leave the result unconstrained.
   */
  public static Pair2 promoValidityDates(Priceable priceable) {
    Long minSince = null;
    Long minUntil = null;
    List<Priceable> priceables = new ArrayList(priceable.priceablesForComputations());

    while (!priceables.isEmpty()) {
      Priceable child = priceables.remove(0);
      Iterator childIterator = child.priceablesForComputations().iterator();

      while (childIterator.hasNext()) {
        Priceable prices = (Priceable) childIterator.next();
        // An item that lists itself is skipped, so it is not queued again.
        if (prices != child) {
          priceables.add(prices);
        }
      }

      OptionManager options = child.optionManager();
      if (options != null) {
        Pair2 dates = options.currentPromoValidityDates();
        Long since = (Long) dates.first;
        Long until = (Long) dates.second;
        // The latest start and earliest end describe the window in which every promotion found is
        // valid.
        if (since != null && (minSince == null || minSince < since)) {
          minSince = since;
        }
        if (until != null && (minUntil == null || minUntil > until)) {
          minUntil = until;
        }
      }
    }
    return new Pair2(minSince, minUntil);
  }

  /**
   * Promotional prices are used unless the configuration's override disables them.
   */
  public static BigDecimal rawPriceOf(Configuration configuration, Priceable priceable) {
    PromoPriceEnabling displayPromoPrice = PromoPriceEnabling.ENABLED;
    if (configuration != null) {
      PromoPriceEnabling promoPriceEnabling = configuration.prices().promoPriceEnabling;
      if (promoPriceEnabling != null) {
        displayPromoPrice = promoPriceEnabling;
      }
    }
    return priceable.rawPrice(displayPromoPrice.isEnabled);
  }

  /**
   * The rate comes from the selected option, given priceVat, when options exist; otherwise
   * priceVat itself. If that is null, the furniture's vat is returned, then the catalog's, then
   * DEFAULT_VAT when there is no catalog.
   */
  public static BigDecimal vat(
      BigDecimal priceVat,
      Configuration configuration,
      OptionManager options,
      Catalog catalog) {
    BigDecimal priceVat2 = priceVat;
    if (options != null) {
      priceVat2 = options.selected().vat(priceVat);
    }
    if (priceVat2 != null) {
      return priceVat2;
    } else {
      if (configuration != null) {
        Furniture furniture = configuration.furniture();
        if (furniture != null) {
          return furniture.vat();
        }
      }
      return catalog == null ? DEFAULT_VAT : catalog.vat;
    }
  }

  /**
   * Only items with a positive price are checked. The result is null if any of them has a null
   * rate, if two rates differ by compareTo (so 20 and 20.00 match), or if no item has a positive
   * price.
   */
  public static BigDecimal vatIfConsistent(Priceable priceable) {
    BigDecimal vat = null;
    Iterator iterator = priceable.priceablesForComputations().iterator();
    while (iterator.hasNext()) {
      Priceable priceableLocal = (Priceable) iterator.next();
      if (priceableLocal.price().compareTo(BigDecimal.ZERO) > 0) {
        BigDecimal priceableVat = priceableLocal.vatIfConsistent();
        if (priceableVat == null || vat != null && vat.compareTo(priceableVat) != 0) {
          return null;
        }
        vat = priceableVat;
      }
    }

    return vat;
  }

  public final Catalog catalog() {
    return this.configuration.catalog();
  }

  public final ConfigurableManager configurables() {
    return this.configurableManager;
  }

  /**
   * Always false without furniture. Otherwise the furniture decides, given the user choice
   * override or ENABLED.
   */
  public final boolean displayPrice() {
    boolean hasFurniture = this.configuration.hasFurniture();
    boolean displayPrice;
    if (!hasFurniture) {
      displayPrice = false;
    } else {
      UserPriceChoice defaultChoice = UserPriceChoice.ENABLED;
      if (this.userPriceChoice != null) {
        defaultChoice = this.userPriceChoice;
      }
      displayPrice = this.configuration.furniture().displayPrice(defaultChoice);
    }
    return displayPrice;
  }

  /**
   * Clears every override at once, so nested override sessions are not stacked.
   */
  public final void endPriceDisplayMode() {
    this.displayTaxModeOverride = null;
    this.ecotaxDisplayModeOverride = null;
    this.ecomobilierDisplayModeOverride = null;
    this.userPriceChoice = null;
    this.promoPriceEnabling = null;
  }

  public final FurniturePrices furniture() {
    return this.furniturePrices;
  }

  public final ModulePrices modules() {
    return this.modulePrices;
  }

  public final PartPrices parts() {
    return this.partPrices;
  }

  /**
   * A loaded predefined project replaces everything else. If the configuration hides prices, the
   * list is empty and totals are zero. Otherwise it holds the furniture, then either the priced
   * assembly theme or the accessories, then either the priced theme or the shades, never both of a
   * pair.
   */
  public final List<Priceable> priceablesForComputations() {
    List<Priceable> priceables = new ArrayList();
    if (this.configuration.hasLoadedPredefinedProject()) {
      priceables.add(this.configuration.predefinedProject().loadedProject);
      return priceables;
    } else if (!this.configuration.displayPrice(true)) {
      return priceables;
    } else {
      Furniture furniture = this.configuration.furniture();
      if (furniture != null) {
        priceables.add(furniture);
      }

      if (this.configuration.assemblyThemeInstance().hasThemeWithPrice()) {
        priceables.add(this.configuration.assemblyThemeInstance().theme());
      } else {
        priceables.addAll(this.configuration.accessories().values());
      }

      if (this.configuration.themeInstance().hasThemeWithPrice()) {
        priceables.add(this.configuration.themeInstance().theme());
      } else {
        priceables.addAll(this.configuration.shades().values());
      }

      return priceables;
    }
  }

  /**
   * Must be paired with endPriceDisplayMode, because the overrides stay in effect for every static
   * helper that receives this configuration until they are cleared.
   */
  public final void startPriceDisplayMode(
      TaxMode displayTaxModeOverride,
      PriceDisplayMode ecotaxDisplayModeOverride,
      PriceDisplayMode ecomobilierDisplayModeOverride,
      UserPriceChoice userPriceChoice,
      PromoPriceEnabling promoPriceEnabling) {
    this.displayTaxModeOverride = displayTaxModeOverride;
    this.ecotaxDisplayModeOverride = ecotaxDisplayModeOverride;
    this.ecomobilierDisplayModeOverride = ecomobilierDisplayModeOverride;
    this.userPriceChoice = userPriceChoice;
    this.promoPriceEnabling = promoPriceEnabling;
  }

  public final ThemePrices themes() {
    return this.themePrices;
  }

  /**
   * Each total method differs only in the PriceGetter id, which selects the per-item amount that
   * totalInternal sums.
   */
  public final BigDecimal total() {
    return this.totalInternal(new PriceGetter(20));
  }

  /**
   * The amount is formatted with the configuration's catalog.
   */
  public final String totalAsString() {
    return PriceUtils.priceAsString(this.catalog(), this.total());
  }

  public final BigDecimal totalCostPrice() {
            this.catalog();
    int getterId = 17;
    return this.totalInternal(new PriceGetter(getterId));
  }

  public final BigDecimal totalEcomobilier() {
            this.catalog();
    int getterId = 14;
    return this.totalInternal(new PriceGetter(getterId));
  }

  public final BigDecimal totalEcotax() {
            this.catalog();
    int getterId = 18;
    return this.totalInternal(new PriceGetter(getterId));
  }

  public final String totalEcotaxAsString() {
    return PriceUtils.ecotaxIncludedAsString(this.catalog(), this.totalEcotax());
  }

  /**
   * The add runs in the loop update clause, after each item's amount has been fetched. An empty
   * list gives ZERO, and the getter must return a non-null BigDecimal for every item.
   */
  public final BigDecimal totalInternal(Function priceGetter) {
    BigDecimal total = BigDecimal.ZERO;

    BigDecimal price;
    Priceable priceable;
    for (Iterator iterator = this.priceablesForComputations().iterator();
        iterator.hasNext();
        total = total.add(price)) {
      priceable = (Priceable) iterator.next();
      price = (BigDecimal) priceGetter.call(priceable);
    }

    return total;
  }

  public final BigDecimal totalStartingEcomobilier() {
            this.catalog();
    int getterId = 19;
    return this.totalInternal(new PriceGetter(getterId));
  }

  public final BigDecimal totalStartingEcotax() {
            this.catalog();
    int getterId = 21;
    return this.totalInternal(new PriceGetter(getterId));
  }

  public final BigDecimal totalStartingPrice() {
            this.catalog();
    int getterId = 15;
    return this.totalInternal(new PriceGetter(getterId));
  }

  public final BigDecimal totalStartingPromoPrice() {
            this.catalog();
    int getterId = 16;
    return this.totalInternal(new PriceGetter(getterId));
  }

  /**
   * Applies the overrides, runs the method on the item, then clears them. The result is returned
   * through an unchecked cast, so the caller's expected type must match what the method returns.
   */
  public final <RETURN> RETURN withPriceDisplayMode(
      TaxMode displayTaxModeOverride,
      PriceDisplayMode ecotaxDisplayModeOverride,
      PriceDisplayMode ecomobilierDisplayModeOverride,
      UserPriceChoice userPriceChoice,
      PromoPriceEnabling promoPriceEnabling,
      Priceable priceable,
      Function method) {
    this.startPriceDisplayMode(
        displayTaxModeOverride,
        ecotaxDisplayModeOverride,
        ecomobilierDisplayModeOverride,
        userPriceChoice,
        promoPriceEnabling);
    Object result = method.call(priceable);
    this.endPriceDisplayMode();
    return (RETURN) result;
  }

  public static <PRICEABLE extends Priceable>
      String priceForDetailPopup(Collection<Pair2> configurations) {
    return priceFullText(configurations, PriceOutputUsage.DETAIL_POPUP, "\n");
  }

  public static <PRICEABLE extends Priceable>
      String priceForMail(
          Collection<Pair2> orderItems, String lineBreak) {
    return priceFullText(orderItems, PriceOutputUsage.MAIL_CONFIGURATION, lineBreak);
  }

  /**
   * Each item counts once, with quantity 1.
   */
  public static String priceForRecap(Collection<? extends Priceable> priceables) {
    List<Pair2> priceablesWithQuantities = new ArrayList();
    Iterator iterator = priceables.iterator();

    while (iterator.hasNext()) {
      Priceable priceable = (Priceable) iterator.next();
      priceablesWithQuantities.add(new Pair2(1, priceable));
    }

    return priceFullText(priceablesWithQuantities, PriceOutputUsage.RECAP_TOTAL, "\n");
  }

  /**
   * Returns null for an empty collection. Otherwise it sums the quantity-weighted prices and
   * ecotax, formats them with the first non-null catalog, and lays out the text according to the
   * global price display format and the usage.
   */
  private static <PRICEABLE extends Priceable> String priceFullText(
      Collection<Pair2> configurations,
      PriceOutputUsage priceOutputUsage,
      String lineBreak) {
            if (configurations.isEmpty()) {
      return null;
    } else {
      boolean withoutEcotax =
          Model.instance().priceDisplayFormat() == PriceDisplayFormat.WITHOUT_ECOTAX;
      BigDecimal totalcanti = BigDecimal.ZERO;
      BigDecimal totalcantiWithoutEcotax = totalcanti;
      BigDecimal totalEcotax = totalcanti;
      Catalog catalog = null;
      String priceString = null;

      BigDecimal priceWithoutEcotax;
      Priceable configurationIndex;
      BigDecimal configurationRawPrice;
      for (Iterator iterator = configurations.iterator(); iterator.hasNext(); ) {
        Pair2 configurationPair = (Pair2) iterator.next();
        Integer indexInt = (Integer) configurationPair.first;
        // Each pair's first element must be an Integer quantity, and its second a Priceable.
        BigDecimal indexBigDec = BigDecimal.valueOf(indexInt.intValue());
        configurationIndex = (Priceable) configurationPair.second;
        configurationRawPrice = configurationIndex.price();
        // With pairs (2, price 50) and (1, price 30), this total reaches 130.
        totalcanti = totalcanti.add(configurationRawPrice.multiply(indexBigDec));
        // Each item is priced again with the ecotax display forced to INCLUDED, and the quantity
        // is passed into the call instead of being multiplied here. Despite its name, this sum
        // includes ecotax and is later labelled as the total with taxes and ecotax.
        if (withoutEcotax) {
          priceWithoutEcotax = (BigDecimal) (configurationIndex.withPriceDisplayMode(null,
              PriceDisplayMode.INCLUDED,
              null, null, null, new PdfLazyCall(indexBigDec, 4)));
          totalcantiWithoutEcotax = totalcantiWithoutEcotax.add(priceWithoutEcotax);
        }
        totalEcotax = totalEcotax
            .add(configurationIndex.ecotax().multiply(indexBigDec));
        // The first non-null catalog formats every amount. If no item has one, the method returns
        // null.
        if (catalog == null) {
          catalog = configurationIndex.catalog();
        }
      }
      if (catalog != null) {
        priceString = PriceUtils.priceAsString(catalog, totalcanti);
      }
      if (priceString == null) {
        return null;
      }

      String ecotaxText;
      StringBuilder result = new StringBuilder(50);
      switch (Model.instance().priceDisplayFormat()) {
        // Cart, datasheet price and mail configuration show the ecotax-included sum. Popup, recap
        // and mail total show the price, the ecotax line, then that sum. Datasheet ecotax adds
        // nothing.
        case WITHOUT_ECOTAX:
          String priceWithoutEcotaxAsString;
          switch (priceOutputUsage) {
            case CART_CONFIGURATION:
            case CART_TOTAL:
              priceWithoutEcotaxAsString = PriceUtils.priceAsString(catalog, totalcantiWithoutEcotax);
              // Only CART_TOTAL puts the total label before the amount.
              if (priceOutputUsage.isForTotal) {
                result.append(Model.instance().capitalizedWithColon(Strings.PRICE_TOTAL));
                result.append(" ");
              }
              result.append(priceWithoutEcotaxAsString);
              break;
            case DETAIL_POPUP:
            case RECAP_TOTAL:
              result.append(Model.instance()
                      .capitalizedWithColon(Strings.PRICE_TOTAL_WITH_TAXES));
              result.append(" ");
              result.append(priceString);
              ecotaxText = PriceUtils.priceAsString(catalog, totalEcotax);
              // The two extra lines appear only when the ecotax amount can be formatted.
              if (ecotaxText != null) {
                result.append(lineBreak);
                result.append(Model.instance().capitalizedWithColon(Strings.PRICE_ECOTAX));
                result.append(" ");
                result.append(ecotaxText);
                ecotaxText = PriceUtils.priceAsString(catalog, totalcantiWithoutEcotax);
                result.append(lineBreak);
                result.append(Model.instance()
                        .capitalizedWithColon(Strings.PRICE_TOTAL_WITH_TAXES_AND_ECOTAX));
                result.append(" ");
                result.append(ecotaxText);
              }
              break;
            case DATASHEET_ECOTAX:
              break;
            case DATASHEET_PRICE:
              result.append(PriceUtils.priceAsString(catalog, totalcantiWithoutEcotax));
              break;
            case MAIL_CONFIGURATION:
              result.append(PriceUtils.priceAsString(catalog, totalcantiWithoutEcotax));
              break;
            case MAIL_TOTAL:
              result.append(priceString);
              ecotaxText = PriceUtils.priceAsString(catalog, totalEcotax);
              if (ecotaxText != null) {
                result.append(lineBreak);
                result.append(Model.instance().capitalizedWithColon(Strings.PRICE_ECOTAX));
                result.append(" ");
                result.append(ecotaxText);
                String priceWithTaxesWithoutEcotaxAsString = PriceUtils.priceAsString(catalog, totalcantiWithoutEcotax);
                result.append(lineBreak);
                result.append(
                        Model.instance().capitalizedWithColon(Strings.PRICE_TOTAL_WITH_TAXES_AND_ECOTAX));
                result.append(" ");
                result.append(priceWithTaxesWithoutEcotaxAsString);
              }
              break;
            default:
              throw new IllegalArgumentException("Unsupported usage: " + priceOutputUsage);
          }
          break;
        // The plain price is shown, and ecotax appears as an included-amount text from
        // ecotaxIncludedAsString.
        case DEFAULT:
          switch (priceOutputUsage) {
            case CART_CONFIGURATION:
            case CART_TOTAL:
              if (priceOutputUsage.isForTotal) {
                result.append(Model.instance().capitalizedWithColon(Strings.PRICE_TOTAL));
                result.append(" ");
              }
              result.append(priceString);
              break;
            case DETAIL_POPUP:
            case RECAP_TOTAL:
              result.append(Model.instance().capitalizedWithColon(Strings.PRICE_TOTAL));
              result.append(" ");
              result.append(priceString);
              ecotaxText = PriceUtils.ecotaxIncludedAsString(catalog, totalEcotax);
              if (ecotaxText != null) {
                result.append(lineBreak);
                result.append(ecotaxText);
              }
              break;
            case DATASHEET_ECOTAX:
              ecotaxText = PriceUtils.ecotaxIncludedAsString(catalog, totalEcotax);
              if (ecotaxText != null) {
                result.append(ecotaxText);
              }
              break;
            case DATASHEET_PRICE:
              result.append(priceString);
              break;
            case MAIL_CONFIGURATION:
            case MAIL_TOTAL:
              result.append(priceString);
              // Only MAIL_TOTAL appends the ecotax text, on the same line after a space.
              if (priceOutputUsage.isForTotal) {
                ecotaxText = PriceUtils.ecotaxIncludedAsString(catalog, totalEcotax);
                if (ecotaxText != null) {
                  result.append(" ");
                  result.append(ecotaxText);
                }
              }
              break;
            default:
              throw new IllegalArgumentException("Unsupported usage: " + priceOutputUsage);
          }
          break;
        default:
          throw new IllegalArgumentException(
                  "Unsupported price display format: " + Model.instance().priceDisplayFormat());
      }
      // Empty output becomes null, as it does for datasheet ecotax under WITHOUT_ECOTAX.
      ecotaxText = result.toString();
      return ecotaxText.isEmpty() ? null : ecotaxText;
          }
  }
}
