/*
 * Loader whose createType builds ServerDalviRen objects from a row's id, reference, name and file
 * name; the base class caches each result by id.
 */
package model.types;

import com.talrerel.osmose.core.model.objects.server.types.BaseServerType;
import com.talrerel.osmose.core.model.objects.server.types.ServerDalviRen;

import app.db2.DataLayer;
import checks.Checks;

public final class DalviRenLoader extends AbstractTypeLoader {
  @Override
  public BaseServerType createType(
      final long id,
      final String reference,
      final String name,
      final String fileName
  ) {
    // reference and name must be non-null; fileName is passed on unchecked, since the base class
    // may hand it null.
    Checks.checkNotNull(reference, "reference");
    Checks.checkNotNull(name, "name");
    return new ServerDalviRen(id, reference, name, fileName);
  }

  public DalviRenLoader(final DataLayer instance) {
    super(instance);
    Checks.checkNotNull(instance, "instance");
  }
}
