/*
 * AuthUiState implementation that keeps a reference to the View it was built for.
 */
package app.request;

import android.view.View;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;

public final class ViewTargetRequestDelegate implements AuthUiState {

    @NotNull
    public final View view;

    public ViewTargetRequestDelegate(@NotNull View view, @NotNull Job job) {
        this.view = view;
    }
}
