/*
 * Implements file operations over a root directory: mapping directory types to fixed subfolders,
 * and copying, zipping, deleting, listing and writing files. Document lookups and downloads go to
 * DocumentCache, and download blocks the calling thread on a coroutine until it finishes. A
 * failure either becomes a null or empty result or is rethrown unchecked through sneakyThrow, so
 * callers see the original IOException without a throws clause.
 */
package app.cache2;

import com.google.common.base.Charsets;
import com.talrerel.osmose.core.model.application.FileApp;
import com.talrerel.osmose.core.model.application.FileStream;
import com.talrerel.osmose.core.model.enums.application.DirectoryType;
import com.talrerel.osmose.core.model.objects.server.Document;
import fileutils.FileCopier;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlinx.coroutines.BuildersKt;

abstract public class FileAppBase implements FileApp, FileProvider {
  
  public FileAppBase(File directory) {
    this.directory = directory;
  }
  
  /**
   * Root of every folder that directoryFor returns; the other methods work on the paths they are
   * given.
   */
  public final File directory;
  
  /**
   * Adds every file below the given directory to the zip, naming each entry by its path
   * with the first rootPathLength characters removed.
   */
  public static void addToZip(File file, int rootPathLength, ZipOutputStream dst) throws FileNotFoundException {
    // Walks depth first; a directory gets no entry of its own, only its files, so empty
    // directories do not appear in the archive.
    try {
      File[] files = file.listFiles();
      // listFiles gives null when the path is not a directory or cannot be read, so such a path
      // adds nothing.
      if (files == null) {
        return;
      }
      for (File f : files) {
        if (f.isDirectory()) {
          addToZip(f, rootPathLength, dst);
          continue;
        } 
        try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(f))) {
          String str = f.getPath();
          // Example: a rootPathLength of 7 for "/x/dir/" turns "/x/dir/a/b.txt" into the entry
          // "a/b.txt".
          String str2 = str.substring(rootPathLength);
          dst.putNextEntry(new ZipEntry(str2));
          // Copies in 1024-byte chunks; the next putNextEntry, or closing the stream, ends this
          // entry.
          ByteStreamsKt.copyTo(inputStream, dst, 1024);
        }
      } 
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }
  
  @Override
  public final String copyFile(String input, String output) {
    try {
      FileCopier.copyFile(new File(input), new File(output));
    } catch (IOException e) {
      // Any IOException turns the result into null; on success the output path is returned exactly
      // as given.
      output = null;
    }
    return output;
  }
  
  @Override
  public final FileStream createFileStream(String path) throws FileNotFoundException {
    return new WriterFileStream(path);
  }
  
  @Override
  public final void createZip(String directory, String outputFile) {
    try {
      File file2 = new File(outputFile);
      // A previous archive at this path is removed before the new one is written.
      if (file2.exists()) {
        file2.delete();
      }
      File src = new File(directory);
      try (ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)))) {
        // Counting the trailing "/" in the length keeps entry names relative, with no leading
        // separator.
        addToZip(src, (src.getAbsolutePath() + "/").length(), zipOutputStream);
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }
  
  @Override
  public void delete(String file) {
    DocumentCache.deleteRecursive(new File(file));
  }
  
  @Override
  public final void deleteIfExist(String path) {
    if (path != null)
      DocumentCache.deleteRecursive(new File(path)); 
  }
  
  @Override
  public final String directoryFor(DirectoryType directoryType) {
    File file1;
    // Dispatch is by enum ordinal, so reordering the DirectoryType constants changes which folder
    // each type gets; ordinal 4 nests Results inside Scripts.
    switch (directoryType.ordinal()) {
      case 0:
        file1 = new File(this.directory, "serverdata");
        break;
      case 1:
        file1 = new File(this.directory, "roomCaptures");
        break;
      case 2:
        file1 = new File(this.directory, "roomMasks");
        break;
      case 3:
        file1 = new File(this.directory, "project_screenshots");
        break;
      case 4:
        file1 = new File(new File(this.directory, "Scripts"), "Results");
        break;
      case 5:
        file1 = new File(this.directory, "Scripts");
        break;
      case 6:
        file1 = new File(this.directory, "tmp");
        break;
      default:
        throw new IllegalArgumentException("Unkown directory type : " + directoryType);
    } 
    // Creates the folder and any missing parents on each call, and returns the path whether or not
    // creation succeeded.
    file1.mkdirs();
    return file1.getAbsolutePath();
  }
  
  @Override
  public final void download(Long projectUUID, String url, String absoluteFilePath) {
    try {
      // runBlocking waits for DownloadFileCoroutine to finish before returning.
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new DownloadFileCoroutine(absoluteFilePath, this, url, projectUUID, null));
    } catch (InterruptedException e) {
      throw sneakyThrow(e);
    }
  }
  
  @Override
  public final String file(String directory, String fileName) {
    File file = new File(directory, fileName);
    return file.getAbsolutePath();
  }
  
  @Override
  public final String fileFor(DirectoryType directoryType, String andFileName) {
    // Because the path goes through directoryFor, the subfolder is created even if the file is
    // never written.
    File file = new File(directoryFor(directoryType), andFileName);
    return file.getAbsolutePath();
  }
  
  @Override
  public final String fileIfExist(String directoryPath) {
    File file = DocumentCache.existingFile(directoryPath);
    return (file != null) ? file.getAbsolutePath() : null;
  }
  
  @Override
  public final String fileNoDownload(Document document) {
    File file = DocumentCache.getDocumentFile(document);
    return (file != null) ? file.getAbsolutePath() : null;
  }
  
  @Override
  public final String filePathOrUrl(Document document) {
    return DocumentCache.getDocumentPath(document);
  }
  
  @Override
  public final List listFiles(String directory, String extension) {
    // listFiles returns null when the directory is missing or unreadable, which yields an empty
    // list.
    File[] files = (new File(directory)).listFiles(new ExtensionFilter(extension));
    if (files == null) {
      return new ArrayList<String>();
    }
    // Holds absolute paths in whatever order File.listFiles gives; no sorting is applied.
    ArrayList<String> list = new ArrayList<>(files.length);
    for (File file : files) {
      list.add(file.getAbsolutePath());
    } 
    return list;
  }
  
  @Override
  public final String updateUniqueFile(String oldFilePath, String oldFileSourceFisicPath, String newFileTargetAsString) {
    // The old file is deleted first, even when no source is given and the result is null.
    if (oldFilePath != null)
      DocumentCache.deleteRecursive(new File(oldFilePath)); 
    if (oldFileSourceFisicPath != null) {
      File file = new File(newFileTargetAsString);
      // An existing target is deleted before renaming because renameTo may refuse to replace a
      // file; a failed delete or rename gives null.
      if ((!file.exists() || file.delete()) && new File(oldFileSourceFisicPath).renameTo(file)) {
        return file.getAbsolutePath();
      }
    }
    return null;
  }
  
  @Override
  public final void writeStringToFile(String file, String content) {
    // Creates or truncates the file and writes it as UTF-8; the writer is closed even when writing
    // fails.
    try (OutputStreamWriter src = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8)) {
      src.write(content);
      src.flush();
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }
  
  @Override
  public final String file(Document document, boolean notifyProgress) {
    // Starts empty, so an IOException returns the empty string while a missing file returns null.
    String path = "";
    try {
      DocumentKey downloadItem = DocumentCache.toDownloadItem(document);
      File file1 = DocumentCache.getOrDownloadFile(downloadItem.document, downloadItem.directoryPath, downloadItem.replaceable, notifyProgress);
      path = (file1 != null) ? file1.getAbsolutePath() : null;
    } catch (IOException e) {
      // a failed download leaves the empty path
    } 
    return path;
  }
  
  @Override
  public final String file(Document document) {
    String path = null;
    try {
      // Passes no directory, replaceable true and no progress notification; an IOException leaves
      // the result null.
      File file1 = DocumentCache.getOrDownloadFile(document, null, true, false);
      if (file1 != null) {
        path = file1.getAbsolutePath();
      } 
    } catch (IOException e) {
      // a failed download yields no path
    } 
    return path;
  }
  
  /** Rethrows a checked exception without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the checked exception propagates unchanged; the RuntimeException
    // return type only lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
