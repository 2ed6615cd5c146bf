/*
 * For each emitted Configuration that has furniture, builds one row of text cells. The row is
 * appended as a formatted line to a stream that the owner runner opens with a ReportHeaderWriter
 * for the options. The configuration id comes from the converter, in the style of the owner's
 * current batch, or CLASSIC when no style is found. In theme mode the row has seven cells covering
 * furniture, configuration, theme and id; otherwise it has three: furniture id, configuration
 * reference and id. Configurations without furniture write nothing, and neither do configurations
 * without a theme in theme mode.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import com.bumptech.glide.KotlinSupport;
import com.talrerel.osmose.core.model.application.FileStream;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter;
import com.talrerel.osmose.core.model.objects.server.BaseTheme;
import com.talrerel.osmose.core.model.objects.server.Document;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Photo;
import com.talrerel.osmose.core.model.objects.server.Theme;
import kotlinx.coroutines.flow.FlowCollector;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import collections.ArrayUtils2;

public final class ConfigurationLinesCollector implements FlowCollector {
  public final ScriptRunner2 owner;
  public final ProductScope options;

  public ConfigurationLinesCollector(final ScriptRunner2 owner, final ProductScope options) {
    this.owner = owner;
    this.options = options;
  }

  @Override
  public Object emit(final Object value, final Continuation $completion) {
    final Configuration it = (Configuration) value;
    if (it.hasFurniture()) {
      final Furniture furniture = it.furniture();
      final FileStream stream =
          ScriptRunner2.openStream(owner, new ReportHeaderWriter(this.options));
      List<String> cells;
      ConfigurationConverter.ConfigurationIdStyle configurationIdStyle = null;

      final ConfigurationConverter configurationConverter = it.convert;
      final BatchScript sectionFactory = ScriptRunner2.getSectionFactory(owner);
      if (sectionFactory != null) {
        configurationIdStyle = sectionFactory.currentBatch.configurationIdStyle;
      }
      // Falls back to CLASSIC both when the owner has no section factory and when its current
      // batch leaves the style unset.
      if (configurationIdStyle == null) {
        configurationIdStyle = ConfigurationConverter.ConfigurationIdStyle.CLASSIC;
      }

      final String id = configurationConverter.configurationId(configurationIdStyle);

      if (this.options.getForThemes()) {
        BaseTheme theme = it.themeInstance().theme();
        // With no theme, emit returns at once and adds no row, although the stream has already
        // been opened above.
        if (theme == null) {
          return Unit.INSTANCE;
        }
        String imageUrl = "";
        final Photo photo = theme.photo();
        Document photoDocument = null;
        if (photo != null) photoDocument = photo.asDocument();
        // Only a photo document whose fileable type is "theme" supplies the image URL. Any other
        // document, a missing photo or a null URL gives an empty cell.
        if (photoDocument != null
            && !Intrinsics.areEqual(photoDocument.fileableType(), "theme")) {
          photoDocument = null;
        }
        if (photoDocument != null) imageUrl = photoDocument.url();
        if (imageUrl == null) imageUrl = "";

        String themeName = theme.name();
        if (themeName == null) {
          themeName = "";
        }
        cells =
            ArrayUtils2.asList(
                new String[] {
                  furniture.internalReference(),
                  furniture.reference(false, true, false),
                  it.name(),
                  String.valueOf(theme.id()),
                  themeName,
                  imageUrl,
                  id,
                });
      } else {
        // Outside theme mode the row is the furniture id, the configuration's own reference and
        // the computed id.
        cells =
            ArrayUtils2.asList(
                new String[] {String.valueOf(furniture.id()), it.reference(), id});
      }
      if (!(cells).isEmpty()) {
        stream.append(KotlinSupport.formatLine(cells));
      }
    }
    // Nothing here suspends, so Unit is returned directly.
    return Unit.INSTANCE;
  }
}
