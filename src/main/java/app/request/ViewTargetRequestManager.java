/*
 * Follows a View's attach state to drive the request held in requestDisposable. Attaching
 * re-enqueues that request with its own image loader and marks the manager attached. Detaching
 * cancels the request's job and unregisters the target (when it is a LifecycleObserver) and the
 * holder from its lifecycle. The holder stays in place after detach so that a later attach can
 * restart it; DisposeContinuation does the same teardown and also clears the field.
 */
package app.request;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import image.animation.ImageViewAnimationTarget;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewTargetRequestManager implements View.OnAttachStateChangeListener {

    @NotNull
    public final View view;
    @Nullable
    public Job job;
    @Nullable
    public ViewTargetRequestDelegate delegate;
    @Nullable
    public CategoriesRepository requestDisposable;
    public boolean attached;

    public ViewTargetRequestManager(@NotNull View view) {
        this.view = view;
    }

    @Override
    public final void onViewAttachedToWindow(@NotNull View view) {
        CategoriesRepository categoriesRepository = this.requestDisposable;
        if (categoriesRepository == null) {
            // With no request held there is nothing to restart, and attached stays as it was.
            return;
        }
        this.attached = true;
        categoriesRepository.imageLoader.enqueue(categoriesRepository.request);
    }

    @Override
    public final void onViewDetachedFromWindow(@NotNull View view) {
        CategoriesRepository categoriesRepository = this.requestDisposable;
        if (categoriesRepository != null) {
            categoriesRepository.job.cancel(null);
            ImageViewAnimationTarget target = categoriesRepository.target;
            boolean isObserver = target instanceof LifecycleObserver;
            Lifecycle lifecycle = categoriesRepository.lifecycle;
            if (isObserver) {
                lifecycle.removeObserver((LifecycleObserver) target);
            }
            lifecycle.removeObserver(categoriesRepository);
        }
    }
}
