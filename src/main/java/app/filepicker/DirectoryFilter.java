/*
 * Accepts a file only when File.isDirectory() is true, so plain files and missing paths are
 * rejected.
 */
package app.filepicker;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        kotlin.reflect.KProperty<Object>[] delegates = FilePickerFragment.delegates;
        return file.isDirectory();
    }
}
