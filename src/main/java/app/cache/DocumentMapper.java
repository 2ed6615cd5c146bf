/*
 * Converts one API document record into a row for the documents table, or into an empty request
 * when the record must be skipped. apply resolves the file type and fileable type and requires a
 * fileable id. It then picks a compressed file URL or the plain one, depending on global model
 * configuration and the data layer's version, and derives a local directory name from the id and
 * both types. Each row written here starts out as not downloaded and not ignored.
 */
package app.cache;

import static checks.Checks.checkNotNull;

import androidx.annotation.NonNull;

import app.cache2.DocumentCache;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import app.db2.DataAccess;
import app.db2.DataLayer;

import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.documents.FileType;
import com.talrerel.osmose.core.model.enums.documents.FileableType;
import com.talrerel.osmose.core.model.enums.documents.InternalType;
import com.talrerel.osmose.core.model.objects.server.Document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Optional;

import collections.EmptyLists;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a document from the API to a {@link TableRequest}.
 */
public final class DocumentMapper implements Function<ValueMap, TableRequest> {
  public final DocumentsTable documents;

  public DocumentMapper(final DocumentsTable documents) {
    this.documents = documents;
  }

  @NonNull
  @Override
  public TableRequest apply(@NonNull final ValueMap object) {

    final ArrayList<ValueCollector> valuesArray = new ArrayList<>();
    final ValueCollector values = AdapterHelpers.createStore(object, "document");

    final String type;
    final String fileableType;

    // If resolving either type throws IllegalArgumentException, the record is dropped by returning
    // an empty documents request instead of failing the whole stream.
    try {
      type = FileType.safeFromValue(object.getStringOrNull("type"));

      fileableType = FileableType.safeFromValue(object.getStringOrNull("fileable_type"));

      // Marker set documents are skipped entirely when Vuforia data is not needed, again as an
      // empty request so nothing is written.
      if (!ModelConfiguration.isVuforiaDataNeeded && "markerset".equals(fileableType)) return new TableRequest("documents", EmptyLists.INSTANCE);
    } catch (IllegalArgumentException e) {
      return new TableRequest("documents", EmptyLists.INSTANCE);
    }

    // The fileable id is required: it is checked before unboxing, and it keys both the row and the
    // directory name built below.
    final Long requiredFileableId = object.getLongOrNull("fileable_id");
    checkNotNull(requiredFileableId);
    final long fileableId = requiredFileableId;

    final Long innerId = object.getLongOrNull("id");
    values.longs.put("internal_id", innerId);
    values.putString("internal_type", InternalType.TALREREL.value());

    final String url;
    final Long fileSize;
    final DataLayer data = DataAccess.getInstance();
    // Compressed sources are tried in order: the Draco URL first, then the i3db URL only if Draco
    // yielded no URL. For example, with Draco disabled and I3DB enabled, file_url_i3db and
    // file_size_i3db are used. When no compressed file applies, url stays null.
    if (Document.useCompressedFile(data.getVersion().enableI3dbVersion,
        type,
        fileableType)) {
      String compressedUrl = null;
      Long compressedFileSize = null;
      if (ModelConfiguration.isDracoEnabled) {
        compressedUrl = object.getStringOrNull("file_url_compressed");
        compressedFileSize = object.getLongOrNull("file_size_compressed");
      }

      if (compressedUrl == null && ModelConfiguration.isI3DBEnabled) {
        compressedUrl = object.getStringOrNull("file_url_i3db");
        compressedFileSize = object.getLongOrNull("file_size_i3db");
      }

      url = compressedUrl;
      fileSize = compressedFileSize;
    } else {
      url = null;
      fileSize = null;
    }

    // Both URL and size fall back to the plain file_url and file_size together whenever no
    // compressed URL was found. A compressed size read without a URL is therefore never paired
    // with the plain URL.
    values.putString("url", (url == null) ? object.getStringOrNull("file_url") : url);
    values.longs.put("size", (url == null) ? object.getLongOrNull("file_size") : fileSize);

    // A fractional position is truncated by BigDecimal.intValue, so 3.7 is stored as 3; a missing
    // position is stored as null.
    values.integers.put("position",
        Optional.ofNullable(object.getDecimal("position"))
            .map(BigDecimal::intValue)
            .orElse(null));
    values.putString("file_type", type);
    values.longs.put("fileable_id", fileableId);
    values.putString("fileable_type", fileableType);
    values.putString("directory",
        DocumentCache.buildModelFileName(fileableId, type, fileableType));

    // New rows start as not downloaded and not ignored; last_modification is taken from
    // updated_at.
    values.booleans.put("downloaded", Boolean.FALSE);
    values.booleans.put("ignored", Boolean.FALSE);
    values.longs.put("last_modification", object.getLong("updated_at"));

    valuesArray.add(values);
    return new TableRequest("documents", valuesArray);
  }
}
