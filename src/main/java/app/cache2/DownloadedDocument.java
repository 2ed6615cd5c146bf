/*
 * Pairs a local file with a server document's id, URL and modification date, all copied at
 * construction. It decides once, at construction, whether a download is still needed by asking the
 * supplied checker and testing that the file exists.
 */
package app.cache2;

import app.configurator4.DocumentDownloadedPredicate;
import com.talrerel.osmose.core.model.objects.runtime.AbstractDocument;
import com.talrerel.osmose.core.model.objects.server.Document;
import java.io.File;

public final class DownloadedDocument implements AbstractDocument {
  public DownloadedDocument(DocumentDownloadedPredicate downloadChecker, File file, Document document) {
    this.file = file;
    this.serverId = document.serverId();
    this.url = document.url();
    this.modifiedDate = document.modifiedDate();
    // Nothing is pending when the document is already downloaded and its file exists
    this.pending = ((((Boolean) downloadChecker.call(document)).booleanValue() && file.exists()) ? null : DocumentCache.toDownloadItem(document));
  }
  
  public final File file;
  
  public final long modifiedDate;
  
  public final DocumentKey pending;
  
  public final long serverId;
  
  public final String url;
  
  @Override
  public final long modifiedDate() {
    return this.modifiedDate;
  }
  
  @Override
  public final long serverId() {
    return this.serverId;
  }
  
  @Override
  public final String url() {
    return this.url;
  }
}
