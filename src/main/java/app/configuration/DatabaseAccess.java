/*
 * Wraps a DataLayer and exposes its project store and, through that store's screen context, the
 * analytics table; each call reads the store again rather than holding a copy.
 */
package app.configuration;

import app.database2.AnalyticsTable;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import app.ui.context.ProjectStore;
import app.lazy2.LazyValue;
import checks.Checks;

public final class DatabaseAccess extends InstanceHolder {
  public final LazyValue store;

  public DatabaseAccess(final DataLayer instance) {
    super(instance);
    Checks.checkNotNullParameter(instance, "instance");
    // The lazy value is built around a ProjectCacheLookup that holds this object.
    this.store = Checks.lazy(new ProjectCacheLookup(this));
  }

  public static final ProjectStore getProjectStore(final DatabaseAccess access) {
    return access.instance.projectStore;
  }

  /** The analytics table of the shared instance's database. */
  public final AnalyticsTable getAnalyticsTable() {
    return instance.projectStore.getScreenContext().getModels();
  }
}
