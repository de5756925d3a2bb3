/*
 * Runnable whose work is chosen by kind. Kind 0 treats target as a Dispatcher and forwards a
 * format change, with its reuse evaluation, to the engine's analytics listener. Any other kind
 * treats target as a WorkDatabase, queries ids using argument as a String, and cancels each id
 * through the controller held in extra.
 */
package app.player;

import workmanager.WorkController;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

import media.TrackFormat;

import playback.PlaybackEngine;
import playback.ReuseEvaluation;

import util.PlatformInfo;

import workutil.WorkCanceller;

public final class WorkTask implements Runnable
{
  public final int kind;
  public final Object target, argument, extra;

  /**
   * The parameters map in order to target, argument and extra, while kind comes last even though
   * it picks the branch in run.
   */
  public WorkTask(Object observer, Object message, Object arg2, int kind)
  {
    this.kind = kind;
    this.target = observer;
    this.argument = message;
    this.extra = arg2;
  }

  @Override
  public final void run()
  {
    switch(kind)
    {
      case 0:
        final PlaybackEngine.EngineListener passLock = ((EventListeners.Dispatcher)target).listener;
        final int flags = PlatformInfo.sdkLevel;
        passLock.outer.analyticsListener.onInputFormatChanged((TrackFormat)argument, (ReuseEvaluation)extra);
        break;

      // The casts are unchecked, so pairing a kind with the wrong target type fails with a
      // ClassCastException.
      default:
        // hand every id returned by the database query to the work controller
        for(String id : (ArrayList<String>)((WorkDatabase)target).f().q((String)argument))
          WorkCanceller.cancel((WorkController)extra, id);
    }
  }
}
