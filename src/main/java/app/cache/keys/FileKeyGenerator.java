package app.cache.keys;

import java.io.File;

import app.request.Request;

/**
 * Key generator for File objects.
 * 
 * Generates keys from the file path, optionally followed by the last-modified time.
 */
public final class FileKeyGenerator implements KeyGenerator {
    public final boolean includeModified;

    public FileKeyGenerator(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public final String key(Object obj, Request request) {
        // A non-File argument makes this cast throw ClassCastException.
        File file = (File) obj;
        
        // The key changes when the file changes on disk. A missing file reports 0, giving
        // "path:0".
        if (includeModified) {
            return file.getPath() + ":" + file.lastModified();
        }
        
        return file.getPath();
    }
}
