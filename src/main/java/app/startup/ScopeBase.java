/*
 * Base for startup scopes. launchJob wraps a job in a lazy value, records it in jobs and returns
 * it. runOnIo submits a StartupTask on the IO task type and waits for it to finish.
 */
package app.startup;

import deferred.DeferredInitializer;

import tasks.TaskService;
import tasks.TaskType;

import java.util.ArrayList;

import core.LazyKt;
import core.Lazy2;
import core.ResultKt;

import app.func.Function0;

import org.jetbrains.annotations.NotNull;

public abstract class ScopeBase
{
  @NotNull
  public final ArrayList<Lazy2<?>> jobs = new ArrayList<>();

  @NotNull
  public final <T> Lazy2 launchJob(@NotNull Function0<? extends T> job)
  {
    Lazy2<T> lazy = LazyKt.lazy(new DeferredInitializer(job));
    this.jobs.add(lazy);
    return lazy;
  }

  public final void runOnIo(@NotNull TaskService cb)
  {
    TaskType dispatcher = TaskType.IO;
    try
    {
      // get() blocks the caller until the task finishes, and any throwable is turned into a
      // failure result that is discarded, so the method returns normally.
      cb.submitTask(dispatcher, new StartupTask(0, this)).get();
    }
    catch(Throwable th)
    {
      ResultKt.createFailure(th);
    }
  }
}
