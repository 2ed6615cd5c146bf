/*
 * Receives the outcome of writing a print document to a file. A failure becomes an IOException
 * thrown out of the callback. A success hands the written file to whatever callback the owning
 * DocumentPrinter holds at that moment.
 */
package print;

import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import java.io.File;
import java.io.IOException;

import checks.Checks;
import kotlin.jvm.functions.Function1;

public final class FileWriteCallback extends PrintDocumentAdapter.WriteResultCallback {

  public final DocumentPrinter owner;
  public final File file;

  public FileWriteCallback(DocumentPrinter owner, File file) {
    this.owner = owner;
    this.file = file;
  }

  @Override
  public final void onWriteFailed(CharSequence error) {
    try {
      Checks.checkNotNullParameter(error, "error");
      super.onWriteFailed(error);
      throw new IOException(error.toString());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void onWriteFinished(PageRange[] pages) {
    super.onWriteFinished(pages);
    Function1 callback = DocumentPrinter.getCallback(this.owner);
    // With no callback set, the finished file is not passed to anyone.
    if (callback != null) {
      callback.invoke(this.file);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
