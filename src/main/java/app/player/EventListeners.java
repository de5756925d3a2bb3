/*
 * Passes decoder statistics and track events to a handler thread. A Dispatcher holds a Handler and
 * an engine listener. Each post method wraps the event, together with a numeric tag, in a runnable
 * and posts it to that handler.
 */
package app.player;

import android.os.Handler;

import app.dispatch2.ListenerRunnable;

import media.TrackEvent;

import playback.DecoderStats;
import playback.PlaybackEngine;

public interface EventListeners
{
  public static final class Dispatcher
  {
    public final Handler handler;
    public final PlaybackEngine.EngineListener listener;

    public Dispatcher(final Handler handler, final PlaybackEngine.EngineListener listener)
    {
      this.handler = handler;
      this.listener = listener;
    }

    public final void postEvent(final DecoderStats event)
    {
      // empty block acts as a memory barrier for the event's fields
      synchronized(event) {}
      // With no handler the event is dropped, not run on the calling thread.
      if(this.handler != null)
        this.handler.post(new PlayerMessage(this, 0, event));
    }

    public final void postMessage(final TrackEvent event)
    {
      if(this.handler != null)
        this.handler.post(new ListenerRunnable(this, 3, event));
    }
  }
}
