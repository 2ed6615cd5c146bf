/*
 * Ties an id to a price Variable and the Application that uses it. Equality and hash code use only
 * the id, so two configurations with the same id are equal even when their variable or application
 * differ.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.enums.prices.Application;
import com.talrerel.osmose.core.model.enums.prices.Variable;

import app.android.util.CollectionUtils;

import java.io.Serializable;

/**
 * Price configuration: a price variable and its application.
 */
public class PriceConfiguration implements Serializable {

  private final long id;
  private final Variable variable;
  private final Application application;

  public PriceConfiguration(final long id, final Variable variable, final Application application) {
    this.id = id;
    this.variable = variable;
    this.application = application;
  }

  public Application application() {
    return application;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == null || o.getClass() != PriceConfiguration.class) return false;
    final PriceConfiguration priceConfiguration = (PriceConfiguration) o;
    return (id == priceConfiguration.id);
  }

  @Override
  public int hashCode() {
    return CollectionUtils.hash(0, id);
  }

  public long id() {
    return id;
  }

  public Variable variable() {
    return variable;
  }
}
