/*
 * Turns a finished print layout into a file. When layout completes, it makes sure the target file
 * exists, opens a descriptor on it and asks the same adapter to write all pages there. The
 * FileWriteCallback it hands over carries the owner and the file to the next step.
 */
package print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;

import checks.Checks;

public final class FileLayoutCallback extends PrintDocumentAdapter.LayoutResultCallback {

  public final File file;
  public final PrintDocumentAdapter adapter;
  public final DocumentPrinter owner;

  public FileLayoutCallback(File file, PrintDocumentAdapter adapter, DocumentPrinter owner) {
    this.file = file;
    this.adapter = adapter;
    this.owner = owner;
  }

  @Override
  public final void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
    try {
      Checks.checkNotNullParameter(info, "info");
      File file = this.file;
      // The file is created before it is opened, so open has a file to work on; a file that
      // already exists is left in place.
      file.createNewFile();
      ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, 805306368);
      PageRange[] pages = {PageRange.ALL_PAGES};
      CancellationSignal cancellationSignal = new CancellationSignal();
      FileWriteCallback callback = new FileWriteCallback(this.owner, file);
      this.adapter.onWrite(pages, fd, cancellationSignal, callback);
    } catch (Throwable thrown) {
      // Any error, checked ones included, leaves this callback unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
