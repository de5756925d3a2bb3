/*
 * Callbacks for an h_2$a item being selected in a view, and for the selection being cleared.
 */
package app.player.listener;

import E5.h_2$a;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ViewListener {
    public void onItemSelected(@NotNull View view, @NotNull h_2$a item);

    public void onCleared();
}
