/*
 * Loader whose createType builds ServerProductType objects from a row's id, reference, name and
 * file; the base class caches each result by id.
 */
package model.types;

import com.talrerel.osmose.core.model.objects.server.types.BaseServerType;
import com.talrerel.osmose.core.model.objects.server.types.ServerProductType;

import app.db2.DataLayer;
import checks.Checks;

public final class ProductTypeLoader extends AbstractTypeLoader {
  @Override
  public BaseServerType createType(
      final long taxonCategoryid,
      final String taxonCategoryRef,
      final String taxonCategoryName,
      final String file
  ) {
    // The labels passed to checkNotNull name the base method's parameters, reference and name, and
    // not this override's parameter names; file is left unchecked and may be null.
    Checks.checkNotNull(taxonCategoryRef, "reference");
    Checks.checkNotNull(taxonCategoryName, "name");
    return new ServerProductType(taxonCategoryid, taxonCategoryRef, taxonCategoryName, file);
  }

  public ProductTypeLoader(final DataLayer instance) {
    super(instance);
    Checks.checkNotNull(instance, "instance");
  }
}
