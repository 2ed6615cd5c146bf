/*
 * For each Configuration that has both furniture and a theme, appends one seven-cell line to a
 * stream. The owner opens that stream with its results header writer. The cells are the furniture
 * internal reference, furniture reference, furniture id, configuration name, theme id, theme name
 * and theme image URL. Configurations missing furniture or a theme add no line.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import com.bumptech.glide.KotlinSupport;
import com.talrerel.osmose.core.model.application.FileStream;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.BaseTheme;
import com.talrerel.osmose.core.model.objects.server.Document;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Photo;
import kotlinx.coroutines.flow.FlowCollector;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import collections.ArrayUtils2;

public final class ThemeLinesCollector implements FlowCollector {
  public final ScriptRunner2 owner;

  public ThemeLinesCollector(final ScriptRunner2 owner) {
    this.owner = owner;
  }

  @Override
  public Object emit(final Object value, final Continuation $completion) {
    final Configuration it = (Configuration) value;
    if (it.hasFurniture()) {
      final Furniture furniture = it.furniture();
      final FileStream stream = ScriptRunner2.openStream(this.owner, ResultsHeaderWriterKt.getResultsHeaderWriter(this.owner));
      List<String> cells;

      // find the theme title and url
      Object themeTitle = "";
      Object themeUrl = "";
      BaseTheme theme = it.themeInstance().theme();
      // The stream is already open when a missing theme ends emit without writing a line.
      if (theme == null) {
        return Unit.INSTANCE;
      }
      final Photo photo = theme.photo();
      Document photoDocument = null;
      if (photo != null) photoDocument = photo.asDocument();
      // The URL comes only from a photo document whose fileable type is "theme". Any other
      // document, a missing photo or a null URL leaves the cell empty.
      if (photoDocument != null
          && !Intrinsics.areEqual(photoDocument.fileableType(), "theme")) {
        photoDocument = null;
      }
      if (photoDocument != null) themeUrl = photoDocument.url();
      if (themeUrl == null) themeUrl = "";

      String name = theme.name();
      // A null theme name leaves the title cell empty.
      if (name != null) {
        themeTitle = name;
      }
      cells =
          ArrayUtils2.asList(
              new String[] {
                furniture.internalReference(),
                furniture.reference(false, true, false),
                String.valueOf(it.furniture().id()),
                it.name(),
                String.valueOf(theme.id()),
                (String) themeTitle,
                (String) themeUrl,
              });
      if (!(cells).isEmpty()) {
        stream.append(KotlinSupport.formatLine(cells));
      }
    }

    return Unit.INSTANCE;
  }
}
