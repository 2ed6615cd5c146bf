package com.talrerel.osmose.core.model.application;

import com.talrerel.osmose.core.model.enums.application.DirectoryType;
import com.talrerel.osmose.core.model.objects.server.Document;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * The application's file system as the model uses it: its directories, the downloaded documents
 * and plain file operations.
 */
public interface FileApp {
    String directoryFor(DirectoryType directoryType);

    String file(String directory, String fileName);

    String fileFor(DirectoryType directoryType, String fileName);

    String fileIfExist(String path);

    /**
     * The local path of the document, downloading it first when needed.
     */
    String file(Document document);

    String file(Document document, boolean notifyProgress);

    /**
     * The local path of the document, without downloading it.
     */
    String fileNoDownload(Document document);

    /**
     * The local path of the document when it is downloaded, its URL otherwise.
     */
    String filePathOrUrl(Document document);

    Document documentForId(long id);

    boolean needsRealDownload();

    void download(Long projectUUID, String url, String absoluteFilePath);

    String copyFile(String input, String output);

    String updateUniqueFile(String oldFilePath, String oldFileSourcePath, String newFileTarget);

    void writeStringToFile(String file, String content);

    FileStream createFileStream(String path) throws FileNotFoundException;

    void createZip(String directory, String outputFile);

    List listFiles(String directory, String extension);

    void delete(String path);

    void deleteIfExist(String path);

    void clearFileCache();
}
