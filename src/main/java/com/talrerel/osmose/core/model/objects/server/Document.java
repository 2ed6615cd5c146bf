package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import com.talrerel.osmose.core.model.objects.runtime.AbstractDocument;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class represents a document object with properties such as document id, server id,
 * URL, size, position, modified date, file type, etc.
 * It also provides methods to choose a unique document, get documents for a specific file type,
 * create a copy of the document with a new URL, and check if the document is downloaded.
 */
public class Document implements AbstractDocument, Serializable {

    public static class SingleDocumentChooser implements Comparator<AbstractDocument> {
        private SingleDocumentChooser() {
        }

        /**
         * Sorting with this comparator puts the preferred document first. Example: a document
         * outside the cache path beats one inside it; between two documents on the same side,
         * modified dates 200 and 100 put the one dated 200 first; at equal dates, server ids 9 and
         * 4 put 9 first.
         */
        @Override
        public int compare(final AbstractDocument docLeft, final AbstractDocument docRight) {
            // - If strictly one of the documents is in cache, prefer the other one
            // - Else choose the most recently modified one
            // - If the modified dates are equal, order by descending server id.
            if (docLeft.url().contains(CACHE_PATH)) {
                if (!docRight.url().contains(CACHE_PATH)) {
                    return 1;
                }
            } else {
                if (docRight.url().contains(CACHE_PATH)) {
                    return -1;
                }
            }
            final int datesComparison = CollectionUtils.compare(docRight.modifiedDate(), docLeft.modifiedDate());
            if (datesComparison == 0) {
                return CollectionUtils.compare(docRight.serverId(), docLeft.serverId());
            }
            return datesComparison;
        }
    }

    private static final SingleDocumentChooser SINGLE_DOCUMENT_COMPARATOR = new SingleDocumentChooser();
    /**
     * Matched with contains(), so the path counts anywhere in the url, not just at its start.
     */
    private static final String CACHE_PATH = "/cache/";

    /**
     * Checks if compressed files are supported, the file type is a model or a binary,
     * and the item it belongs to is either a Structure or an Accessory.
     *
     * @param compatibility true if we are compatible with compressed files.
     * @param fileType      the document file type.
     * @param fileableType  the type of the item the document belongs to.
     * @return true if the compressed file should be used
     */
    public static boolean useCompressedFile(final boolean compatibility, final String fileType, final String fileableType) {
        // fileType and fileableType must not be null, and the match is exact and case-sensitive.
        return compatibility &&
                (fileType.equals("model") || fileType.equals("bin")) &&
                (fileableType.equals("structure") || fileableType.equals("accessory"));
    }

    /**
     * Chooses a unique Document from a list of Documents.
     * If the list is null or empty, null is returned.
     * If the list only contains one element, this element is returned.
     * If the list contains multiple documents, the first in the ordered list is returned.
     *
     * @param documents the list of documents
     * @return a unique document
     */
    public static <TDocument extends AbstractDocument> TDocument chooseUniqueDocument(final List<TDocument> documents) {
        if (documents == null || documents.isEmpty()) {
            return null;
        }
        if (documents.size() == 1) {
            return documents.get(0);
        }
        // Sorts the caller's list in place, so the list must be modifiable and its order changes;
        // a one-element list is returned as is without being sorted.
        Collections.sort(documents, SINGLE_DOCUMENT_COMPARATOR);
        return documents.get(0);
    }

    /**
     * Searches the list of current documents for the passed file type.
     *
     * @param allDocs  the list of all the eligible documents.
     * @param fileType the type of file we are searching for.
     * @return a list of all documents which match the passed file type.
     */
    public static List<Document> documentsFor(final List<Document> allDocs, final String fileType) {
        final ArrayList<Document> result = new ArrayList<>();
        // allDocs must not be null; a document whose fileType is null throws here.
        for (Document doc : allDocs) {
            if (doc.fileType.equals(fileType)) {
                result.add(doc);
            }
        }
        return result;
    }

    private final long dbId;
    private final long serverId;
    private final String url;
    private final long size;
    private final int position;
    private final long modifiedDate;
    private final String fileType;
    private final long fileableId;
    private final String fileableType;
    private final String directory;
    private final boolean isDownloaded;

    /**
     * Constructor.
     *
     * @param dbId         Document dbId.
     * @param serverId     Document serverId.
     * @param url          Document url.
     * @param size         Document size.
     * @param position     Document position.
     * @param modifiedDate Document modifiedDate.
     * @param fileType     Document fileType.
     * @param fileableId   Document fileableId.
     * @param fileableType Document fileableType.
     * @param directory    Document directory.
     * @param isDownloaded Is this document downloaded.
     */
    public Document(final long dbId,
                    final long serverId,
                    final String url,
                    final long size,
                    final int position,
                    final long modifiedDate,
                    final String fileType,
                    final long fileableId,
                    final String fileableType,
                    final String directory,
                    final boolean isDownloaded) {
        this.dbId = dbId;
        this.serverId = serverId;
        this.url = url;
        this.size = size;
        this.position = position;
        this.modifiedDate = modifiedDate;
        this.fileType = fileType;
        this.fileableId = fileableId;
        this.fileableType = fileableType;
        this.directory = directory;
        this.isDownloaded = isDownloaded;
    }


    /**
     * Get a copy of this document with a new Url.
     *
     * @param newUrl new document url.
     * @return Copy of this document.
     */
    public final Document copyWithUrl(String newUrl) {
        // Only the url changes; every other field, including isDownloaded, is carried over
        // unchanged.
        return new Document(
                dbId,
                serverId,
                newUrl,
                size,
                position,
                modifiedDate,
                fileType,
                fileableId,
                fileableType,
                directory,
                isDownloaded);
    }

    /**
     * Database id of the document.
     */
    public long dbId() {
        return dbId;
    }

    /**
     * Directory of the document.
     */
    public String directory() {
        return directory;
    }

    /**
     * File type of the document.
     */
    public String fileType() {
        return fileType;
    }

    /**
     * Id of the item the document belongs to.
     */
    public long fileableId() {
        return fileableId;
    }

    /**
     * Type of the item the document belongs to.
     */
    public String fileableType() {
        return fileableType;
    }

    public final boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Date.
     */
    @Override
    public long modifiedDate() {
        return modifiedDate;
    }

    /**
     * Position.
     */
    public int position() {
        return position;
    }

    /**
     * Server document id.
     */
    @Override
    public long serverId() {
        return serverId;
    }

    /**
     * Size.
     */
    public long size() {
        return size;
    }

    @Override
    public String toString() {
        return "Document{" +
                "serverId=" + serverId +
                ", url='" + url + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileableType='" + fileableType + '\'' +
                ", fileableId=" + fileableId +
                ", isDownloaded=" + isDownloaded +
                '}';
    }

    /**
     * Get the document url.
     */
    @Override
    public String url() {
        return url;
    }

}
