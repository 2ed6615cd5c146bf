/*
 * Wraps a server Document with a replaceable flag and snapshots its database id, size and
 * directory path. Equality and hashing use the database id alone, so two keys for the same id
 * match whatever their other fields hold.
 */
package app.cache2;

import com.talrerel.osmose.core.model.objects.server.Document;
import java.io.Serializable;
import app.android.util.CollectionUtils;

public final class DocumentKey implements Serializable {
  public DocumentKey(Document document, boolean replaceable) {
    this.document = document;
    this.replaceable = replaceable;
    this.dbId = document.dbId();
    this.size = document.size();
    this.directoryPath = document.directory();
  }
  
  public final Document document;
  
  public final String directoryPath;
  
  public final long dbId;
  
  public final boolean replaceable;
  
  public final long size;
  
  @Override
  public final boolean equals(Object other) {
    // Requires the exact DocumentKey class before comparing ids.
    if (other != null && other.getClass().equals(DocumentKey.class)) {
      return CollectionUtils.equalLongs(((DocumentKey)other).dbId, this.dbId);
    } 
    return false;
  }
  
  @Override
  public final int hashCode() {
    return CollectionUtils.hashLong(0, this.dbId);
  }
}
