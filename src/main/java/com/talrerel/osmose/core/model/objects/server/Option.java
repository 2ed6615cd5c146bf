/*
 * Holds one option's server-supplied prices, tax amounts, codes and labels, with accessors that
 * return a caller-given default when the raw value is null. Price and ecotax can also be
 * overridden at runtime through modifyPrice and modifyEcotax, and price() and ecotax() return that
 * override in preference to the raw value until resetModifications clears it. Equality, hash code
 * and ordering all depend on the id alone.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An option with raw prices that can be overridden by modified ones.
 */
public class Option implements Comparable<Option>, Serializable {

  public static final long CURRENT_OPTION_ID = -2;
  public static final long NO_OPTION_ID = -1;

  public final String reference;

  private final long id;

  public final BigDecimal rawPrice;
  public final BigDecimal rawEcotax;
  public final BigDecimal rawVat;
  public final String rawEcomobilierCode;
  public final BigDecimal rawEcomobilier;
  public final BigDecimal rawCostPrice;
  public final BigDecimal rawPromoPrice;
  public final String externalReference;
  public final String name, url;

  /**
   * A null value here means "no override", so the getter falls through to the raw value and then
   * to the default.
   */
  private BigDecimal modifiedPrice;
  private BigDecimal modifiedEcotax;

  public Option(
      final long id,
      final BigDecimal rawPrice,
      final BigDecimal rawEcotax,
      final BigDecimal rawVat,
      final String rawEcomobilierCode,
      final BigDecimal rawEcomobilier,
      final BigDecimal rawCostPrice,
      final BigDecimal rawPromoPrice,
      final String reference,
      final String externalReference,
      final String name,
      final String url) {

    this.id = id;
    this.rawPrice = rawPrice;
    this.rawEcotax = rawEcotax;
    this.rawVat = rawVat;
    this.rawEcomobilierCode = rawEcomobilierCode;
    this.rawEcomobilier = rawEcomobilier;
    this.rawCostPrice = rawCostPrice;
    this.rawPromoPrice = rawPromoPrice;
    this.reference = reference;
    this.externalReference = externalReference;
    this.name = name;
    this.url = url;
  }

  public BigDecimal costPrice(final BigDecimal defaultValue) {
    return rawCostPrice != null ? rawCostPrice : defaultValue;
  }

  public BigDecimal ecomobilier(final BigDecimal defaultValue) {
    return rawEcomobilier != null ? rawEcomobilier : defaultValue;
  }

  public String ecomobilierCode(final String defaultValue) {
    return rawEcomobilierCode != null ? rawEcomobilierCode : defaultValue;
  }

  /**
   * Resolution order is override, then raw value, then default: with rawEcotax 1.50 and
   * modifyEcotax(2.00) this returns 2.00, after resetModifications it returns 1.50, and with both
   * null it returns defaultValue.
   */
  public BigDecimal ecotax(final BigDecimal defaultValue) {
    if (modifiedEcotax != null) return modifiedEcotax;
    return rawEcotax != null ? rawEcotax : defaultValue;
  }

  @Override
  public boolean equals(final Object o) {
    // Comparing exact classes means an instance of a subclass never equals an Option; two options
    // with the same id but different prices are equal.
    if (o == null || o.getClass() != Option.class) return false;
    final Option option = (Option) o;
    return (id == option.id);
  }

  public String externalReference() {
    return externalReference;
  }

  @Override
  public int hashCode() {
    return CollectionUtils.hash(0, id);
  }

  /**
   * Passing null removes only the ecotax override and leaves any price override in place.
   */
  public void modifyEcotax(final BigDecimal ecotax) {
    modifiedEcotax = ecotax;
  }

  public void modifyPrice(final BigDecimal price) {
    modifiedPrice = price;
  }

  public String name(final String defaultValue) {
    return name != null ? name : defaultValue;
  }

  /**
   * Uses the same override, raw, default order as ecotax, so a price set by modifyPrice hides
   * rawPrice.
   */
  public BigDecimal price(final BigDecimal defaultValue) {
    if (modifiedPrice != null) return modifiedPrice;
    return rawPrice != null ? rawPrice : defaultValue;
  }

  public BigDecimal promoPrice() {
    return rawPromoPrice;
  }

  public String reference(final String defaultValue) {
    return reference != null ? reference : defaultValue;
  }

  public final void resetModifications() {
    modifiedPrice = null;
    modifiedEcotax = null;
  }

  @Override
  public String toString() {
    // Prints the raw price, so any active override does not appear here.
    return id + ", " + reference + ", " + rawPrice;
  }

  public String url(final String defaultValue) {
    return url != null ? url : defaultValue;
  }

  public BigDecimal vat(final BigDecimal defaultValue) {
    return rawVat != null ? rawVat : defaultValue;
  }

  @Override
  public int compareTo(final Option option) {
    return CollectionUtils.compare(id, option.id);
  }
}
