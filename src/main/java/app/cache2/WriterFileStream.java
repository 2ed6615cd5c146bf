/*
 * Writes text to a file as UTF-8 through a writer opened at construction, which creates or
 * truncates the file. append returns this for chaining, and close flushes before releasing the
 * file.
 */
package app.cache2;

import com.talrerel.osmose.core.model.application.FileStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import kotlin.text.Charsets;

public final class WriterFileStream implements FileStream {
  public WriterFileStream(String filePath) throws FileNotFoundException {
    this.writer = new OutputStreamWriter(new FileOutputStream(filePath), Charsets.UTF_8);
  }
  
  public final OutputStreamWriter writer;
  
  @Override
  public final FileStream append(String toAppend) {
    try {
      this.writer.write(toAppend);
      return this;
    } catch (IOException e) {
      // Rethrows the IOException unchecked, since append declares no checked exception.
      throw sneakyThrow(e);
    }
  }
  
  @Override
  public final void close() throws IOException {
    this.writer.flush();
    this.writer.close();
  }
  
  /** Rethrows a checked exception without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
