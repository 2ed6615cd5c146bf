/*
 * Accepts file names ending in the given suffix, case-sensitively; no dot is added, so a suffix of
 * "txt" also matches "notatxt".
 */
package app.cache2;

import java.io.File;
import java.io.FilenameFilter;
import kotlin.text.StringsKt;

public final class ExtensionFilter implements FilenameFilter {
  public ExtensionFilter(String extension) {
    this.extension = extension;
  }
  
  public final String extension;
  
  @Override
  public final boolean accept(File file, String name) {
    String extension = this.extension;
    return StringsKt.endsWith(name, extension, false);
  }
}
