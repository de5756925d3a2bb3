/*
 * Keeps one context taken from the application at construction, preferring the application context
 * and falling back to the application itself when that is null.
 */
package app.startup;

import android.content.Context;

import com.welbera.androidiptv.app.IPTVApplication;

import org.jetbrains.annotations.NotNull;

public final class ContextHolder extends ScopeBase
{
  @NotNull
  public final Context context;

  public ContextHolder(@NotNull IPTVApplication app)
  {
    super();
    context = ((app.getApplicationContext() != null) ? app.getApplicationContext() : app);
  }
}
