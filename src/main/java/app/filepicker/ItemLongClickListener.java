/*
 * Long-click listener tied to a FileListAdapter. It consumes every long click by returning true,
 * so the click counts as handled.
 */
package app.filepicker;

import android.view.View;

import java.io.File;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final FileListAdapter owner;

    public ItemLongClickListener(FileListAdapter owner, File file) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.getClass();
        return true;
    }
}
