/*
 * Holds a File as the resource that FileDecoder returns.
 */
package app.file;

import java.io.File;

import resource.SimpleResource;

public final class FileResource extends SimpleResource {
    public FileResource(File data) {
        super(data);
    }
}
