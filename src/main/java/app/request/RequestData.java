/*
 * Abstract contract pairing an ImageRequest with an optional Drawable; getRequest must not return
 * null.
 */
package app.request;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RequestData {

    @Nullable
    public abstract Drawable getDrawable();

    @NotNull
    public abstract ImageRequest getRequest();
}
