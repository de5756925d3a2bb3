/*
 * Looks up system services from the holder's context once, at construction. The storage manager is
 * left null if the lookup throws a RuntimeException or returns another type, and the activity
 * manager comes from a helper call.
 */
package app.startup;

import android.app.ActivityManager;
import android.content.Context;
import android.os.storage.StorageManager;

import com.bugsnag.android.B_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SystemServices extends ScopeBase
{
  @Nullable
  public final StorageManager storageManager;
  @Nullable
  public final ActivityManager activityManager;

  public SystemServices(@NotNull ContextHolder holder)
  {
    super();
    Context context = holder.context;
    StorageManager storageManager = null;
    try
    {
      Object systemService = context.getSystemService("storage");
      // instanceof is false for null, so a missing service also leaves the field null.
      if(systemService instanceof StorageManager)
        storageManager = (StorageManager)systemService;
      else
        storageManager = null;
    }
    catch(RuntimeException unused)
    {
      storageManager = null;
    }
    this.storageManager = storageManager;
    this.activityManager = B_2.d(context);
  }
}
