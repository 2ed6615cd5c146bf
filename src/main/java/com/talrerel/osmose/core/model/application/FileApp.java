/*
 * Lists the file operations the model asks of the app, reached through Model.files() after
 * Model.init. Paths are passed and returned as strings. directoryFor and fileFor resolve a
 * DirectoryType to a place on disk, the file(Document) family turns a document into a local path,
 * and createFileStream opens a FileStream for text written in pieces.
 */
package com.talrerel.osmose.core.model.application;

import com.talrerel.osmose.core.model.enums.application.DirectoryType;
import com.talrerel.osmose.core.model.objects.server.Document;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * The app's files: where each kind of file is kept, the documents' local copies, and file
 * operations.
 */
public interface FileApp {

    void clearFileCache();

    String copyFile(String input, String output);

    /**
     * Declares FileNotFoundException, so callers must handle a path that cannot be opened.
     */
    FileStream createFileStream(String path) throws FileNotFoundException;

    void createZip(String directory, String outputFile);

    void delete(String file);

    void deleteIfExist(String path);

    String directoryFor(DirectoryType directoryType);

    void download(Long projectUUID, String url, String absoluteFilePath);

    String file(String directory, String fileName);

    String file(Document document);

    String file(Document document, boolean notifyProgress);

    String fileFor(DirectoryType directoryType, String andFileName);

    /** The path when the file exists, else null. */
    String fileIfExist(String path);

    String fileNoDownload(Document document);

    String filePathOrUrl(Document document);

    /**
     * Returns a raw List, so callers cast its elements themselves.
     */
    List listFiles(String directory, String extension);

    String updateUniqueFile(String oldFilePath, String oldFileSourceFisicPath, String newFileTargetAsString);

    void writeStringToFile(String file, String content);
}
