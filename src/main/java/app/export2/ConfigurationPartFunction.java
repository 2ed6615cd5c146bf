/*
 * Stateless singleton producer that casts its two arguments to a Configuration and a PartInstance.
 * It returns the compatible parts that ScriptExportUtils finds for them.
 */
package app.export2;

import functions.Producer;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationPartFunction
    implements Producer {
  public static final ConfigurationPartFunction INSTANCE;

  static {
    INSTANCE = new ConfigurationPartFunction();
  }

  @Override
  public Object produce(final Object p1, final Object p2) {
    final Configuration configuration = (Configuration) p1;
    final PartInstance instance = (PartInstance) p2;
    final ScriptExportUtils companion = ScriptExportUtils.INSTANCE;
    // A null configuration or part instance throws here, before the lookup runs.
    Intrinsics.checkNotNull(configuration);
    Intrinsics.checkNotNull(instance);
    return companion.findCompatibleParts(configuration, instance);
  }
}
