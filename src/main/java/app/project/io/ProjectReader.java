/*
 * ProjectStore backed by a parsed JSON export. Construction accepts only project_export_version 1.
 * Each getter builds a new object on every call: either a tracker from ProgressTrackerFactory or a
 * ProjectReaderContext wrapping this reader.
 */
package app.project.io;

import app.api3.CacheDatabase;
import app.errors.LongRetryException;
import app.errors.ShortRetryException;
import app.export.ProjectExport;
import app.json.JsonNode;
import app.ui.context.ProjectStore;
import app.ui.context.ScreenContext;
import db.transaction.ProgressSink;
import db.transaction.ProgressTrackerFactory;
import json.ProjectReaderContext;
import checks.Checks;

public final class ProjectReader implements ProjectStore {
  public final JsonNode settings;

  public ProjectReader(final JsonNode settings) {
    this.settings = settings;
    final Integer version = settings.getChildInteger("project_export_version");
    // A missing version fails this null check before any range test.
    Checks.checkNotNull(version);
    int projectVersion = version.intValue();
    ProjectExport.Companion.getClass();
    // A newer version, such as 2, throws ShortRetryException; an older one, such as 0, throws
    // LongRetryException.
    if (projectVersion > 1) {
      throw new ShortRetryException("Trying to read a project with version " + projectVersion + ", highest supported version is 1");
    } else if (projectVersion < 1) {
      throw new LongRetryException("Trying to read a project with version " + projectVersion + ", lowest supported version is 1");
    }
  }

  @Override
  public final CacheDatabase getCacheDatabase() {
    ProgressSink.DEFAULT.getClass();
    return ProgressTrackerFactory.create();
  }

  @Override
  public final ScreenContext getScreenContext() {
    return new ProjectReaderContext(this);
  }
}
