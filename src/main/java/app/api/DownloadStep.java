/*
 * Lists the download phases API, POST_PROCESS and DOCUMENTS in order. Each constant also carries
 * three mutable values, read and written through its getters and setters: a next endpoint and two
 * Long document figures that start as null. An enum constant exists once per process, so a value
 * set on a constant is seen by every user of it.
 */
package app.api;

import com.talrerel.osmose.core.model.enums.api.APIEndpoint;

import kotlin.enums.EnumEntries;

public enum DownloadStep {
  API,
  POST_PROCESS,
  DOCUMENTS;

  private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
  private Long alreadyDownloadedDocuments;
  private APIEndpoint nextEndpoint;
  private Long savedDocumentSize;

  public static EnumEntries getEntries() {
    return entries;
  }

  public final Long getAlreadyDownloadedDocuments() {
    return this.alreadyDownloadedDocuments;
  }

  public final APIEndpoint getNextEndpoint() {
    return this.nextEndpoint;
  }

  public final Long getSavedDocumentSize() {
    return this.savedDocumentSize;
  }

  public final void setAlreadyDownloadedDocuments(Long l) {
    this.alreadyDownloadedDocuments = l;
  }

  public final void setNextEndpoint(APIEndpoint aPIEndpoint) {
    this.nextEndpoint = aPIEndpoint;
  }

  public final void setSavedDocumentSize(Long l) {
    this.savedDocumentSize = l;
  }
}
